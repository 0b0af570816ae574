package com.ibm.etools.webservice.wsext;

// Stand-in for the server tools' wsext EMF model: the WsDescExt element.
public interface WsDescExt extends org.eclipse.emf.ecore.EObject {
	String getWsDescNameLink();

	void setWsDescNameLink(String value);

	org.eclipse.emf.common.util.EList getPcBinding();
}
