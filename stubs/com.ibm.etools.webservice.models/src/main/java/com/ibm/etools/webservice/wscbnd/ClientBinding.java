package com.ibm.etools.webservice.wscbnd;

// Stand-in for the server tools' wscbnd EMF model: the ClientBinding element.
public interface ClientBinding extends org.eclipse.emf.ecore.EObject {
	org.eclipse.emf.common.util.EList getServiceRefs();

	org.eclipse.emf.common.util.EList getComponentScopedRefs();
}
