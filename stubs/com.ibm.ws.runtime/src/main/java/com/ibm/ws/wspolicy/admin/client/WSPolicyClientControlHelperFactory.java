/* Stand-in for the server's WS-Policy client control helper: its factory. */
package com.ibm.ws.wspolicy.admin.client;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.JAXBException;

public class WSPolicyClientControlHelperFactory {
	/** The helper of the control file; the attachment file beside it is not read by this stand-in. */
	public static WSPolicyClientControlHelper createHelper(String controlFile, String policyAttachmentFile) throws ClassNotFoundException,
			NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException, JAXBException, IOException {
		return new WSPolicyClientControlHelper(controlFile);
	}

	/** The same; with create, the control file is first written with no references. */
	public static WSPolicyClientControlHelper createHelper(String controlFile, String policyAttachmentFile, boolean create)
			throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException,
			JAXBException, IOException {
		WSPolicyClientControlHelper helper = createHelper(controlFile, policyAttachmentFile);
		if (create)
			helper.createWSPolicyClientControl();
		return helper;
	}
}
