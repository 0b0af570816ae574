package com.ibm.etools.webservice.wscext;

// Stand-in for the server tools' wscext EMF model: the SecurityResponseConsumerServiceConfig element.
public interface SecurityResponseConsumerServiceConfig extends org.eclipse.emf.ecore.EObject {
	org.eclipse.emf.common.util.EList getRequiredIntegrity();

	org.eclipse.emf.common.util.EList getRequiredConfidentiality();

	org.eclipse.emf.common.util.EList getRequiredSecurityToken();

	com.ibm.etools.webservice.wscommonext.AddTimestamp getAddTimestamp();

	void setAddTimestamp(com.ibm.etools.webservice.wscommonext.AddTimestamp value);

	org.eclipse.emf.common.util.EList getProperty();
}
