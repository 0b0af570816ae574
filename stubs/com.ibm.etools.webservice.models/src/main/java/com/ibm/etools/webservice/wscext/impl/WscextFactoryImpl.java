package com.ibm.etools.webservice.wscext.impl;

import com.ibm.etools.webservice.wscext.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelFactory;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelObject;
import com.ibm.etools.webservice.wscommonext.impl.SecurityServiceConfigImpl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

// Stand-in for the server tools' wscext EMF model: creates its elements.
public class WscextFactoryImpl extends ModelFactory implements WscextFactory {
	/**
	 * Only the EClass name is checked here, so a class of that name from any package gets these
	 * objects, and an unknown name gives null; a generated EMF factory switches on the class ID of
	 * its own package and throws IllegalArgumentException for a class it does not know.
	 */
	protected ModelObject newObject(EClass eClass) {
		switch (eClass.getName()) {
		case "WsClientExtension":
			return new WsClientExtensionImpl();
		case "ComponentScopedRefs":
			return new ComponentScopedRefsImpl();
		case "ServiceRef":
			return new ServiceRefImpl();
		case "DefaultMapping":
			return new DefaultMappingImpl();
		case "PortQnameBinding":
			return new PortQnameBindingImpl();
		case "ClientServiceConfig":
			return new ClientServiceConfigImpl();
		case "SecurityRequestGeneratorServiceConfig":
			return new SecurityRequestGeneratorServiceConfigImpl();
		case "SecurityResponseConsumerServiceConfig":
			return new SecurityResponseConsumerServiceConfigImpl();
		default:
			return null;
		}
	}

	public WscextPackage getWscextPackage() {
		return WscextPackage.eINSTANCE;
	}

	public WsClientExtension createWsClientExtension() {
		return (WsClientExtension) create(getWscextPackage().getWsClientExtension());
	}

	public ComponentScopedRefs createComponentScopedRefs() {
		return (ComponentScopedRefs) create(getWscextPackage().getComponentScopedRefs());
	}

	public ServiceRef createServiceRef() {
		return (ServiceRef) create(getWscextPackage().getServiceRef());
	}

	public DefaultMapping createDefaultMapping() {
		return (DefaultMapping) create(getWscextPackage().getDefaultMapping());
	}

	public PortQnameBinding createPortQnameBinding() {
		return (PortQnameBinding) create(getWscextPackage().getPortQnameBinding());
	}

	public ClientServiceConfig createClientServiceConfig() {
		return (ClientServiceConfig) create(getWscextPackage().getClientServiceConfig());
	}

	public SecurityRequestGeneratorServiceConfig createSecurityRequestGeneratorServiceConfig() {
		return (SecurityRequestGeneratorServiceConfig) create(getWscextPackage().getSecurityRequestGeneratorServiceConfig());
	}

	public SecurityResponseConsumerServiceConfig createSecurityResponseConsumerServiceConfig() {
		return (SecurityResponseConsumerServiceConfig) create(getWscextPackage().getSecurityResponseConsumerServiceConfig());
	}

	public static class WsClientExtensionImpl extends ModelObject implements WsClientExtension {
		public EList getServiceRefs() {
			return (EList) get("serviceRefs");
		}

		public EList getComponentScopedRefs() {
			return (EList) get("componentScopedRefs");
		}
	}

	public static class ComponentScopedRefsImpl extends ModelObject implements ComponentScopedRefs {
		public String getComponentNameLink() {
			return (String) get("componentNameLink");
		}

		public void setComponentNameLink(String value) {
			set("componentNameLink", value);
		}

		public EList getServiceRefs() {
			return (EList) get("serviceRefs");
		}
	}

	public static class ServiceRefImpl extends ModelObject implements ServiceRef {
		public String getServiceRefLink() {
			return (String) get("serviceRefLink");
		}

		public void setServiceRefLink(String value) {
			set("serviceRefLink", value);
		}

		public String getUddiRef() {
			return (String) get("uddiRef");
		}

		public void setUddiRef(String value) {
			set("uddiRef", value);
		}

		public String getWsdlFile() {
			return (String) get("wsdlFile");
		}

		public void setWsdlFile(String value) {
			set("wsdlFile", value);
		}

		public EList getDefaultMappings() {
			return (EList) get("defaultMappings");
		}

		public EList getPortQnameBindings() {
			return (EList) get("portQnameBindings");
		}
	}

	public static class DefaultMappingImpl extends ModelObject implements DefaultMapping {
		public String getPortTypeNamespace() {
			return (String) get("portTypeNamespace");
		}

		public void setPortTypeNamespace(String value) {
			set("portTypeNamespace", value);
		}

		public String getPortTypeLocalName() {
			return (String) get("portTypeLocalName");
		}

		public void setPortTypeLocalName(String value) {
			set("portTypeLocalName", value);
		}

		public String getPortNamespace() {
			return (String) get("portNamespace");
		}

		public void setPortNamespace(String value) {
			set("portNamespace", value);
		}

		public String getPortLocalName() {
			return (String) get("portLocalName");
		}

		public void setPortLocalName(String value) {
			set("portLocalName", value);
		}
	}

	public static class PortQnameBindingImpl extends ModelObject implements PortQnameBinding {
		public String getPortQnameNamespaceLink() {
			return (String) get("portQnameNamespaceLink");
		}

		public void setPortQnameNamespaceLink(String value) {
			set("portQnameNamespaceLink", value);
		}

		public String getPortQnameLocalNameLink() {
			return (String) get("portQnameLocalNameLink");
		}

		public void setPortQnameLocalNameLink(String value) {
			set("portQnameLocalNameLink", value);
		}

		public ClientServiceConfig getClientServiceConfig() {
			return (ClientServiceConfig) get("clientServiceConfig");
		}

		public void setClientServiceConfig(ClientServiceConfig value) {
			set("clientServiceConfig", value);
		}
	}

	public static class ClientServiceConfigImpl extends ModelObject implements ClientServiceConfig {
		public String getActorURI() {
			return (String) get("actorURI");
		}

		public void setActorURI(String value) {
			set("actorURI", value);
		}

		public SecurityRequestGeneratorServiceConfig getSecurityRequestGeneratorServiceConfig() {
			return (SecurityRequestGeneratorServiceConfig) get("securityRequestGeneratorServiceConfig");
		}

		public void setSecurityRequestGeneratorServiceConfig(SecurityRequestGeneratorServiceConfig value) {
			set("securityRequestGeneratorServiceConfig", value);
		}

		public SecurityResponseConsumerServiceConfig getSecurityResponseConsumerServiceConfig() {
			return (SecurityResponseConsumerServiceConfig) get("securityResponseConsumerServiceConfig");
		}

		public void setSecurityResponseConsumerServiceConfig(SecurityResponseConsumerServiceConfig value) {
			set("securityResponseConsumerServiceConfig", value);
		}
	}

	public static class SecurityRequestGeneratorServiceConfigImpl extends SecurityServiceConfigImpl.Generator implements SecurityRequestGeneratorServiceConfig {
	}

	public static class SecurityResponseConsumerServiceConfigImpl extends SecurityServiceConfigImpl.Consumer implements SecurityResponseConsumerServiceConfig {
	}
}
