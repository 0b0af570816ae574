/* Stand-in for WTP's EARArtifactEdit: the modules an enterprise application refers to, and the names they have
   in its archive. */
package org.eclipse.jst.j2ee.componentcore.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;

public class EARArtifactEdit {
	private final IVirtualComponent component;

	private EARArtifactEdit(IVirtualComponent component) {
		this.component = component;
	}

	public static EARArtifactEdit getEARArtifactEditForRead(IProject project) {
		return new EARArtifactEdit(ComponentCore.createComponent(project));
	}

	public IVirtualComponent getComponent() {
		return component;
	}

	/** The name of the module in the application's archive (e.g. Web.war); null if the application has no such module. */
	public String getModuleURI(IVirtualComponent module) {
		for (IVirtualReference ref : component.getReferences())
			if (module != null && ref.getReferencedComponent().getProject().equals(module.getProject()))
				return ref.getArchiveName();
		return null;
	}

	/** Nothing to release: the application's references are read from its component as they are asked for. */
	public void dispose() {
	}
}
