package com.ibm.etools.webservice.wscext;

// Stand-in for the server tools' wscext EMF model: the SecurityRequestGeneratorServiceConfig element.
public interface SecurityRequestGeneratorServiceConfig extends org.eclipse.emf.ecore.EObject {
	org.eclipse.emf.common.util.EList getIntegrity();

	org.eclipse.emf.common.util.EList getConfidentiality();

	org.eclipse.emf.common.util.EList getSecurityToken();

	com.ibm.etools.webservice.wscommonext.AddTimestamp getAddTimestamp();

	void setAddTimestamp(com.ibm.etools.webservice.wscommonext.AddTimestamp value);

	org.eclipse.emf.common.util.EList getProperty();
}
