package com.ibm.ast.ws.jaxws.validation.wsdl;

import com.ibm.ast.ws.jaxws.validation.WSIBPValidatorConstants;
import com.ibm.ast.ws.wsi.validation.WSIValidationUtils;
import com.ibm.xwt.wsdl.validation.wsdl.extensibility.AbstractValidatorConfigurator;

import java.util.Map;

import org.eclipse.core.resources.IProject;

/**
 * @see AbstractValidatorConfigurator
 */
@SuppressWarnings("unchecked")
public class WSIBasicProfile12ValidatorConfigurator extends AbstractValidatorConfigurator {

	/**
	 * Stores the project's WS-I BP 1.2 compliance level in the options and
	 * reports whether validation should run.
	 * @param options
	 */
	@Override
	public boolean isEnabled(Map options) {
		IProject project = (IProject) options.get("project");
		// Without a project nothing is stored, so the check below sees only what the options
		// already hold.
		if (project != null) {
			String requiredWSIComplianceLevel = WSIValidationUtils.getProjectWSICompliance(project, "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsibp12");
			// The BP 2.0 configurator writes this same key with its own preference.
			options.put("WSIBPComplianceLevel", requiredWSIComplianceLevel);
		}
		boolean isEnabled = WSIBPValidatorConstants.shouldValidate(options);
		return isEnabled;
	}
}
