package com.ibm.etools.webservice.wsext;

// Stand-in for the server tools' wsext EMF model: the WsExtension element.
public interface WsExtension extends org.eclipse.emf.ecore.EObject {
	String getRouterModuleName();

	void setRouterModuleName(String value);

	org.eclipse.emf.common.util.EList getWsDescExt();
}
