/*
 * Answers only the isDiscoveryUIPresent property, true when the discovery UI bundle is installed;
 * it ignores the receiver, the arguments and the expected value.
 */
package com.ibm.ast.ws.jaxws.finder;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class ServiceDataPropertyTester extends PropertyTester
{
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
	{
		if ("isDiscoveryUIPresent".equals(property)) { //$NON-NLS-1$
			return Platform.getBundle("com.ibm.etools.webservice.discovery.ui") != null; //$NON-NLS-1$
		}
		return false;
	}
}
