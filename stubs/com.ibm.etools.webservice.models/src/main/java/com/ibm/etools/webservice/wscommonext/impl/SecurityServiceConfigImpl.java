package com.ibm.etools.webservice.wscommonext.impl;

import com.ibm.etools.webservice.wscommonbnd.impl.ModelObject;
import com.ibm.etools.webservice.wscommonext.AddTimestamp;

import org.eclipse.emf.common.util.EList;

// Stand-in for the server tools' extension EMF models: what the security service configurations of the
// request and response share, and what the consumers and the generators add.
public class SecurityServiceConfigImpl extends ModelObject {
	public AddTimestamp getAddTimestamp() {
		return (AddTimestamp) get("addTimestamp");
	}

	public void setAddTimestamp(AddTimestamp value) {
		set("addTimestamp", value);
	}

	public EList getProperty() {
		return (EList) get("property");
	}

	public static class Consumer extends SecurityServiceConfigImpl {
		public EList getRequiredIntegrity() {
			return (EList) get("requiredIntegrity");
		}

		public EList getRequiredConfidentiality() {
			return (EList) get("requiredConfidentiality");
		}

		public EList getRequiredSecurityToken() {
			return (EList) get("requiredSecurityToken");
		}
	}

	public static class Generator extends SecurityServiceConfigImpl {
		public EList getIntegrity() {
			return (EList) get("integrity");
		}

		public EList getConfidentiality() {
			return (EList) get("confidentiality");
		}

		public EList getSecurityToken() {
			return (EList) get("securityToken");
		}
	}
}
