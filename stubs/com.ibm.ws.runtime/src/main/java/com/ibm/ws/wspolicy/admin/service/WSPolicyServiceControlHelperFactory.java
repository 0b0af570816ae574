/* Stand-in for the server's WS-Policy service control helper: its factory. */
package com.ibm.ws.wspolicy.admin.service;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.JAXBException;

public class WSPolicyServiceControlHelperFactory {
	/** The helper of the control file; the attachment file beside it is not read by this stand-in. */
	public static WSPolicyServiceControlHelper createHelper(String controlFile, String policyAttachmentFile) throws ClassNotFoundException,
			NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException, JAXBException, IOException {
		return new WSPolicyServiceControlHelper(controlFile);
	}

	/** The same; with create, the control file is first written with no references. */
	public static WSPolicyServiceControlHelper createHelper(String controlFile, String policyAttachmentFile, boolean create)
			throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException,
			JAXBException, IOException {
		WSPolicyServiceControlHelper helper = createHelper(controlFile, policyAttachmentFile);
		if (create)
			helper.createWSPolicyServiceControl();
		return helper;
	}
}
