package com.ibm.etools.webservice.was.consumption.plugin;

/**
 * Stand-in for the maker's consumption plug-in of its web services tooling: the code generation preferences.
 */
public class WebServiceWasConsumptionPlugin {
	public static final String ID = "com.ibm.etools.webservice.was.consumption"; //$NON-NLS-1$
	private static final WebServiceWasConsumptionPlugin instance = new WebServiceWasConsumptionPlugin();
	private final CodeGenerationContext context = new CodeGenerationContext();

	public static WebServiceWasConsumptionPlugin getInstance() {
		return instance;
	}

	public CodeGenerationContext getCodeGenerationContext() {
		return context;
	}
}
