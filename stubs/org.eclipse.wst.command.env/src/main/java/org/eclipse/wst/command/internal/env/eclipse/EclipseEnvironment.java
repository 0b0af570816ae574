/* Stand-in for the WTP command framework: the workbench environment made of a status handler, a resource
   context and the environment's URI factory. */
package org.eclipse.wst.command.internal.env.eclipse;

import org.eclipse.wst.command.internal.env.core.context.ResourceContext;
import org.eclipse.wst.common.environment.EnvironmentService;
import org.eclipse.wst.common.environment.ILog;
import org.eclipse.wst.common.environment.IStatusHandler;
import org.eclipse.wst.common.environment.uri.IURIFactory;
import org.eclipse.wst.common.internal.environment.eclipse.ConsoleEclipseEnvironment;

public class EclipseEnvironment implements BaseEclipseEnvironment {
	private final ConsoleEclipseEnvironment base;
	private final ResourceContext resourceContext;

	public EclipseEnvironment(ResourceContext resourceContext, IStatusHandler statusHandler) {
		this.base = statusHandler == null ? new ConsoleEclipseEnvironment() : new ConsoleEclipseEnvironment(statusHandler);
		this.resourceContext = resourceContext;
	}

	public ResourceContext getResourceContext() {
		return resourceContext;
	}

	public ILog getLog() {
		return EnvironmentService.getEclipseLog();
	}

	public IStatusHandler getStatusHandler() {
		return base.getStatusHandler();
	}

	public IURIFactory getURIFactory() {
		return base.getURIFactory();
	}
}
