package com.ibm.etools.webservice.wscommonbnd.impl;

import com.ibm.etools.webservice.wscommonbnd.CertStoreList;

import org.eclipse.emf.common.util.EList;

// Stand-in for the server tools' binding EMF models: what the security binding configurations of the
// request and response share, and what the consumers and the generators add.
public class SecurityBindingConfigImpl extends ModelObject {
	public CertStoreList getCertStoreList() {
		return (CertStoreList) get("certStoreList");
	}

	public void setCertStoreList(CertStoreList value) {
		set("certStoreList", value);
	}

	public EList getKeyLocator() {
		return (EList) get("keyLocator");
	}

	public EList getKeyInfo() {
		return (EList) get("keyInfo");
	}

	public EList getSigningInfo() {
		return (EList) get("signingInfo");
	}

	public EList getEncryptionInfo() {
		return (EList) get("encryptionInfo");
	}

	public EList getProperty() {
		return (EList) get("property");
	}

	public static class Consumer extends SecurityBindingConfigImpl {
		public EList getTrustAnchor() {
			return (EList) get("trustAnchor");
		}

		public EList getTokenConsumer() {
			return (EList) get("tokenConsumer");
		}
	}

	public static class Generator extends SecurityBindingConfigImpl {
		public EList getTokenGenerator() {
			return (EList) get("tokenGenerator");
		}
	}
}
