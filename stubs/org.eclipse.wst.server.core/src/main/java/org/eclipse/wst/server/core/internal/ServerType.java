/* Stand-in for the WTP server type: one serverType element of the serverTypes extension point. */
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;
import org.eclipse.wst.server.core.model.ServerDelegate;

/**
 * createServer ignores file and generates an id only for null; WTP serializes into a given file
 * and generates ids for empty ones too.
 */
public class ServerType implements IServerType {
	private final IConfigurationElement element;

	public ServerType(IConfigurationElement element) {
		this.element = element;
	}

	public String getId() {
		return element.getAttribute("id");
	}

	public String getName() {
		return element.getAttribute("name");
	}

	public IRuntimeType getRuntimeType() {
		return ServerPlugin.runtimeTypes().get(element.getAttribute("runtimeTypeId"));
	}

	public IServerWorkingCopy createServer(String id, IFile file, IRuntime runtime, IProgressMonitor monitor) throws CoreException {
		ServerDelegate delegate = (ServerDelegate) element.createExecutableExtension("class");
		ServerBehaviourDelegate behaviour = (ServerBehaviourDelegate) element.createExecutableExtension("behaviourClass");
		return new Server(id == null ? getId() + "." + System.nanoTime() : id, this, runtime, delegate, behaviour);
	}
}
