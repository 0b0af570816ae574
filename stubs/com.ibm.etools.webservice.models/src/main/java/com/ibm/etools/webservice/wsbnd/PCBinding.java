package com.ibm.etools.webservice.wsbnd;

// Stand-in for the server tools' wsbnd EMF model: the PCBinding element.
public interface PCBinding extends org.eclipse.emf.ecore.EObject {
	String getPcNameLink();

	void setPcNameLink(String value);

	String getScope();

	void setScope(String value);

	org.eclipse.emf.common.util.EList getParameters();

	SecurityRequestConsumerBindingConfig getSecurityRequestConsumerBindingConfig();

	void setSecurityRequestConsumerBindingConfig(SecurityRequestConsumerBindingConfig value);

	SecurityResponseGeneratorBindingConfig getSecurityResponseGeneratorBindingConfig();

	void setSecurityResponseGeneratorBindingConfig(SecurityResponseGeneratorBindingConfig value);
}
