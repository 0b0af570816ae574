package com.ibm.etools.webservice.wscext;

// Stand-in for the server tools' wscext EMF model: the ClientServiceConfig element.
public interface ClientServiceConfig extends org.eclipse.emf.ecore.EObject {
	String getActorURI();

	void setActorURI(String value);

	SecurityRequestGeneratorServiceConfig getSecurityRequestGeneratorServiceConfig();

	void setSecurityRequestGeneratorServiceConfig(SecurityRequestGeneratorServiceConfig value);

	SecurityResponseConsumerServiceConfig getSecurityResponseConsumerServiceConfig();

	void setSecurityResponseConsumerServiceConfig(SecurityResponseConsumerServiceConfig value);
}
