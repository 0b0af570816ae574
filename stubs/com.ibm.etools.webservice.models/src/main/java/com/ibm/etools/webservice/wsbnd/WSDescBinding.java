package com.ibm.etools.webservice.wsbnd;

// Stand-in for the server tools' wsbnd EMF model: the WSDescBinding element.
public interface WSDescBinding extends org.eclipse.emf.ecore.EObject {
	String getWsDescNameLink();

	void setWsDescNameLink(String value);

	org.eclipse.emf.common.util.EList getDefaultEndpointURIPrefixes();

	org.eclipse.emf.common.util.EList getPcBindings();

	org.eclipse.emf.common.util.EList getParameters();
}
