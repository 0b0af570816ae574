/* Stand-in for the server tools' shared-library configuration step: the library model it changes. */
package com.ibm.ws.ast.st.enhanced.ear.internal.command;

import com.ibm.ws.ast.st.enhanced.ear.internal.config.SharedLibraryConfigurationModel;

public class SharedLibraryConfiguratorCommand {
	private SharedLibraryConfigurationModel libraryConfigModel;

	public void setLibraryConfigModel(SharedLibraryConfigurationModel libraryConfigModel) {
		this.libraryConfigModel = libraryConfigModel;
	}

	public SharedLibraryConfigurationModel getLibraryConfigModel() {
		return libraryConfigModel;
	}
}
