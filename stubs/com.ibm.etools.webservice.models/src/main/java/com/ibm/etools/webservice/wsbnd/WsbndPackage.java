package com.ibm.etools.webservice.wsbnd;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wsbnd EMF model: its classes and features.
public interface WsbndPackage extends EPackage {
	String eNS_URI = "wsbnd.xmi";

	WsbndPackage eINSTANCE = com.ibm.etools.webservice.wsbnd.impl.WsbndPackageImpl.init();

	EClass getWSBinding();

	EReference getWSBinding_RouterModules();

	EReference getWSBinding_WsdescBindings();

	EClass getRouterModule();

	EAttribute getRouterModule_Transport();

	EAttribute getRouterModule_Name();

	EClass getWSDescBinding();

	EAttribute getWSDescBinding_WsDescNameLink();

	EReference getWSDescBinding_DefaultEndpointURIPrefixes();

	EReference getWSDescBinding_PcBindings();

	EReference getWSDescBinding_Parameters();

	EClass getDefaultEndpointURIPrefix();

	EAttribute getDefaultEndpointURIPrefix_Text();

	EClass getPCBinding();

	EAttribute getPCBinding_PcNameLink();

	EAttribute getPCBinding_Scope();

	EReference getPCBinding_Parameters();

	EReference getPCBinding_SecurityRequestConsumerBindingConfig();

	EReference getPCBinding_SecurityResponseGeneratorBindingConfig();

	EClass getSecurityRequestConsumerBindingConfig();

	EReference getSecurityRequestConsumerBindingConfig_TrustAnchor();

	EReference getSecurityRequestConsumerBindingConfig_CertStoreList();

	EReference getSecurityRequestConsumerBindingConfig_TokenConsumer();

	EReference getSecurityRequestConsumerBindingConfig_KeyLocator();

	EReference getSecurityRequestConsumerBindingConfig_KeyInfo();

	EReference getSecurityRequestConsumerBindingConfig_SigningInfo();

	EReference getSecurityRequestConsumerBindingConfig_EncryptionInfo();

	EReference getSecurityRequestConsumerBindingConfig_Property();

	EClass getSecurityResponseGeneratorBindingConfig();

	EReference getSecurityResponseGeneratorBindingConfig_CertStoreList();

	EReference getSecurityResponseGeneratorBindingConfig_TokenGenerator();

	EReference getSecurityResponseGeneratorBindingConfig_KeyLocator();

	EReference getSecurityResponseGeneratorBindingConfig_KeyInfo();

	EReference getSecurityResponseGeneratorBindingConfig_SigningInfo();

	EReference getSecurityResponseGeneratorBindingConfig_EncryptionInfo();

	EReference getSecurityResponseGeneratorBindingConfig_Property();
}
