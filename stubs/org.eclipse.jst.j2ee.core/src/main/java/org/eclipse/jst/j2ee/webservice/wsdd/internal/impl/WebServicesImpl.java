package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServiceDescription;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;

/** Stand-in for the WTP model class of that name: the webservices of webservices.xml, read and written through DDObject. */
public class WebServicesImpl extends DDObject implements WebServices {
	public EList<WebServiceDescription> getWebServiceDescriptions() {
		return list("webServiceDescriptions");
	}
}
