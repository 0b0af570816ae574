package com.ibm.etools.webservice.wscommonext.impl;

import com.ibm.etools.webservice.wscommonext.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelFactory;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelObject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

// Stand-in for the server tools' wscommonext EMF model: creates its elements.
public class WscommonextFactoryImpl extends ModelFactory implements WscommonextFactory {
	protected ModelObject newObject(EClass eClass) {
		switch (eClass.getName()) {
		case "Integrity":
			return new IntegrityImpl();
		case "Confidentiality":
			return new ConfidentialityImpl();
		case "RequiredIntegrity":
			return new RequiredIntegrityImpl();
		case "RequiredConfidentiality":
			return new RequiredConfidentialityImpl();
		case "SecurityToken":
			return new SecurityTokenImpl();
		case "RequiredSecurityToken":
			return new RequiredSecurityTokenImpl();
		case "Caller":
			return new CallerImpl();
		case "AddTimestamp":
			return new AddTimestampImpl();
		case "Property":
			return new PropertyImpl();
		// Any other class name gives null here. A generated EMF factory instead throws
		// IllegalArgumentException for a class it does not know.
		default:
			return null;
		}
	}

	public WscommonextPackage getWscommonextPackage() {
		return WscommonextPackage.eINSTANCE;
	}

	public Integrity createIntegrity() {
		return (Integrity) create(getWscommonextPackage().getIntegrity());
	}

	public Confidentiality createConfidentiality() {
		return (Confidentiality) create(getWscommonextPackage().getConfidentiality());
	}

	public RequiredIntegrity createRequiredIntegrity() {
		return (RequiredIntegrity) create(getWscommonextPackage().getRequiredIntegrity());
	}

	public RequiredConfidentiality createRequiredConfidentiality() {
		return (RequiredConfidentiality) create(getWscommonextPackage().getRequiredConfidentiality());
	}

	public SecurityToken createSecurityToken() {
		return (SecurityToken) create(getWscommonextPackage().getSecurityToken());
	}

	public RequiredSecurityToken createRequiredSecurityToken() {
		return (RequiredSecurityToken) create(getWscommonextPackage().getRequiredSecurityToken());
	}

	public Caller createCaller() {
		return (Caller) create(getWscommonextPackage().getCaller());
	}

	public AddTimestamp createAddTimestamp() {
		return (AddTimestamp) create(getWscommonextPackage().getAddTimestamp());
	}

	public Property createProperty() {
		return (Property) create(getWscommonextPackage().getProperty());
	}

	public static class IntegrityImpl extends ModelObject implements Integrity {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getOrder() {
			return (String) get("order");
		}

		public void setOrder(String value) {
			set("order", value);
		}
	}

	public static class ConfidentialityImpl extends ModelObject implements Confidentiality {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getOrder() {
			return (String) get("order");
		}

		public void setOrder(String value) {
			set("order", value);
		}
	}

	public static class RequiredIntegrityImpl extends ModelObject implements RequiredIntegrity {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getUsage() {
			return (String) get("usage");
		}

		public void setUsage(String value) {
			set("usage", value);
		}
	}

	public static class RequiredConfidentialityImpl extends ModelObject implements RequiredConfidentiality {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getUsage() {
			return (String) get("usage");
		}

		public void setUsage(String value) {
			set("usage", value);
		}
	}

	public static class SecurityTokenImpl extends ModelObject implements SecurityToken {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getUri() {
			return (String) get("uri");
		}

		public void setUri(String value) {
			set("uri", value);
		}

		public String getLocalName() {
			return (String) get("localName");
		}

		public void setLocalName(String value) {
			set("localName", value);
		}
	}

	public static class RequiredSecurityTokenImpl extends ModelObject implements RequiredSecurityToken {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getUri() {
			return (String) get("uri");
		}

		public void setUri(String value) {
			set("uri", value);
		}

		public String getLocalName() {
			return (String) get("localName");
		}

		public void setLocalName(String value) {
			set("localName", value);
		}

		public String getUsage() {
			return (String) get("usage");
		}

		public void setUsage(String value) {
			set("usage", value);
		}

		public void setUsage(UsageType value) {
			set("usage", value.getLiteral());
		}
	}

	public static class CallerImpl extends ModelObject implements Caller {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getPart() {
			return (String) get("part");
		}

		public void setPart(String value) {
			set("part", value);
		}

		public String getUri() {
			return (String) get("uri");
		}

		public void setUri(String value) {
			set("uri", value);
		}

		public String getLocalName() {
			return (String) get("localName");
		}

		public void setLocalName(String value) {
			set("localName", value);
		}

		public EList getProperties() {
			return (EList) get("properties");
		}
	}

	public static class AddTimestampImpl extends ModelObject implements AddTimestamp {
		public String getExpires() {
			return (String) get("expires");
		}

		public void setExpires(String value) {
			set("expires", value);
		}
	}

	public static class PropertyImpl extends ModelObject implements Property {
		public String getName() {
			return (String) get("name");
		}

		public void setName(String value) {
			set("name", value);
		}

		public String getValue() {
			return (String) get("value");
		}

		public void setValue(String value) {
			set("value", value);
		}
	}
}
