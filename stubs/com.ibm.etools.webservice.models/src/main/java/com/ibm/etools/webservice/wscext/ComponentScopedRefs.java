package com.ibm.etools.webservice.wscext;

// Stand-in for the server tools' wscext EMF model: the ComponentScopedRefs element.
public interface ComponentScopedRefs extends org.eclipse.emf.ecore.EObject {
	String getComponentNameLink();

	void setComponentNameLink(String value);

	org.eclipse.emf.common.util.EList getServiceRefs();
}
