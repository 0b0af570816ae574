/* Stand-in for the WTP interface of that name: the data model type of the operation that writes the web.xml of a web
   module; DataModelFactory makes its data model with the provider _provider_class names. */
package org.eclipse.jst.jee.project.facet;

public interface IWebCreateDeploymentFilesDataModelProperties extends ICreateDeploymentFilesDataModelProperties {
	Class<?> _provider_class = WebCreateDeploymentFilesDataModelProvider.class;
}
