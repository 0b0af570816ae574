package com.ibm.etools.webservice.wsext;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wsext EMF model: its classes and features.
public interface WsextPackage extends EPackage {
	String eNS_URI = "wsext.xmi";

	WsextPackage eINSTANCE = com.ibm.etools.webservice.wsext.impl.WsextPackageImpl.init();

	EClass getWsExtension();

	EAttribute getWsExtension_RouterModuleName();

	EReference getWsExtension_WsDescExt();

	EClass getWsDescExt();

	EAttribute getWsDescExt_WsDescNameLink();

	EReference getWsDescExt_PcBinding();

	EClass getPcBinding();

	EAttribute getPcBinding_PcNameLink();

	EAttribute getPcBinding_Scope();

	EReference getPcBinding_ServerServiceConfig();

	EClass getServerServiceConfig();

	EAttribute getServerServiceConfig_ActorURI();

	EReference getServerServiceConfig_SecurityRequestConsumerServiceConfig();

	EReference getServerServiceConfig_SecurityResponseGeneratorServiceConfig();

	EClass getSecurityRequestConsumerServiceConfig();

	EReference getSecurityRequestConsumerServiceConfig_RequiredIntegrity();

	EReference getSecurityRequestConsumerServiceConfig_RequiredConfidentiality();

	EReference getSecurityRequestConsumerServiceConfig_RequiredSecurityToken();

	EReference getSecurityRequestConsumerServiceConfig_Caller();

	EReference getSecurityRequestConsumerServiceConfig_AddTimestamp();

	EReference getSecurityRequestConsumerServiceConfig_Property();

	EClass getSecurityResponseGeneratorServiceConfig();

	EReference getSecurityResponseGeneratorServiceConfig_Integrity();

	EReference getSecurityResponseGeneratorServiceConfig_Confidentiality();

	EReference getSecurityResponseGeneratorServiceConfig_SecurityToken();

	EReference getSecurityResponseGeneratorServiceConfig_AddTimestamp();

	EReference getSecurityResponseGeneratorServiceConfig_Property();
}
