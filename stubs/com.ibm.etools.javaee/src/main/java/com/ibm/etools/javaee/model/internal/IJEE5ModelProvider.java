/* Stand-in for the maker's interface of that name: the keys (paths in the module) of the deployment descriptor models a
   model provider hands out through getModelObject(IPath). */
package com.ibm.etools.javaee.model.internal;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public interface IJEE5ModelProvider {
	IPath WEB_DD_MODEL_XML = new Path("WEB-INF/web.xml"); //$NON-NLS-1$

	IPath EJB_DD_MODEL_XML = new Path("META-INF/ejb-jar.xml"); //$NON-NLS-1$

	/** The descriptor with the beans its annotations declare; read here as the descriptor itself. */
	IPath EJB_DD_MODEL_MERGED = new Path("META-INF/ejb-jar.xml"); //$NON-NLS-1$
}
