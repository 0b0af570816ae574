/*
 * Property tester for the workbench expression framework. It returns true only when the receiver
 * is a WSInfo whose project is a web, EJB or application client module at J2EE version 5.0 or
 * later. The property name, the arguments and the expected value are all ignored.
 */
package com.ibm.ast.ws.atk.was.v7.ui.common;

import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.etools.webservice.was.utils.J2EEUtils;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;

public class ModulePropertyTester extends PropertyTester {
	public boolean test(Object receiver, String property, Object[] args, Object value)
	{
		
		if (receiver == null)
			return false;
			
		boolean retVal = true;
		
		if (receiver instanceof WSInfo)
		{
			WSInfo service = (WSInfo)receiver;
			IProject project = service.getProject();
			
	        // The version is compared as a string: "1.4" sorts before "5.0", so a 1.4 module fails
	        // the test, while "5.0" and "6.0" pass it.
	        String version = J2EEUtils.getJ2EEVersion(project);           
	        boolean isMod = J2EEUtils.isWebProject(project) || J2EEUtils.isEJBProject(project) || J2EEUtils.isAppClientProject(project);               
	        // only web, EJB and application client modules at version 5.0 or later qualify
	        if(!isMod || "5.0".compareTo(version) > 0 ) {
	            retVal = false;
	        }
			
		}
		else
		{
			// Any receiver other than a WSInfo, such as a plain resource, fails the test.
			retVal = false;
		}
		
		return retVal;
	}

}
