package org.eclipse.jst.j2ee.webservice.wsdd;

import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: the service-impl-bean of a port-component. */
public interface ServiceImplBean extends EObject {
	EJBLink getEEJBLink();
	void setEEJBLink(EJBLink value);
	ServletLink getEServletLink();
	void setEServletLink(ServletLink value);
}
