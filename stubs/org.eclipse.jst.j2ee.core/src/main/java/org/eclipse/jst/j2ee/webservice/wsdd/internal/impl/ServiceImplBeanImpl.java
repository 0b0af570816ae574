package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.j2ee.webservice.wsdd.EJBLink;
import org.eclipse.jst.j2ee.webservice.wsdd.ServiceImplBean;
import org.eclipse.jst.j2ee.webservice.wsdd.ServletLink;

/** Stand-in for the WTP model class of that name: the service-impl-bean of a port-component, read and written through DDObject. */
public class ServiceImplBeanImpl extends DDObject implements ServiceImplBean {
	public EJBLink getEEJBLink() {
		return (EJBLink) get("eEJBLink");
	}

	public void setEEJBLink(EJBLink value) {
		set("eEJBLink", value);
	}

	public ServletLink getEServletLink() {
		return (ServletLink) get("eServletLink");
	}

	public void setEServletLink(ServletLink value) {
		set("eServletLink", value);
	}
}
