/*
 * Answers an Eclipse property test by checking whether the project behind a selected service or
 * client has any application bindings.
 */
package com.ibm.ast.ws.was8.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;

public class BindingConfigurationPropertyTester extends PropertyTester{

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Receivers of any other type leave this null, so the test answers false.
		IProject application = null;
		if(receiver instanceof ServiceData)
			application = ((ServiceData)receiver).getProject();
		else if(receiver instanceof ClientData)
			application = ((ClientData)receiver).getProject();

		if(application != null){
			// Bindings are looked up on the project returned for the module's containing
			// application; any non-empty array gives true, whatever the property, args or expected
			// value.
			String[] bindings = CommonPolicyUtils.getApplicationBindings(CommonPolicyUtils.getContaingEarProject(application));
			if(bindings.length > 0)
				return true;
			else
				return false;
		} else
			return false;
	}
}
