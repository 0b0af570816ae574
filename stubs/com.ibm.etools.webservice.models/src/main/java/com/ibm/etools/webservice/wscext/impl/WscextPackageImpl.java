package com.ibm.etools.webservice.wscext.impl;

import com.ibm.etools.webservice.wscext.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wscext EMF model: the package, built at run time.
public class WscextPackageImpl extends ModelPackage implements WscextPackage {
	private WscextPackageImpl() {
		super("wscext", eNS_URI, new WscextFactoryImpl());
		cls("WsClientExtension", WsClientExtension.class);
		cls("ComponentScopedRefs", ComponentScopedRefs.class, "componentNameLink");
		cls("ServiceRef", ServiceRef.class, "serviceRefLink", "uddiRef", "wsdlFile");
		cls("DefaultMapping", DefaultMapping.class, "portTypeNamespace", "portTypeLocalName", "portNamespace", "portLocalName");
		cls("PortQnameBinding", PortQnameBinding.class, "portQnameNamespaceLink", "portQnameLocalNameLink");
		cls("ClientServiceConfig", ClientServiceConfig.class, "actorURI");
		cls("SecurityRequestGeneratorServiceConfig", SecurityRequestGeneratorServiceConfig.class);
		cls("SecurityResponseConsumerServiceConfig", SecurityResponseConsumerServiceConfig.class);
		ref(c("WsClientExtension"), "serviceRefs", c("ServiceRef"), true);
		ref(c("WsClientExtension"), "componentScopedRefs", c("ComponentScopedRefs"), true);
		ref(c("ComponentScopedRefs"), "serviceRefs", c("ServiceRef"), true);
		ref(c("ServiceRef"), "defaultMappings", c("DefaultMapping"), true);
		ref(c("ServiceRef"), "portQnameBindings", c("PortQnameBinding"), true);
		ref(c("PortQnameBinding"), "clientServiceConfig", c("ClientServiceConfig"), false);
		ref(c("ClientServiceConfig"), "securityRequestGeneratorServiceConfig", c("SecurityRequestGeneratorServiceConfig"), false);
		ref(c("ClientServiceConfig"), "securityResponseConsumerServiceConfig", c("SecurityResponseConsumerServiceConfig"), false);
		ref(c("SecurityRequestGeneratorServiceConfig"), "integrity", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getIntegrity(), true);
		ref(c("SecurityRequestGeneratorServiceConfig"), "confidentiality", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getConfidentiality(), true);
		ref(c("SecurityRequestGeneratorServiceConfig"), "securityToken", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getSecurityToken(), true);
		ref(c("SecurityRequestGeneratorServiceConfig"), "addTimestamp", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getAddTimestamp(), false);
		ref(c("SecurityRequestGeneratorServiceConfig"), "property", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getProperty(), true);
		ref(c("SecurityResponseConsumerServiceConfig"), "requiredIntegrity", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getRequiredIntegrity(), true);
		ref(c("SecurityResponseConsumerServiceConfig"), "requiredConfidentiality", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getRequiredConfidentiality(), true);
		ref(c("SecurityResponseConsumerServiceConfig"), "requiredSecurityToken", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getRequiredSecurityToken(), true);
		ref(c("SecurityResponseConsumerServiceConfig"), "addTimestamp", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getAddTimestamp(), false);
		ref(c("SecurityResponseConsumerServiceConfig"), "property", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getProperty(), true);
	}

	/**
	 * Each call builds a new package without first looking in EPackage.Registry, unlike the init
	 * of a generated EMF package, which returns the instance that is already registered.
	 */
	public static WscextPackage init() {
		return new WscextPackageImpl();
	}

	public EClass getWsClientExtension() {
		return c("WsClientExtension");
	}

	public EReference getWsClientExtension_ServiceRefs() {
		return r("WsClientExtension", "serviceRefs");
	}

	public EReference getWsClientExtension_ComponentScopedRefs() {
		return r("WsClientExtension", "componentScopedRefs");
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

	public EAttribute getServiceRef_UddiRef() {
		return a("ServiceRef", "uddiRef");
	}

	public EAttribute getServiceRef_WsdlFile() {
		return a("ServiceRef", "wsdlFile");
	}

	public EReference getServiceRef_DefaultMappings() {
		return r("ServiceRef", "defaultMappings");
	}

	public EReference getServiceRef_PortQnameBindings() {
		return r("ServiceRef", "portQnameBindings");
	}

	public EClass getDefaultMapping() {
		return c("DefaultMapping");
	}

	public EAttribute getDefaultMapping_PortTypeNamespace() {
		return a("DefaultMapping", "portTypeNamespace");
	}

	public EAttribute getDefaultMapping_PortTypeLocalName() {
		return a("DefaultMapping", "portTypeLocalName");
	}

	public EAttribute getDefaultMapping_PortNamespace() {
		return a("DefaultMapping", "portNamespace");
	}

	public EAttribute getDefaultMapping_PortLocalName() {
		return a("DefaultMapping", "portLocalName");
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

	public EReference getPortQnameBinding_ClientServiceConfig() {
		return r("PortQnameBinding", "clientServiceConfig");
	}

	public EClass getClientServiceConfig() {
		return c("ClientServiceConfig");
	}

	public EAttribute getClientServiceConfig_ActorURI() {
		return a("ClientServiceConfig", "actorURI");
	}

	public EReference getClientServiceConfig_SecurityRequestGeneratorServiceConfig() {
		return r("ClientServiceConfig", "securityRequestGeneratorServiceConfig");
	}

	public EReference getClientServiceConfig_SecurityResponseConsumerServiceConfig() {
		return r("ClientServiceConfig", "securityResponseConsumerServiceConfig");
	}

	public EClass getSecurityRequestGeneratorServiceConfig() {
		return c("SecurityRequestGeneratorServiceConfig");
	}

	public EReference getSecurityRequestGeneratorServiceConfig_Integrity() {
		return r("SecurityRequestGeneratorServiceConfig", "integrity");
	}

	public EReference getSecurityRequestGeneratorServiceConfig_Confidentiality() {
		return r("SecurityRequestGeneratorServiceConfig", "confidentiality");
	}

	public EReference getSecurityRequestGeneratorServiceConfig_SecurityToken() {
		return r("SecurityRequestGeneratorServiceConfig", "securityToken");
	}

	public EReference getSecurityRequestGeneratorServiceConfig_AddTimestamp() {
		return r("SecurityRequestGeneratorServiceConfig", "addTimestamp");
	}

	public EReference getSecurityRequestGeneratorServiceConfig_Property() {
		return r("SecurityRequestGeneratorServiceConfig", "property");
	}

	public EClass getSecurityResponseConsumerServiceConfig() {
		return c("SecurityResponseConsumerServiceConfig");
	}

	public EReference getSecurityResponseConsumerServiceConfig_RequiredIntegrity() {
		return r("SecurityResponseConsumerServiceConfig", "requiredIntegrity");
	}

	public EReference getSecurityResponseConsumerServiceConfig_RequiredConfidentiality() {
		return r("SecurityResponseConsumerServiceConfig", "requiredConfidentiality");
	}

	public EReference getSecurityResponseConsumerServiceConfig_RequiredSecurityToken() {
		return r("SecurityResponseConsumerServiceConfig", "requiredSecurityToken");
	}

	public EReference getSecurityResponseConsumerServiceConfig_AddTimestamp() {
		return r("SecurityResponseConsumerServiceConfig", "addTimestamp");
	}

	public EReference getSecurityResponseConsumerServiceConfig_Property() {
		return r("SecurityResponseConsumerServiceConfig", "property");
	}
}
