package com.ibm.etools.webservice.wsext;

// Stand-in for the server tools' wsext EMF model: the ServerServiceConfig element.
public interface ServerServiceConfig extends org.eclipse.emf.ecore.EObject {
	String getActorURI();

	void setActorURI(String value);

	SecurityRequestConsumerServiceConfig getSecurityRequestConsumerServiceConfig();

	void setSecurityRequestConsumerServiceConfig(SecurityRequestConsumerServiceConfig value);

	SecurityResponseGeneratorServiceConfig getSecurityResponseGeneratorServiceConfig();

	void setSecurityResponseGeneratorServiceConfig(SecurityResponseGeneratorServiceConfig value);
}
