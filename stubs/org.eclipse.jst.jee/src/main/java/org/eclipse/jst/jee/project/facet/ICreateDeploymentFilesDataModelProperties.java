/* Stand-in for the WTP interface of that name: the properties of the operation that writes a module's missing
   deployment descriptor. */
package org.eclipse.jst.jee.project.facet;

public interface ICreateDeploymentFilesDataModelProperties {
	/** The IProject of the module. */
	String TARGET_PROJECT = "ICreateDeploymentFilesDataModelProperties.TARGET_PROJECT"; //$NON-NLS-1$
}
