package com.ibm.ast.ws.ui.plugin;

import org.eclipse.core.runtime.Plugin;

/**
 * The web services UI plug-in; its log takes the errors of the project validator.
 */
public class WSUIPlugin extends Plugin {
	private static WSUIPlugin instance;

	public WSUIPlugin() {
		// Set by the framework's construction of the plug-in. getInstance returns null before
		// that.
		instance = this;
	}

	public static WSUIPlugin getInstance() {
		return instance;
	}
}
