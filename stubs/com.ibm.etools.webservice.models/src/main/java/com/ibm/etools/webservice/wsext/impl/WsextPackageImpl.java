package com.ibm.etools.webservice.wsext.impl;

import com.ibm.etools.webservice.wsext.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wsext EMF model: the package, built at run time.
public class WsextPackageImpl extends ModelPackage implements WsextPackage {
	private WsextPackageImpl() {
		super("wsext", eNS_URI, new WsextFactoryImpl());
		cls("WsExtension", WsExtension.class, "routerModuleName");
		cls("WsDescExt", WsDescExt.class, "wsDescNameLink");
		cls("PcBinding", PcBinding.class, "pcNameLink", "scope");
		cls("ServerServiceConfig", ServerServiceConfig.class, "actorURI");
		cls("SecurityRequestConsumerServiceConfig", SecurityRequestConsumerServiceConfig.class);
		cls("SecurityResponseGeneratorServiceConfig", SecurityResponseGeneratorServiceConfig.class);
		ref(c("WsExtension"), "wsDescExt", c("WsDescExt"), true);
		ref(c("WsDescExt"), "pcBinding", c("PcBinding"), true);
		ref(c("PcBinding"), "serverServiceConfig", c("ServerServiceConfig"), false);
		ref(c("ServerServiceConfig"), "securityRequestConsumerServiceConfig", c("SecurityRequestConsumerServiceConfig"), false);
		ref(c("ServerServiceConfig"), "securityResponseGeneratorServiceConfig", c("SecurityResponseGeneratorServiceConfig"), false);
		ref(c("SecurityRequestConsumerServiceConfig"), "requiredIntegrity", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getRequiredIntegrity(), true);
		ref(c("SecurityRequestConsumerServiceConfig"), "requiredConfidentiality", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getRequiredConfidentiality(), true);
		ref(c("SecurityRequestConsumerServiceConfig"), "requiredSecurityToken", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getRequiredSecurityToken(), true);
		ref(c("SecurityRequestConsumerServiceConfig"), "caller", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getCaller(), true);
		ref(c("SecurityRequestConsumerServiceConfig"), "addTimestamp", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getAddTimestamp(), false);
		ref(c("SecurityRequestConsumerServiceConfig"), "property", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getProperty(), true);
		ref(c("SecurityResponseGeneratorServiceConfig"), "integrity", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getIntegrity(), true);
		ref(c("SecurityResponseGeneratorServiceConfig"), "confidentiality", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getConfidentiality(), true);
		ref(c("SecurityResponseGeneratorServiceConfig"), "securityToken", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getSecurityToken(), true);
		ref(c("SecurityResponseGeneratorServiceConfig"), "addTimestamp", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getAddTimestamp(), false);
		ref(c("SecurityResponseGeneratorServiceConfig"), "property", com.ibm.etools.webservice.wscommonext.WscommonextPackage.eINSTANCE.getProperty(), true);
	}

	/**
	 * Each call builds and returns a new package, unlike the init of an EMF-generated package,
	 * which returns the instance already in the EPackage registry when called again.
	 */
	public static WsextPackage init() {
		return new WsextPackageImpl();
	}

	public EClass getWsExtension() {
		return c("WsExtension");
	}

	public EAttribute getWsExtension_RouterModuleName() {
		return a("WsExtension", "routerModuleName");
	}

	public EReference getWsExtension_WsDescExt() {
		return r("WsExtension", "wsDescExt");
	}

	public EClass getWsDescExt() {
		return c("WsDescExt");
	}

	public EAttribute getWsDescExt_WsDescNameLink() {
		return a("WsDescExt", "wsDescNameLink");
	}

	public EReference getWsDescExt_PcBinding() {
		return r("WsDescExt", "pcBinding");
	}

	public EClass getPcBinding() {
		return c("PcBinding");
	}

	public EAttribute getPcBinding_PcNameLink() {
		return a("PcBinding", "pcNameLink");
	}

	public EAttribute getPcBinding_Scope() {
		return a("PcBinding", "scope");
	}

	public EReference getPcBinding_ServerServiceConfig() {
		return r("PcBinding", "serverServiceConfig");
	}

	public EClass getServerServiceConfig() {
		return c("ServerServiceConfig");
	}

	public EAttribute getServerServiceConfig_ActorURI() {
		return a("ServerServiceConfig", "actorURI");
	}

	public EReference getServerServiceConfig_SecurityRequestConsumerServiceConfig() {
		return r("ServerServiceConfig", "securityRequestConsumerServiceConfig");
	}

	public EReference getServerServiceConfig_SecurityResponseGeneratorServiceConfig() {
		return r("ServerServiceConfig", "securityResponseGeneratorServiceConfig");
	}

	public EClass getSecurityRequestConsumerServiceConfig() {
		return c("SecurityRequestConsumerServiceConfig");
	}

	public EReference getSecurityRequestConsumerServiceConfig_RequiredIntegrity() {
		return r("SecurityRequestConsumerServiceConfig", "requiredIntegrity");
	}

	public EReference getSecurityRequestConsumerServiceConfig_RequiredConfidentiality() {
		return r("SecurityRequestConsumerServiceConfig", "requiredConfidentiality");
	}

	public EReference getSecurityRequestConsumerServiceConfig_RequiredSecurityToken() {
		return r("SecurityRequestConsumerServiceConfig", "requiredSecurityToken");
	}

	public EReference getSecurityRequestConsumerServiceConfig_Caller() {
		return r("SecurityRequestConsumerServiceConfig", "caller");
	}

	public EReference getSecurityRequestConsumerServiceConfig_AddTimestamp() {
		return r("SecurityRequestConsumerServiceConfig", "addTimestamp");
	}

	public EReference getSecurityRequestConsumerServiceConfig_Property() {
		return r("SecurityRequestConsumerServiceConfig", "property");
	}

	public EClass getSecurityResponseGeneratorServiceConfig() {
		return c("SecurityResponseGeneratorServiceConfig");
	}

	public EReference getSecurityResponseGeneratorServiceConfig_Integrity() {
		return r("SecurityResponseGeneratorServiceConfig", "integrity");
	}

	public EReference getSecurityResponseGeneratorServiceConfig_Confidentiality() {
		return r("SecurityResponseGeneratorServiceConfig", "confidentiality");
	}

	public EReference getSecurityResponseGeneratorServiceConfig_SecurityToken() {
		return r("SecurityResponseGeneratorServiceConfig", "securityToken");
	}

	public EReference getSecurityResponseGeneratorServiceConfig_AddTimestamp() {
		return r("SecurityResponseGeneratorServiceConfig", "addTimestamp");
	}

	public EReference getSecurityResponseGeneratorServiceConfig_Property() {
		return r("SecurityResponseGeneratorServiceConfig", "property");
	}
}
