package com.ibm.etools.webservice.wsbnd.impl;

import com.ibm.etools.webservice.wsbnd.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelFactory;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelObject;
import com.ibm.etools.webservice.wscommonbnd.impl.SecurityBindingConfigImpl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

// Stand-in for the server tools' wsbnd EMF model: creates its elements.
public class WsbndFactoryImpl extends ModelFactory implements WsbndFactory {
	protected ModelObject newObject(EClass eClass) {
		switch (eClass.getName()) {
		case "WSBinding":
			return new WSBindingImpl();
		case "RouterModule":
			return new RouterModuleImpl();
		case "WSDescBinding":
			return new WSDescBindingImpl();
		case "DefaultEndpointURIPrefix":
			return new DefaultEndpointURIPrefixImpl();
		case "PCBinding":
			return new PCBindingImpl();
		case "SecurityRequestConsumerBindingConfig":
			return new SecurityRequestConsumerBindingConfigImpl();
		case "SecurityResponseGeneratorBindingConfig":
			return new SecurityResponseGeneratorBindingConfigImpl();
		default:
			return null;
		}
	}

	public WsbndPackage getWsbndPackage() {
		return WsbndPackage.eINSTANCE;
	}

	public WSBinding createWSBinding() {
		return (WSBinding) create(getWsbndPackage().getWSBinding());
	}

	public RouterModule createRouterModule() {
		return (RouterModule) create(getWsbndPackage().getRouterModule());
	}

	public WSDescBinding createWSDescBinding() {
		return (WSDescBinding) create(getWsbndPackage().getWSDescBinding());
	}

	public DefaultEndpointURIPrefix createDefaultEndpointURIPrefix() {
		return (DefaultEndpointURIPrefix) create(getWsbndPackage().getDefaultEndpointURIPrefix());
	}

	public PCBinding createPCBinding() {
		return (PCBinding) create(getWsbndPackage().getPCBinding());
	}

	public SecurityRequestConsumerBindingConfig createSecurityRequestConsumerBindingConfig() {
		return (SecurityRequestConsumerBindingConfig) create(getWsbndPackage().getSecurityRequestConsumerBindingConfig());
	}

	public SecurityResponseGeneratorBindingConfig createSecurityResponseGeneratorBindingConfig() {
		return (SecurityResponseGeneratorBindingConfig) create(getWsbndPackage().getSecurityResponseGeneratorBindingConfig());
	}

	public static class WSBindingImpl extends ModelObject implements WSBinding {
		public EList getRouterModules() {
			return (EList) get("routerModules");
		}

		public EList getWsdescBindings() {
			return (EList) get("wsdescBindings");
		}
	}

	public static class RouterModuleImpl extends ModelObject implements RouterModule {
		public String getTransport() {
			return (String) get("transport");
		}

		public void setTransport(String value) {
			set("transport", value);
		}

		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}
	}

	public static class WSDescBindingImpl extends ModelObject implements WSDescBinding {
		public String getWsDescNameLink() {
			return (String) get("wsDescNameLink");
		}

		public void setWsDescNameLink(String value) {
			set("wsDescNameLink", value);
		}

		public EList getDefaultEndpointURIPrefixes() {
			return (EList) get("defaultEndpointURIPrefixes");
		}

		public EList getPcBindings() {
			return (EList) get("pcBindings");
		}

		public EList getParameters() {
			return (EList) get("parameters");
		}
	}

	public static class DefaultEndpointURIPrefixImpl extends ModelObject implements DefaultEndpointURIPrefix {
		public String getText() {
			return (String) get("text");
		}

		public void setText(String value) {
			set("text", value);
		}
	}

	public static class PCBindingImpl extends ModelObject implements PCBinding {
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

		public EList getParameters() {
			return (EList) get("parameters");
		}

		public SecurityRequestConsumerBindingConfig getSecurityRequestConsumerBindingConfig() {
			return (SecurityRequestConsumerBindingConfig) get("securityRequestConsumerBindingConfig");
		}

		public void setSecurityRequestConsumerBindingConfig(SecurityRequestConsumerBindingConfig value) {
			set("securityRequestConsumerBindingConfig", value);
		}

		public SecurityResponseGeneratorBindingConfig getSecurityResponseGeneratorBindingConfig() {
			return (SecurityResponseGeneratorBindingConfig) get("securityResponseGeneratorBindingConfig");
		}

		public void setSecurityResponseGeneratorBindingConfig(SecurityResponseGeneratorBindingConfig value) {
			set("securityResponseGeneratorBindingConfig", value);
		}
	}

	public static class SecurityRequestConsumerBindingConfigImpl extends SecurityBindingConfigImpl.Consumer implements SecurityRequestConsumerBindingConfig {
	}

	public static class SecurityResponseGeneratorBindingConfigImpl extends SecurityBindingConfigImpl.Generator implements SecurityResponseGeneratorBindingConfig {
	}
}
