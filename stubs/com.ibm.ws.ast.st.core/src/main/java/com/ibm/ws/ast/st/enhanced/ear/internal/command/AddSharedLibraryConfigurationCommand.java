/* Stand-in for the server tools' command that adds a shared library to an EAR: the library (replacing one of the
 * same name) and the deployment's reference to it. */
package com.ibm.ws.ast.st.enhanced.ear.internal.command;

import org.eclipse.emf.common.command.AbstractCommand;

import com.ibm.websphere.models.config.libraries.Library;
import com.ibm.ws.ast.st.enhanced.ear.internal.config.ApplicationDeploymentConfigurationModel;
import com.ibm.ws.ast.st.enhanced.ear.internal.config.SharedLibraryConfigurationModel;

public class AddSharedLibraryConfigurationCommand extends AbstractCommand {
	private final SharedLibraryConfiguratorCommand configurator;
	private final Library library;
	private final ApplicationDeploymentConfigurationModel deployment;

	public AddSharedLibraryConfigurationCommand(SharedLibraryConfiguratorCommand configurator, Library library,
			ApplicationDeploymentConfigurationModel deployment) {
		this.configurator = configurator;
		this.library = library;
		this.deployment = deployment;
	}

	protected boolean prepare() {
		return configurator.getLibraryConfigModel() != null;
	}

	public void execute() {
		SharedLibraryConfigurationModel model = configurator.getLibraryConfigModel();
		Library old = model.getLibrary(library.getName());
		if (old != null)
			model.getLibraries().remove(old);
		model.getLibraries().add(library);
		if (!deployment.getSharedLibraryReferences().contains(library.getName()))
			deployment.getSharedLibraryReferences().add(library.getName());
	}

	public void redo() {
		execute();
	}
}
