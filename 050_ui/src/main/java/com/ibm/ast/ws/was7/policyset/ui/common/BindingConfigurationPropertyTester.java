/*
 * Property tester that returns true only when the receiver is a ServiceData or ClientData whose
 * project's containing EAR has at least one application binding. Any other receiver gives false,
 * and property, args and expectedValue are never read.
 */
package com.ibm.ast.ws.was7.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;

/**
 * Tests whether the project of a service or client has application bindings.
 */
public class BindingConfigurationPropertyTester extends PropertyTester
{
 
	public BindingConfigurationPropertyTester()
    {
        super();
    }

 

    public boolean test(Object receiver, String property, Object[] args,
    		Object expectedValue) {

        IProject application = null;
        if( receiver instanceof ServiceData ) {
            application = ((ServiceData)receiver).getProject();
        } else if (receiver instanceof ClientData){
            application = ((ClientData)receiver).getProject();
        }

        if( application != null ) {
            // Bindings are looked up on the EAR that contains the module, not on the module
            // project itself; an empty array yields false.
            String[] bindings = CommonPolicyUtils.getApplicationBindings( CommonPolicyUtils.getContaingEarProject(application) );
            return bindings.length > 0;
        }

        return false;
    }
}
