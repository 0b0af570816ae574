/* Stand-in for the WTP command framework: an environment of the workbench, with the settings for the files
   commands write. */
package org.eclipse.wst.command.internal.env.eclipse;

import org.eclipse.wst.command.internal.env.core.context.ResourceContext;
import org.eclipse.wst.common.environment.IEnvironment;

public interface BaseEclipseEnvironment extends IEnvironment {
	ResourceContext getResourceContext();
}
