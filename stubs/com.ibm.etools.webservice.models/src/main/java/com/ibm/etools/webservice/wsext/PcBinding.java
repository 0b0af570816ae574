package com.ibm.etools.webservice.wsext;

// Stand-in for the server tools' wsext EMF model: the PcBinding element.
public interface PcBinding extends org.eclipse.emf.ecore.EObject {
	String getPcNameLink();

	void setPcNameLink(String value);

	String getScope();

	void setScope(String value);

	ServerServiceConfig getServerServiceConfig();

	void setServerServiceConfig(ServerServiceConfig value);
}
