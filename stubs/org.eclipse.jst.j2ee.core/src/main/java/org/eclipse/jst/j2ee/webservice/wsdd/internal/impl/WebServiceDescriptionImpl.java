package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.j2ee.webservice.wsdd.PortComponent;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServiceDescription;

/** Stand-in for the WTP model class of that name: a webservice-description of webservices.xml, read and written through DDObject. */
public class WebServiceDescriptionImpl extends DDObject implements WebServiceDescription {
	public String getWebServiceDescriptionName() {
		return (String) get("webServiceDescriptionName");
	}

	public void setWebServiceDescriptionName(String value) {
		set("webServiceDescriptionName", value);
	}

	public String getWsdlFile() {
		return (String) get("wsdlFile");
	}

	public void setWsdlFile(String value) {
		set("wsdlFile", value);
	}

	public EList<PortComponent> getPortComponents() {
		return list("portComponents");
	}
}
