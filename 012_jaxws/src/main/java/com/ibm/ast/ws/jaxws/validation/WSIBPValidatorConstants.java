package com.ibm.ast.ws.jaxws.validation;

import com.ibm.ast.ws.wsi.validation.WSIValidationUtils;
import com.ibm.xwt.wsdl.validation.wsdl.AbstractWSDLValidator;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * What the WS-I Basic Profile validators share: the option their configurators store the project's compliance
 * level under, and what that level means for them.
 */
public class WSIBPValidatorConstants {

	public static final String COMPLIANCE_LEVEL = "WSIBPComplianceLevel"; //$NON-NLS-1$

	/**
	 * The validator runs when the project requires or suggests compliance.
	 */
	public static boolean shouldValidate(Map options) {
		Object level = options.get(COMPLIANCE_LEVEL);
		// Any other value, IGNORE or an absent option included, turns the validator off.
		return WSIValidationUtils.REQUIRE.equals(level) || WSIValidationUtils.SUGGEST.equals(level);
	}

	/**
	 * Violations are errors when compliance is required, warnings when it is suggested.
	 */
	public static void configure(Map options, AbstractWSDLValidator validator) {
		// Anything but REQUIRE, including a missing level, gives warnings.
		validator.setSeverity(WSIValidationUtils.REQUIRE.equals(options.get(COMPLIANCE_LEVEL)) ? IStatus.ERROR : IStatus.WARNING);
	}
}
