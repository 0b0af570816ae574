package com.ibm.etools.webservice.wscommonext.impl;

import com.ibm.etools.webservice.wscommonext.*;
import com.ibm.etools.webservice.wscommonbnd.impl.ModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wscommonext EMF model: the package, built at run time.
public class WscommonextPackageImpl extends ModelPackage implements WscommonextPackage {
	private WscommonextPackageImpl() {
		super("wscommonext", eNS_URI, new WscommonextFactoryImpl());
		cls("Integrity", Integrity.class, "name", "order");
		cls("Confidentiality", Confidentiality.class, "name", "order");
		cls("RequiredIntegrity", RequiredIntegrity.class, "name", "usage");
		cls("RequiredConfidentiality", RequiredConfidentiality.class, "name", "usage");
		cls("SecurityToken", SecurityToken.class, "name", "uri", "localName");
		cls("RequiredSecurityToken", RequiredSecurityToken.class, "name", "uri", "localName", "usage");
		cls("Caller", Caller.class, "name", "part", "uri", "localName");
		cls("AddTimestamp", AddTimestamp.class, "expires");
		cls("Property", Property.class, "name", "value");
		ref(c("Caller"), "properties", c("Property"), true);
	}

	/**
	 * Each call builds and returns a new package, unlike the init of an EMF-generated package,
	 * which returns the instance already in the EPackage registry when called again.
	 */
	public static WscommonextPackage init() {
		return new WscommonextPackageImpl();
	}

	public EClass getIntegrity() {
		return c("Integrity");
	}

	public EAttribute getIntegrity_Name() {
		return a("Integrity", "name");
	}

	public EAttribute getIntegrity_Order() {
		return a("Integrity", "order");
	}

	public EClass getConfidentiality() {
		return c("Confidentiality");
	}

	public EAttribute getConfidentiality_Name() {
		return a("Confidentiality", "name");
	}

	public EAttribute getConfidentiality_Order() {
		return a("Confidentiality", "order");
	}

	public EClass getRequiredIntegrity() {
		return c("RequiredIntegrity");
	}

	public EAttribute getRequiredIntegrity_Name() {
		return a("RequiredIntegrity", "name");
	}

	public EAttribute getRequiredIntegrity_Usage() {
		return a("RequiredIntegrity", "usage");
	}

	public EClass getRequiredConfidentiality() {
		return c("RequiredConfidentiality");
	}

	public EAttribute getRequiredConfidentiality_Name() {
		return a("RequiredConfidentiality", "name");
	}

	public EAttribute getRequiredConfidentiality_Usage() {
		return a("RequiredConfidentiality", "usage");
	}

	public EClass getSecurityToken() {
		return c("SecurityToken");
	}

	public EAttribute getSecurityToken_Name() {
		return a("SecurityToken", "name");
	}

	public EAttribute getSecurityToken_Uri() {
		return a("SecurityToken", "uri");
	}

	public EAttribute getSecurityToken_LocalName() {
		return a("SecurityToken", "localName");
	}

	public EClass getRequiredSecurityToken() {
		return c("RequiredSecurityToken");
	}

	public EAttribute getRequiredSecurityToken_Name() {
		return a("RequiredSecurityToken", "name");
	}

	public EAttribute getRequiredSecurityToken_Uri() {
		return a("RequiredSecurityToken", "uri");
	}

	public EAttribute getRequiredSecurityToken_LocalName() {
		return a("RequiredSecurityToken", "localName");
	}

	public EAttribute getRequiredSecurityToken_Usage() {
		return a("RequiredSecurityToken", "usage");
	}

	public EClass getCaller() {
		return c("Caller");
	}

	public EAttribute getCaller_Name() {
		return a("Caller", "name");
	}

	public EAttribute getCaller_Part() {
		return a("Caller", "part");
	}

	public EAttribute getCaller_Uri() {
		return a("Caller", "uri");
	}

	public EAttribute getCaller_LocalName() {
		return a("Caller", "localName");
	}

	public EClass getAddTimestamp() {
		return c("AddTimestamp");
	}

	public EAttribute getAddTimestamp_Expires() {
		return a("AddTimestamp", "expires");
	}

	public EClass getProperty() {
		return c("Property");
	}

	public EAttribute getProperty_Name() {
		return a("Property", "name");
	}

	public EAttribute getProperty_Value() {
		return a("Property", "value");
	}
}
