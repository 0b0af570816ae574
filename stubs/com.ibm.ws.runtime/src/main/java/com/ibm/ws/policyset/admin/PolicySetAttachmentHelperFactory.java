/* Stand-in for the server's policy set attachment helper: its factory. */
package com.ibm.ws.policyset.admin;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.JAXBException;

public class PolicySetAttachmentHelperFactory {
	public static PolicySetAttachmentHelper createHelper(String policyAttachmentFile) throws ClassNotFoundException, NoSuchMethodException,
			InstantiationException, IllegalAccessException, InvocationTargetException, IOException, JAXBException {
		return new PolicySetAttachmentHelper(policyAttachmentFile);
	}
}
