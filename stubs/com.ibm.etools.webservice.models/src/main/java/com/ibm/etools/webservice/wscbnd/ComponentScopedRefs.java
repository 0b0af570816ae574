package com.ibm.etools.webservice.wscbnd;

// Stand-in for the server tools' wscbnd EMF model: the ComponentScopedRefs element.
public interface ComponentScopedRefs extends org.eclipse.emf.ecore.EObject {
	String getComponentNameLink();

	void setComponentNameLink(String value);

	org.eclipse.emf.common.util.EList getServiceRefs();
}
