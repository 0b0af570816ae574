package org.eclipse.jst.j2ee.webservice.wsdd;

import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: the ejb-link of a service-impl-bean. */
public interface EJBLink extends EObject {
	String getEjbLink();
	void setEjbLink(String value);
}
