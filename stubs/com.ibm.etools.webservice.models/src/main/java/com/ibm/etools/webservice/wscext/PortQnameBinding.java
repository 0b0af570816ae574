package com.ibm.etools.webservice.wscext;

// Stand-in for the server tools' wscext EMF model: the PortQnameBinding element.
public interface PortQnameBinding extends org.eclipse.emf.ecore.EObject {
	String getPortQnameNamespaceLink();

	void setPortQnameNamespaceLink(String value);

	String getPortQnameLocalNameLink();

	void setPortQnameLocalNameLink(String value);

	ClientServiceConfig getClientServiceConfig();

	void setClientServiceConfig(ClientServiceConfig value);
}
