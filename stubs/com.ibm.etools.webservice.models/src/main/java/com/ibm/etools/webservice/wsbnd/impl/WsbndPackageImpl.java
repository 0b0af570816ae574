package com.ibm.etools.webservice.wsbnd.impl;

import com.ibm.etools.webservice.wsbnd.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wsbnd EMF model: the package, built at run time.
public class WsbndPackageImpl extends ModelPackage implements WsbndPackage {
	private WsbndPackageImpl() {
		super("wsbnd", eNS_URI, new WsbndFactoryImpl());
		cls("WSBinding", WSBinding.class);
		cls("RouterModule", RouterModule.class, "transport", "name");
		cls("WSDescBinding", WSDescBinding.class, "wsDescNameLink");
		cls("DefaultEndpointURIPrefix", DefaultEndpointURIPrefix.class, "text");
		cls("PCBinding", PCBinding.class, "pcNameLink", "scope");
		cls("SecurityRequestConsumerBindingConfig", SecurityRequestConsumerBindingConfig.class);
		cls("SecurityResponseGeneratorBindingConfig", SecurityResponseGeneratorBindingConfig.class);
		ref(c("WSBinding"), "routerModules", c("RouterModule"), true);
		ref(c("WSBinding"), "wsdescBindings", c("WSDescBinding"), true);
		ref(c("WSDescBinding"), "defaultEndpointURIPrefixes", c("DefaultEndpointURIPrefix"), true);
		ref(c("WSDescBinding"), "pcBindings", c("PCBinding"), true);
		ref(c("WSDescBinding"), "parameters", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getParameter(), true);
		ref(c("PCBinding"), "parameters", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getParameter(), true);
		ref(c("PCBinding"), "securityRequestConsumerBindingConfig", c("SecurityRequestConsumerBindingConfig"), false);
		ref(c("PCBinding"), "securityResponseGeneratorBindingConfig", c("SecurityResponseGeneratorBindingConfig"), false);
		ref(c("SecurityRequestConsumerBindingConfig"), "trustAnchor", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getTrustAnchor(), true);
		ref(c("SecurityRequestConsumerBindingConfig"), "certStoreList", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getCertStoreList(), false);
		ref(c("SecurityRequestConsumerBindingConfig"), "tokenConsumer", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getTokenConsumer(), true);
		ref(c("SecurityRequestConsumerBindingConfig"), "keyLocator", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getKeyLocator(), true);
		ref(c("SecurityRequestConsumerBindingConfig"), "keyInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getKeyInfo(), true);
		ref(c("SecurityRequestConsumerBindingConfig"), "signingInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getSigningInfo(), true);
		ref(c("SecurityRequestConsumerBindingConfig"), "encryptionInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getEncryptionInfo(), true);
		ref(c("SecurityRequestConsumerBindingConfig"), "property", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getProperty(), true);
		ref(c("SecurityResponseGeneratorBindingConfig"), "certStoreList", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getCertStoreList(), false);
		ref(c("SecurityResponseGeneratorBindingConfig"), "tokenGenerator", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getTokenGenerator(), true);
		ref(c("SecurityResponseGeneratorBindingConfig"), "keyLocator", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getKeyLocator(), true);
		ref(c("SecurityResponseGeneratorBindingConfig"), "keyInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getKeyInfo(), true);
		ref(c("SecurityResponseGeneratorBindingConfig"), "signingInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getSigningInfo(), true);
		ref(c("SecurityResponseGeneratorBindingConfig"), "encryptionInfo", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getEncryptionInfo(), true);
		ref(c("SecurityResponseGeneratorBindingConfig"), "property", com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage.eINSTANCE.getProperty(), true);
	}

	/**
	 * Each call in this stub builds a new package with its own factory, unlike a generated EMF
	 * package, whose init returns the instance already registered under its namespace URI once it
	 * has been created.
	 */
	public static WsbndPackage init() {
		return new WsbndPackageImpl();
	}

	public EClass getWSBinding() {
		return c("WSBinding");
	}

	public EReference getWSBinding_RouterModules() {
		return r("WSBinding", "routerModules");
	}

	public EReference getWSBinding_WsdescBindings() {
		return r("WSBinding", "wsdescBindings");
	}

	public EClass getRouterModule() {
		return c("RouterModule");
	}

	public EAttribute getRouterModule_Transport() {
		return a("RouterModule", "transport");
	}

	public EAttribute getRouterModule_Name() {
		return a("RouterModule", "name");
	}

	public EClass getWSDescBinding() {
		return c("WSDescBinding");
	}

	public EAttribute getWSDescBinding_WsDescNameLink() {
		return a("WSDescBinding", "wsDescNameLink");
	}

	public EReference getWSDescBinding_DefaultEndpointURIPrefixes() {
		return r("WSDescBinding", "defaultEndpointURIPrefixes");
	}

	public EReference getWSDescBinding_PcBindings() {
		return r("WSDescBinding", "pcBindings");
	}

	public EReference getWSDescBinding_Parameters() {
		return r("WSDescBinding", "parameters");
	}

	public EClass getDefaultEndpointURIPrefix() {
		return c("DefaultEndpointURIPrefix");
	}

	public EAttribute getDefaultEndpointURIPrefix_Text() {
		return a("DefaultEndpointURIPrefix", "text");
	}

	public EClass getPCBinding() {
		return c("PCBinding");
	}

	public EAttribute getPCBinding_PcNameLink() {
		return a("PCBinding", "pcNameLink");
	}

	public EAttribute getPCBinding_Scope() {
		return a("PCBinding", "scope");
	}

	public EReference getPCBinding_Parameters() {
		return r("PCBinding", "parameters");
	}

	public EReference getPCBinding_SecurityRequestConsumerBindingConfig() {
		return r("PCBinding", "securityRequestConsumerBindingConfig");
	}

	public EReference getPCBinding_SecurityResponseGeneratorBindingConfig() {
		return r("PCBinding", "securityResponseGeneratorBindingConfig");
	}

	public EClass getSecurityRequestConsumerBindingConfig() {
		return c("SecurityRequestConsumerBindingConfig");
	}

	public EReference getSecurityRequestConsumerBindingConfig_TrustAnchor() {
		return r("SecurityRequestConsumerBindingConfig", "trustAnchor");
	}

	public EReference getSecurityRequestConsumerBindingConfig_CertStoreList() {
		return r("SecurityRequestConsumerBindingConfig", "certStoreList");
	}

	public EReference getSecurityRequestConsumerBindingConfig_TokenConsumer() {
		return r("SecurityRequestConsumerBindingConfig", "tokenConsumer");
	}

	public EReference getSecurityRequestConsumerBindingConfig_KeyLocator() {
		return r("SecurityRequestConsumerBindingConfig", "keyLocator");
	}

	public EReference getSecurityRequestConsumerBindingConfig_KeyInfo() {
		return r("SecurityRequestConsumerBindingConfig", "keyInfo");
	}

	public EReference getSecurityRequestConsumerBindingConfig_SigningInfo() {
		return r("SecurityRequestConsumerBindingConfig", "signingInfo");
	}

	public EReference getSecurityRequestConsumerBindingConfig_EncryptionInfo() {
		return r("SecurityRequestConsumerBindingConfig", "encryptionInfo");
	}

	public EReference getSecurityRequestConsumerBindingConfig_Property() {
		return r("SecurityRequestConsumerBindingConfig", "property");
	}

	public EClass getSecurityResponseGeneratorBindingConfig() {
		return c("SecurityResponseGeneratorBindingConfig");
	}

	public EReference getSecurityResponseGeneratorBindingConfig_CertStoreList() {
		return r("SecurityResponseGeneratorBindingConfig", "certStoreList");
	}

	public EReference getSecurityResponseGeneratorBindingConfig_TokenGenerator() {
		return r("SecurityResponseGeneratorBindingConfig", "tokenGenerator");
	}

	public EReference getSecurityResponseGeneratorBindingConfig_KeyLocator() {
		return r("SecurityResponseGeneratorBindingConfig", "keyLocator");
	}

	public EReference getSecurityResponseGeneratorBindingConfig_KeyInfo() {
		return r("SecurityResponseGeneratorBindingConfig", "keyInfo");
	}

	public EReference getSecurityResponseGeneratorBindingConfig_SigningInfo() {
		return r("SecurityResponseGeneratorBindingConfig", "signingInfo");
	}

	public EReference getSecurityResponseGeneratorBindingConfig_EncryptionInfo() {
		return r("SecurityResponseGeneratorBindingConfig", "encryptionInfo");
	}

	public EReference getSecurityResponseGeneratorBindingConfig_Property() {
		return r("SecurityResponseGeneratorBindingConfig", "property");
	}
}
