package com.ibm.etools.webservice.wsext.impl;

import com.ibm.etools.webservice.wsext.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelFactory;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelObject;
import com.ibm.etools.webservice.wscommonext.impl.SecurityServiceConfigImpl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

// Stand-in for the server tools' wsext EMF model: creates its elements.
public class WsextFactoryImpl extends ModelFactory implements WsextFactory {
	protected ModelObject newObject(EClass eClass) {
		switch (eClass.getName()) {
		case "WsExtension":
			return new WsExtensionImpl();
		case "WsDescExt":
			return new WsDescExtImpl();
		case "PcBinding":
			return new PcBindingImpl();
		case "ServerServiceConfig":
			return new ServerServiceConfigImpl();
		case "SecurityRequestConsumerServiceConfig":
			return new SecurityRequestConsumerServiceConfigImpl();
		case "SecurityResponseGeneratorServiceConfig":
			return new SecurityResponseGeneratorServiceConfigImpl();
		default:
			return null;
		}
	}

	public WsextPackage getWsextPackage() {
		return WsextPackage.eINSTANCE;
	}

	public WsExtension createWsExtension() {
		return (WsExtension) create(getWsextPackage().getWsExtension());
	}

	public WsDescExt createWsDescExt() {
		return (WsDescExt) create(getWsextPackage().getWsDescExt());
	}

	public PcBinding createPcBinding() {
		return (PcBinding) create(getWsextPackage().getPcBinding());
	}

	public ServerServiceConfig createServerServiceConfig() {
		return (ServerServiceConfig) create(getWsextPackage().getServerServiceConfig());
	}

	public SecurityRequestConsumerServiceConfig createSecurityRequestConsumerServiceConfig() {
		return (SecurityRequestConsumerServiceConfig) create(getWsextPackage().getSecurityRequestConsumerServiceConfig());
	}

	public SecurityResponseGeneratorServiceConfig createSecurityResponseGeneratorServiceConfig() {
		return (SecurityResponseGeneratorServiceConfig) create(getWsextPackage().getSecurityResponseGeneratorServiceConfig());
	}

	public static class WsExtensionImpl extends ModelObject implements WsExtension {
		public String getRouterModuleName() {
			return (String) get("routerModuleName");
		}

		public void setRouterModuleName(String value) {
			set("routerModuleName", value);
		}

		public EList getWsDescExt() {
			return (EList) get("wsDescExt");
		}
	}

	public static class WsDescExtImpl extends ModelObject implements WsDescExt {
		public String getWsDescNameLink() {
			return (String) get("wsDescNameLink");
		}

		public void setWsDescNameLink(String value) {
			set("wsDescNameLink", value);
		}

		public EList getPcBinding() {
			return (EList) get("pcBinding");
		}
	}

	public static class PcBindingImpl extends ModelObject implements PcBinding {
		public String getPcNameLink() {
			return (String) get("pcNameLink");
		}

		public void setPcNameLink(String value) {
			set("pcNameLink", value);
		}

		public String getScope() {
			return (String) get("scope");
		}

		public void setScope(String value) {
			set("scope", value);
		}

		public ServerServiceConfig getServerServiceConfig() {
			return (ServerServiceConfig) get("serverServiceConfig");
		}

		public void setServerServiceConfig(ServerServiceConfig value) {
			set("serverServiceConfig", value);
		}
	}

	public static class ServerServiceConfigImpl extends ModelObject implements ServerServiceConfig {
		public String getActorURI() {
			return (String) get("actorURI");
		}

		public void setActorURI(String value) {
			set("actorURI", value);
		}

		public SecurityRequestConsumerServiceConfig getSecurityRequestConsumerServiceConfig() {
			return (SecurityRequestConsumerServiceConfig) get("securityRequestConsumerServiceConfig");
		}

		public void setSecurityRequestConsumerServiceConfig(SecurityRequestConsumerServiceConfig value) {
			set("securityRequestConsumerServiceConfig", value);
		}

		public SecurityResponseGeneratorServiceConfig getSecurityResponseGeneratorServiceConfig() {
			return (SecurityResponseGeneratorServiceConfig) get("securityResponseGeneratorServiceConfig");
		}

		public void setSecurityResponseGeneratorServiceConfig(SecurityResponseGeneratorServiceConfig value) {
			set("securityResponseGeneratorServiceConfig", value);
		}
	}

	public static class SecurityRequestConsumerServiceConfigImpl extends SecurityServiceConfigImpl.Consumer implements SecurityRequestConsumerServiceConfig {
		public EList getCaller() {
			return (EList) get("caller");
		}
	}

	public static class SecurityResponseGeneratorServiceConfigImpl extends SecurityServiceConfigImpl.Generator implements SecurityResponseGeneratorServiceConfig {
	}
}
