/*
 * Adds an input mapping file path to the inherited parameters; it is stored as given and stays
 * null until set.
 */
package com.ibm.ast.ws.v8.emitterdata.jee6;

public class WSDeployParameter extends JavaWSDLParameter {

	private String inputMappingFile_ = null;

	public void setInputMappingFile(String inputMappingFile) {
		this.inputMappingFile_ = inputMappingFile;
	}

	public String getInputMappingFile() {
		return inputMappingFile_;
	}

}
