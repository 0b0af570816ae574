package com.ibm.etools.webservice.wscommonext;

// Stand-in for the server tools' wscommonext EMF model: creates its elements.
public interface WscommonextFactory extends org.eclipse.emf.ecore.EFactory {
	WscommonextFactory eINSTANCE = (WscommonextFactory) WscommonextPackage.eINSTANCE.getEFactoryInstance();

	Integrity createIntegrity();

	Confidentiality createConfidentiality();

	RequiredIntegrity createRequiredIntegrity();

	RequiredConfidentiality createRequiredConfidentiality();

	SecurityToken createSecurityToken();

	RequiredSecurityToken createRequiredSecurityToken();

	Caller createCaller();

	AddTimestamp createAddTimestamp();

	Property createProperty();

	WscommonextPackage getWscommonextPackage();
}
