/* Stand-in for the WTP runtime type: one runtimeType element of the runtimeTypes extension point. */
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;

public class RuntimeType implements IRuntimeType {
	private final IConfigurationElement element;

	public RuntimeType(IConfigurationElement element) {
		this.element = element;
	}

	public String getId() {
		return element.getAttribute("id");
	}

	public String getName() {
		return element.getAttribute("name");
	}

	public String getVersion() {
		return element.getAttribute("version");
	}

	/** Whether a moduleType child names the module type and version ("*" or a list of them). */
	public boolean supports(String type, String version) {
		for (IConfigurationElement m : element.getChildren("moduleType")) {
			java.util.List<String> types = java.util.Arrays.asList(m.getAttribute("types").split("\\s*,\\s*"));
			java.util.List<String> versions = java.util.Arrays.asList(m.getAttribute("versions").split("\\s*,\\s*"));
			if ((types.contains("*") || types.contains(type)) && (versions.contains("*") || versions.contains(version)))
				return true;
		}
		return false;
	}

	public IRuntimeWorkingCopy createRuntime(String id, IProgressMonitor monitor) {
		return new Runtime(id == null ? getId() + "." + System.nanoTime() : id, this);
	}
}
