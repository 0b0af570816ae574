/* Stand-in for the WTP interface of that name: the model of an enterprise application project. */
package org.eclipse.jst.j2ee.model;

import org.eclipse.core.resources.IProject;

public interface IEARModelProvider extends IModelProvider {
	/** The context root the application gives the web module of that project, or null. */
	String getWebContextRoot(IProject webProject);
}
