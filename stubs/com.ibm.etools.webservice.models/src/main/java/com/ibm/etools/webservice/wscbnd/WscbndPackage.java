package com.ibm.etools.webservice.wscbnd;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wscbnd EMF model: its classes and features.
public interface WscbndPackage extends EPackage {
	String eNS_URI = "wscbnd.xmi";

	WscbndPackage eINSTANCE = com.ibm.etools.webservice.wscbnd.impl.WscbndPackageImpl.init();

	EClass getClientBinding();

	EReference getClientBinding_ServiceRefs();

	EReference getClientBinding_ComponentScopedRefs();

	EClass getComponentScopedRefs();

	EAttribute getComponentScopedRefs_ComponentNameLink();

	EReference getComponentScopedRefs_ServiceRefs();

	EClass getServiceRef();

	EAttribute getServiceRef_ServiceRefLink();

	EAttribute getServiceRef_DeployedWSDLFile();

	EReference getServiceRef_PortQnameBindings();

	EClass getPortQnameBinding();

	EAttribute getPortQnameBinding_PortQnameNamespaceLink();

	EAttribute getPortQnameBinding_PortQnameLocalNameLink();

	EAttribute getPortQnameBinding_OverriddenEndpointURI();

	EAttribute getPortQnameBinding_SyncTimeout();

	EAttribute getPortQnameBinding_BasicAuthUserid();

	EAttribute getPortQnameBinding_BasicAuthPassword();

	EAttribute getPortQnameBinding_SslConfig();

	EReference getPortQnameBinding_SecurityRequestGeneratorBindingConfig();

	EReference getPortQnameBinding_SecurityResponseConsumerBindingConfig();

	EClass getSecurityRequestGeneratorBindingConfig();

	EReference getSecurityRequestGeneratorBindingConfig_CertStoreList();

	EReference getSecurityRequestGeneratorBindingConfig_TokenGenerator();

	EReference getSecurityRequestGeneratorBindingConfig_KeyLocator();

	EReference getSecurityRequestGeneratorBindingConfig_KeyInfo();

	EReference getSecurityRequestGeneratorBindingConfig_SigningInfo();

	EReference getSecurityRequestGeneratorBindingConfig_EncryptionInfo();

	EReference getSecurityRequestGeneratorBindingConfig_Property();

	EClass getSecurityResponseConsumerBindingConfig();

	EReference getSecurityResponseConsumerBindingConfig_TrustAnchor();

	EReference getSecurityResponseConsumerBindingConfig_CertStoreList();

	EReference getSecurityResponseConsumerBindingConfig_TokenConsumer();

	EReference getSecurityResponseConsumerBindingConfig_KeyLocator();

	EReference getSecurityResponseConsumerBindingConfig_KeyInfo();

	EReference getSecurityResponseConsumerBindingConfig_SigningInfo();

	EReference getSecurityResponseConsumerBindingConfig_EncryptionInfo();

	EReference getSecurityResponseConsumerBindingConfig_Property();
}
