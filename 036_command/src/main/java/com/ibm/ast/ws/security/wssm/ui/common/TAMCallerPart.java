package com.ibm.ast.ws.security.wssm.ui.common;

/**
 * A caller checked by the access manager, whose runtime reads its settings from a configuration file.
 */
public class TAMCallerPart extends CallerPart {

	private String configFile;

	public TAMCallerPart(String callerName, String callerLocalName, String callerURI, String configFile) {
		super(callerName, callerLocalName, callerURI);
		// Only the configuration file is added; CallerPart keeps the caller fields.
		this.configFile = configFile;
	}

	public String getConfigFile() {
		return configFile;
	}
}
