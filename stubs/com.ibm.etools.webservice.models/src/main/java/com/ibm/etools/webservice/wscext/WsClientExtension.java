package com.ibm.etools.webservice.wscext;

// Stand-in for the server tools' wscext EMF model: the WsClientExtension element.
public interface WsClientExtension extends org.eclipse.emf.ecore.EObject {
	org.eclipse.emf.common.util.EList getServiceRefs();

	org.eclipse.emf.common.util.EList getComponentScopedRefs();
}
