/* Stand-in for the maker's WSDL validator configurator: decides whether its validator runs. */
package com.ibm.xwt.wsdl.validation.wsdl.extensibility;

import java.util.Map;

public abstract class AbstractValidatorConfigurator {
	/**
	 * Whether the validator runs; options hold "project", the IProject of the WSDL file validated, and the
	 * configurator may add options that the validator's configure reads.
	 */
	public abstract boolean isEnabled(Map options);
}
