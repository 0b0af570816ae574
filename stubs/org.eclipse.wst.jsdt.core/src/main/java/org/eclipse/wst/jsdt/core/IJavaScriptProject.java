/* Stand-in for the JavaScript tools' interface of that name: a project's script side, as a root tells it. */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.resources.IProject;

public interface IJavaScriptProject {
	IProject getProject();
}
