/*
 * Answers an expression property test by taking the project of a JAX-WS service or client receiver
 * and reporting whether the EAR project that contains it has any application bindings; the
 * property name, arguments and expected value are not used.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;

/**
 * Property tester to test if the enterprise application of a webservice client/service has bindings configuration.
 */
public class BindingConfigurationPropertyTester extends PropertyTester {

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		IProject application = null;
		if (receiver instanceof ServiceData) {
			application = ((ServiceData) receiver).getProject();
		} else if (receiver instanceof ClientData) {
			application = ((ClientData) receiver).getProject();
		}
		// Any other receiver type leaves the project null, so the test returns false without
		// looking up bindings.
		if (application != null) {
			String[] bindings = CommonPolicyUtils.getApplicationBindings(CommonPolicyUtils.getContaingEarProject(application));
			if (bindings.length > 0) {
				return true;
			}
		}
		return false;
	}

}
