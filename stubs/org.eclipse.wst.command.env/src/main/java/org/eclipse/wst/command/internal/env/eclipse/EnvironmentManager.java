/* Stand-in for the WTP command framework: makes the environment commands run in outside a wizard. */
package org.eclipse.wst.command.internal.env.eclipse;

import org.eclipse.wst.command.internal.env.context.PersistentResourceContext;

public class EnvironmentManager {
	public static BaseEclipseEnvironment getNewEnvironment() {
		return new EclipseEnvironment(PersistentResourceContext.getInstance(), null);
	}
}
