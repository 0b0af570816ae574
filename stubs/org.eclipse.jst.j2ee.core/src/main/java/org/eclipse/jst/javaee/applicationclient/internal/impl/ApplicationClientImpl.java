package org.eclipse.jst.javaee.applicationclient.internal.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.javaee.applicationclient.ApplicationClient;
import org.eclipse.jst.javaee.core.ServiceRef;

/** Stand-in for the WTP model class of that name: the application-client of application-client.xml, read and written through DDObject. */
public class ApplicationClientImpl extends DDObject implements ApplicationClient {
	public EList<ServiceRef> getServiceRefs() {
		return list("serviceRefs");
	}
}
