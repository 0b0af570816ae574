package com.ibm.etools.webservice.wscbnd.impl;

import com.ibm.etools.webservice.wscbnd.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wscbnd EMF model: the package, built at run time.
public class WscbndPackageImpl extends ModelPackage implements WscbndPackage {
	private WscbndPackageImpl() {
		super("wscbnd", eNS_URI, new WscbndFactoryImpl());
		cls("ClientBinding", ClientBinding.class);
		cls("ComponentScopedRefs", ComponentScopedRefs.class, "componentNameLink");
		cls("ServiceRef", ServiceRef.class, "serviceRefLink", "deployedWSDLFile");
		cls("PortQnameBinding", PortQnameBinding.class, "portQnameNamespaceLink", "portQnameLocalNameLink", "overriddenEndpointURI", "syncTimeout", "basicAuthUserid", "basicAuthPassword", "sslConfig");
		cls("SecurityRequestGeneratorBindingConfig", SecurityRequestGeneratorBindingConfig.class);
		cls("SecurityResponseConsumerBindingConfig", SecurityResponseConsumerBindingConfig.class);
		ref(c("ClientBinding"), "serviceRefs", c("ServiceRef"), true);
		ref(c("ClientBinding"), "componentScopedRefs", c("ComponentScopedRefs"), true);
		ref(c("ComponentScopedRefs"), "serviceRefs", c("ServiceRef"), true);
		ref(c("ServiceRef"), "portQnameBindings", c("PortQnameBinding"), true);
		ref(c("PortQnameBinding"), "securityRequestGeneratorBindingConfig", c("SecurityRequestGeneratorBindingConfig"), false);
		ref(c("PortQnameBinding"), "securityResponseConsumerBindingConfig", c("SecurityResponseConsumerBindingConfig"), false);
		ref(c("SecurityRequestGeneratorBindingConfig"), "certStoreList", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getCertStoreList(), false);
		ref(c("SecurityRequestGeneratorBindingConfig"), "tokenGenerator", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getTokenGenerator(), true);
		ref(c("SecurityRequestGeneratorBindingConfig"), "keyLocator", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getKeyLocator(), true);
		ref(c("SecurityRequestGeneratorBindingConfig"), "keyInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getKeyInfo(), true);
		ref(c("SecurityRequestGeneratorBindingConfig"), "signingInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getSigningInfo(), true);
		ref(c("SecurityRequestGeneratorBindingConfig"), "encryptionInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getEncryptionInfo(), true);
		ref(c("SecurityRequestGeneratorBindingConfig"), "property", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getProperty(), true);
		ref(c("SecurityResponseConsumerBindingConfig"), "trustAnchor", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getTrustAnchor(), true);
		ref(c("SecurityResponseConsumerBindingConfig"), "certStoreList", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getCertStoreList(), false);
		ref(c("SecurityResponseConsumerBindingConfig"), "tokenConsumer", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getTokenConsumer(), true);
		ref(c("SecurityResponseConsumerBindingConfig"), "keyLocator", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getKeyLocator(), true);
		ref(c("SecurityResponseConsumerBindingConfig"), "keyInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getKeyInfo(), true);
		ref(c("SecurityResponseConsumerBindingConfig"), "signingInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getSigningInfo(), true);
		ref(c("SecurityResponseConsumerBindingConfig"), "encryptionInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getEncryptionInfo(), true);
		ref(c("SecurityResponseConsumerBindingConfig"), "property", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getProperty(), true);
	}

	/**
	 * Each call in this stub builds a new package with its own factory, unlike a generated EMF
	 * package, whose init returns the instance already registered under its namespace URI once it
	 * has been created.
	 */
	public static WscbndPackage init() {
		return new WscbndPackageImpl();
	}

	public EClass getClientBinding() {
		return c("ClientBinding");
	}

	public EReference getClientBinding_ServiceRefs() {
		return r("ClientBinding", "serviceRefs");
	}

	public EReference getClientBinding_ComponentScopedRefs() {
		return r("ClientBinding", "componentScopedRefs");
	}

	public EClass getComponentScopedRefs() {
		return c("ComponentScopedRefs");
	}

	public EAttribute getComponentScopedRefs_ComponentNameLink() {
		return a("ComponentScopedRefs", "componentNameLink");
	}

	public EReference getComponentScopedRefs_ServiceRefs() {
		return r("ComponentScopedRefs", "serviceRefs");
	}

	public EClass getServiceRef() {
		return c("ServiceRef");
	}

	public EAttribute getServiceRef_ServiceRefLink() {
		return a("ServiceRef", "serviceRefLink");
	}

	public EAttribute getServiceRef_DeployedWSDLFile() {
		return a("ServiceRef", "deployedWSDLFile");
	}

	public EReference getServiceRef_PortQnameBindings() {
		return r("ServiceRef", "portQnameBindings");
	}

	public EClass getPortQnameBinding() {
		return c("PortQnameBinding");
	}

	public EAttribute getPortQnameBinding_PortQnameNamespaceLink() {
		return a("PortQnameBinding", "portQnameNamespaceLink");
	}

	public EAttribute getPortQnameBinding_PortQnameLocalNameLink() {
		return a("PortQnameBinding", "portQnameLocalNameLink");
	}

	public EAttribute getPortQnameBinding_OverriddenEndpointURI() {
		return a("PortQnameBinding", "overriddenEndpointURI");
	}

	public EAttribute getPortQnameBinding_SyncTimeout() {
		return a("PortQnameBinding", "syncTimeout");
	}

	public EAttribute getPortQnameBinding_BasicAuthUserid() {
		return a("PortQnameBinding", "basicAuthUserid");
	}

	public EAttribute getPortQnameBinding_BasicAuthPassword() {
		return a("PortQnameBinding", "basicAuthPassword");
	}

	public EAttribute getPortQnameBinding_SslConfig() {
		return a("PortQnameBinding", "sslConfig");
	}

	public EReference getPortQnameBinding_SecurityRequestGeneratorBindingConfig() {
		return r("PortQnameBinding", "securityRequestGeneratorBindingConfig");
	}

	public EReference getPortQnameBinding_SecurityResponseConsumerBindingConfig() {
		return r("PortQnameBinding", "securityResponseConsumerBindingConfig");
	}

	public EClass getSecurityRequestGeneratorBindingConfig() {
		return c("SecurityRequestGeneratorBindingConfig");
	}

	public EReference getSecurityRequestGeneratorBindingConfig_CertStoreList() {
		return r("SecurityRequestGeneratorBindingConfig", "certStoreList");
	}

	public EReference getSecurityRequestGeneratorBindingConfig_TokenGenerator() {
		return r("SecurityRequestGeneratorBindingConfig", "tokenGenerator");
	}

	public EReference getSecurityRequestGeneratorBindingConfig_KeyLocator() {
		return r("SecurityRequestGeneratorBindingConfig", "keyLocator");
	}

	public EReference getSecurityRequestGeneratorBindingConfig_KeyInfo() {
		return r("SecurityRequestGeneratorBindingConfig", "keyInfo");
	}

	public EReference getSecurityRequestGeneratorBindingConfig_SigningInfo() {
		return r("SecurityRequestGeneratorBindingConfig", "signingInfo");
	}

	public EReference getSecurityRequestGeneratorBindingConfig_EncryptionInfo() {
		return r("SecurityRequestGeneratorBindingConfig", "encryptionInfo");
	}

	public EReference getSecurityRequestGeneratorBindingConfig_Property() {
		return r("SecurityRequestGeneratorBindingConfig", "property");
	}

	public EClass getSecurityResponseConsumerBindingConfig() {
		return c("SecurityResponseConsumerBindingConfig");
	}

	public EReference getSecurityResponseConsumerBindingConfig_TrustAnchor() {
		return r("SecurityResponseConsumerBindingConfig", "trustAnchor");
	}

	public EReference getSecurityResponseConsumerBindingConfig_CertStoreList() {
		return r("SecurityResponseConsumerBindingConfig", "certStoreList");
	}

	public EReference getSecurityResponseConsumerBindingConfig_TokenConsumer() {
		return r("SecurityResponseConsumerBindingConfig", "tokenConsumer");
	}

	public EReference getSecurityResponseConsumerBindingConfig_KeyLocator() {
		return r("SecurityResponseConsumerBindingConfig", "keyLocator");
	}

	public EReference getSecurityResponseConsumerBindingConfig_KeyInfo() {
		return r("SecurityResponseConsumerBindingConfig", "keyInfo");
	}

	public EReference getSecurityResponseConsumerBindingConfig_SigningInfo() {
		return r("SecurityResponseConsumerBindingConfig", "signingInfo");
	}

	public EReference getSecurityResponseConsumerBindingConfig_EncryptionInfo() {
		return r("SecurityResponseConsumerBindingConfig", "encryptionInfo");
	}

	public EReference getSecurityResponseConsumerBindingConfig_Property() {
		return r("SecurityResponseConsumerBindingConfig", "property");
	}
}
