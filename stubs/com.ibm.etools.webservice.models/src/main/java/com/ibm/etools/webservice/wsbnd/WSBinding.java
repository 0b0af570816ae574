package com.ibm.etools.webservice.wsbnd;

// Stand-in for the server tools' wsbnd EMF model: the WSBinding element.
public interface WSBinding extends org.eclipse.emf.ecore.EObject {
	org.eclipse.emf.common.util.EList getRouterModules();

	org.eclipse.emf.common.util.EList getWsdescBindings();
}
