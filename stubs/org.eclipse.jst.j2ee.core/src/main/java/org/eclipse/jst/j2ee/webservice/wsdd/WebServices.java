package org.eclipse.jst.j2ee.webservice.wsdd;

import java.util.List;

/** Stand-in for WTP's WebServices: the root of a webservices.xml deployment descriptor. */
public interface WebServices {
	/** The WebServiceDescription elements. */
	List<WebServiceDescription> getWebServiceDescriptions();
}
