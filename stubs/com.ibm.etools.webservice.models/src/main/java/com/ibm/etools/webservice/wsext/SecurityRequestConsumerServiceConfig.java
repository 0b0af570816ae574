package com.ibm.etools.webservice.wsext;

// Stand-in for the server tools' wsext EMF model: the SecurityRequestConsumerServiceConfig element.
public interface SecurityRequestConsumerServiceConfig extends org.eclipse.emf.ecore.EObject {
	org.eclipse.emf.common.util.EList getRequiredIntegrity();

	org.eclipse.emf.common.util.EList getRequiredConfidentiality();

	org.eclipse.emf.common.util.EList getRequiredSecurityToken();

	org.eclipse.emf.common.util.EList getCaller();

	com.ibm.etools.webservice.wscommonext.AddTimestamp getAddTimestamp();

	void setAddTimestamp(com.ibm.etools.webservice.wscommonext.AddTimestamp value);

	org.eclipse.emf.common.util.EList getProperty();
}
