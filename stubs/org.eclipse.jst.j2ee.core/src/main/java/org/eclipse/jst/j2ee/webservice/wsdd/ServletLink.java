package org.eclipse.jst.j2ee.webservice.wsdd;

import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: the servlet-link of a service-impl-bean. */
public interface ServletLink extends EObject {
	String getServletLink();
	void setServletLink(String value);
}
