package com.ibm.etools.webservice.wscext;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wscext EMF model: its classes and features.
public interface WscextPackage extends EPackage {
	String eNS_URI = "wscext.xmi";

	WscextPackage eINSTANCE = com.ibm.etools.webservice.wscext.impl.WscextPackageImpl.init();

	EClass getWsClientExtension();

	EReference getWsClientExtension_ServiceRefs();

	EReference getWsClientExtension_ComponentScopedRefs();

	EClass getComponentScopedRefs();

	EAttribute getComponentScopedRefs_ComponentNameLink();

	EReference getComponentScopedRefs_ServiceRefs();

	EClass getServiceRef();

	EAttribute getServiceRef_ServiceRefLink();

	EAttribute getServiceRef_UddiRef();

	EAttribute getServiceRef_WsdlFile();

	EReference getServiceRef_DefaultMappings();

	EReference getServiceRef_PortQnameBindings();

	EClass getDefaultMapping();

	EAttribute getDefaultMapping_PortTypeNamespace();

	EAttribute getDefaultMapping_PortTypeLocalName();

	EAttribute getDefaultMapping_PortNamespace();

	EAttribute getDefaultMapping_PortLocalName();

	EClass getPortQnameBinding();

	EAttribute getPortQnameBinding_PortQnameNamespaceLink();

	EAttribute getPortQnameBinding_PortQnameLocalNameLink();

	EReference getPortQnameBinding_ClientServiceConfig();

	EClass getClientServiceConfig();

	EAttribute getClientServiceConfig_ActorURI();

	EReference getClientServiceConfig_SecurityRequestGeneratorServiceConfig();

	EReference getClientServiceConfig_SecurityResponseConsumerServiceConfig();

	EClass getSecurityRequestGeneratorServiceConfig();

	EReference getSecurityRequestGeneratorServiceConfig_Integrity();

	EReference getSecurityRequestGeneratorServiceConfig_Confidentiality();

	EReference getSecurityRequestGeneratorServiceConfig_SecurityToken();

	EReference getSecurityRequestGeneratorServiceConfig_AddTimestamp();

	EReference getSecurityRequestGeneratorServiceConfig_Property();

	EClass getSecurityResponseConsumerServiceConfig();

	EReference getSecurityResponseConsumerServiceConfig_RequiredIntegrity();

	EReference getSecurityResponseConsumerServiceConfig_RequiredConfidentiality();

	EReference getSecurityResponseConsumerServiceConfig_RequiredSecurityToken();

	EReference getSecurityResponseConsumerServiceConfig_AddTimestamp();

	EReference getSecurityResponseConsumerServiceConfig_Property();
}
