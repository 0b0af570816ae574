/* Stand-in for the WTP interface of that name: a project as a deployable module. */
package org.eclipse.wst.server.core;

import org.eclipse.core.resources.IProject;

public interface IModule {
	String getId();

	String getName();

	IProject getProject();
}
