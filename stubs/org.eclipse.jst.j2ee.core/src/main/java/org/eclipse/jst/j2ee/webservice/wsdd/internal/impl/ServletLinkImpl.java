package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.j2ee.webservice.wsdd.ServletLink;

/** Stand-in for the WTP model class of that name: the servlet-link of a service-impl-bean, read and written through DDObject. */
public class ServletLinkImpl extends DDObject implements ServletLink {
	public String getServletLink() {
		return (String) get("servletLink");
	}

	public void setServletLink(String value) {
		set("servletLink", value);
	}
}
