package com.ibm.etools.webservice.wsext;

// Stand-in for the server tools' wsext EMF model: the SecurityResponseGeneratorServiceConfig element.
public interface SecurityResponseGeneratorServiceConfig extends org.eclipse.emf.ecore.EObject {
	org.eclipse.emf.common.util.EList getIntegrity();

	org.eclipse.emf.common.util.EList getConfidentiality();

	org.eclipse.emf.common.util.EList getSecurityToken();

	com.ibm.etools.webservice.wscommonext.AddTimestamp getAddTimestamp();

	void setAddTimestamp(com.ibm.etools.webservice.wscommonext.AddTimestamp value);

	org.eclipse.emf.common.util.EList getProperty();
}
