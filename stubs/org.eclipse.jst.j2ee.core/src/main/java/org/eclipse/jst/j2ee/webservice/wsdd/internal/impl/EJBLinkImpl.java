package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.j2ee.webservice.wsdd.EJBLink;

/** Stand-in for the WTP model class of that name: the ejb-link of a service-impl-bean, read and written through DDObject. */
public class EJBLinkImpl extends DDObject implements EJBLink {
	public String getEjbLink() {
		return (String) get("ejbLink");
	}

	public void setEjbLink(String value) {
		set("ejbLink", value);
	}
}
