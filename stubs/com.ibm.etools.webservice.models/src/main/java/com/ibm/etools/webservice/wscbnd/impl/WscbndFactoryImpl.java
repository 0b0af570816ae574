package com.ibm.etools.webservice.wscbnd.impl;

import com.ibm.etools.webservice.wscbnd.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelFactory;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelObject;
import com.ibm.etools.webservice.wscommonbnd.impl.SecurityBindingConfigImpl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

// Stand-in for the server tools' wscbnd EMF model: creates its elements.
public class WscbndFactoryImpl extends ModelFactory implements WscbndFactory {
	protected ModelObject newObject(EClass eClass) {
		switch (eClass.getName()) {
		case "ClientBinding":
			return new ClientBindingImpl();
		case "ComponentScopedRefs":
			return new ComponentScopedRefsImpl();
		case "ServiceRef":
			return new ServiceRefImpl();
		case "PortQnameBinding":
			return new PortQnameBindingImpl();
		case "SecurityRequestGeneratorBindingConfig":
			return new SecurityRequestGeneratorBindingConfigImpl();
		case "SecurityResponseConsumerBindingConfig":
			return new SecurityResponseConsumerBindingConfigImpl();
		default:
			return null;
		}
	}

	public WscbndPackage getWscbndPackage() {
		return WscbndPackage.eINSTANCE;
	}

	public ClientBinding createClientBinding() {
		return (ClientBinding) create(getWscbndPackage().getClientBinding());
	}

	public ComponentScopedRefs createComponentScopedRefs() {
		return (ComponentScopedRefs) create(getWscbndPackage().getComponentScopedRefs());
	}

	public ServiceRef createServiceRef() {
		return (ServiceRef) create(getWscbndPackage().getServiceRef());
	}

	public PortQnameBinding createPortQnameBinding() {
		return (PortQnameBinding) create(getWscbndPackage().getPortQnameBinding());
	}

	public SecurityRequestGeneratorBindingConfig createSecurityRequestGeneratorBindingConfig() {
		return (SecurityRequestGeneratorBindingConfig) create(getWscbndPackage().getSecurityRequestGeneratorBindingConfig());
	}

	public SecurityResponseConsumerBindingConfig createSecurityResponseConsumerBindingConfig() {
		return (SecurityResponseConsumerBindingConfig) create(getWscbndPackage().getSecurityResponseConsumerBindingConfig());
	}

	public static class ClientBindingImpl extends ModelObject implements ClientBinding {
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

		public String getDeployedWSDLFile() {
			return (String) get("deployedWSDLFile");
		}

		public void setDeployedWSDLFile(String value) {
			set("deployedWSDLFile", value);
		}

		public EList getPortQnameBindings() {
			return (EList) get("portQnameBindings");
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

		public String getOverriddenEndpointURI() {
			return (String) get("overriddenEndpointURI");
		}

		public void setOverriddenEndpointURI(String value) {
			set("overriddenEndpointURI", value);
		}

		public String getSyncTimeout() {
			return (String) get("syncTimeout");
		}

		public void setSyncTimeout(String value) {
			set("syncTimeout", value);
		}

		public String getBasicAuthUserid() {
			return (String) get("basicAuthUserid");
		}

		public void setBasicAuthUserid(String value) {
			set("basicAuthUserid", value);
		}

		public String getBasicAuthPassword() {
			return (String) get("basicAuthPassword");
		}

		public void setBasicAuthPassword(String value) {
			set("basicAuthPassword", value);
		}

		public String getSslConfig() {
			return (String) get("sslConfig");
		}

		public void setSslConfig(String value) {
			set("sslConfig", value);
		}

		public SecurityRequestGeneratorBindingConfig getSecurityRequestGeneratorBindingConfig() {
			return (SecurityRequestGeneratorBindingConfig) get("securityRequestGeneratorBindingConfig");
		}

		public void setSecurityRequestGeneratorBindingConfig(SecurityRequestGeneratorBindingConfig value) {
			set("securityRequestGeneratorBindingConfig", value);
		}

		public SecurityResponseConsumerBindingConfig getSecurityResponseConsumerBindingConfig() {
			return (SecurityResponseConsumerBindingConfig) get("securityResponseConsumerBindingConfig");
		}

		public void setSecurityResponseConsumerBindingConfig(SecurityResponseConsumerBindingConfig value) {
			set("securityResponseConsumerBindingConfig", value);
		}
	}

	public static class SecurityRequestGeneratorBindingConfigImpl extends SecurityBindingConfigImpl.Generator implements SecurityRequestGeneratorBindingConfig {
	}

	public static class SecurityResponseConsumerBindingConfigImpl extends SecurityBindingConfigImpl.Consumer implements SecurityResponseConsumerBindingConfig {
	}
}
