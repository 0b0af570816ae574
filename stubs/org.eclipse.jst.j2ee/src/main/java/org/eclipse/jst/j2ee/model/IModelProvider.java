/* Stand-in for the WTP interface of that name: gives the deployment descriptor model of a module project. */
package org.eclipse.jst.j2ee.model;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public interface IModelProvider {
	/** Given to modify: the model is written afterwards. */
	IPath FORCESAVE = new Path("FORCESAVE"); //$NON-NLS-1$

	/** The root of the module's deployment descriptor, or null when it has none. */
	Object getModelObject();

	/** The root of the deployment descriptor at that path in the module; a module has the one. */
	Object getModelObject(IPath modelPath);

	/** Runs the change on the model, then writes it. */
	void modify(Runnable runnable, IPath modelPath);
}
