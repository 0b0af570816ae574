/* Stand-in for the server tools' deployment helper: files of an EAR's META-INF. */
package com.ibm.ws.ast.st.enhanced.ear.util.internal;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.ComponentCore;

public class WasDeploymentUtilities {
	private static final WasDeploymentUtilities INSTANCE = new WasDeploymentUtilities();

	public static WasDeploymentUtilities getSingleInstance() {
		return INSTANCE;
	}

	/** The file at that path under the EAR's META-INF, whether or not it exists. */
	public IFile findMetaInfFile(String path, IProject earProject) {
		return ComponentCore.createComponent(earProject).getRootFolder().getFile(new Path("META-INF").append(path)).getUnderlyingFile(); //$NON-NLS-1$
	}
}
