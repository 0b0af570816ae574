/* Stand-in for the server tools' deployment configuration of an EAR module: its shared libraries and its
 * deployment, kept under META-INF/ibmconfig. */
package com.ibm.ws.ast.st.enhanced.ear.internal.config;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

public class ApplicationConfiguratorModel {
	public static final String CONFIG_ROOT = "META-INF/ibmconfig/cells/defaultCell/"; //$NON-NLS-1$
	public static final String LIBRARIES = "nodes/defaultNode/servers/defaultServer/libraries.xml"; //$NON-NLS-1$
	public static final String DEPLOYMENT = "applications/defaultApp.ear/deployments/defaultApp/deployment.xml"; //$NON-NLS-1$
	private final SharedLibraryConfigurationModel libraries;
	private final ApplicationDeploymentConfigurationModel deployment;

	public ApplicationConfiguratorModel(IVirtualComponent ear) {
		libraries = new SharedLibraryConfigurationModel(ear.getRootFolder().getFile(new Path(CONFIG_ROOT + LIBRARIES)).getUnderlyingFile());
		deployment = new ApplicationDeploymentConfigurationModel(ear.getRootFolder().getFile(new Path(CONFIG_ROOT + DEPLOYMENT)).getUnderlyingFile());
	}

	public SharedLibraryConfigurationModel getSharedLibraryConfigModel() {
		return libraries;
	}

	public ApplicationDeploymentConfigurationModel getApplDeploymentConfigurationModel() {
		return deployment;
	}

	public void save() {
		try {
			libraries.save();
			deployment.save();
		} catch (CoreException e) {
			org.eclipse.core.runtime.Platform.getLog(getClass()).log(e.getStatus());
		}
	}
}
