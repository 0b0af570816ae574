package com.ibm.etools.webservice.wscbnd;

// Stand-in for the server tools' wscbnd EMF model: the PortQnameBinding element.
public interface PortQnameBinding extends org.eclipse.emf.ecore.EObject {
	String getPortQnameNamespaceLink();

	void setPortQnameNamespaceLink(String value);

	String getPortQnameLocalNameLink();

	void setPortQnameLocalNameLink(String value);

	String getOverriddenEndpointURI();

	void setOverriddenEndpointURI(String value);

	String getSyncTimeout();

	void setSyncTimeout(String value);

	String getBasicAuthUserid();

	void setBasicAuthUserid(String value);

	String getBasicAuthPassword();

	void setBasicAuthPassword(String value);

	String getSslConfig();

	void setSslConfig(String value);

	SecurityRequestGeneratorBindingConfig getSecurityRequestGeneratorBindingConfig();

	void setSecurityRequestGeneratorBindingConfig(SecurityRequestGeneratorBindingConfig value);

	SecurityResponseConsumerBindingConfig getSecurityResponseConsumerBindingConfig();

	void setSecurityResponseConsumerBindingConfig(SecurityResponseConsumerBindingConfig value);
}
