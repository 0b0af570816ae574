package com.ibm.etools.webservice.wscommonext;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

// Stand-in for the server tools' wscommonext EMF model: its classes and features.
public interface WscommonextPackage extends EPackage {
	String eNS_URI = "wscommonext.xmi";

	WscommonextPackage eINSTANCE = com.ibm.etools.webservice.wscommonext.impl.WscommonextPackageImpl.init();

	EClass getIntegrity();

	EAttribute getIntegrity_Name();

	EAttribute getIntegrity_Order();

	EClass getConfidentiality();

	EAttribute getConfidentiality_Name();

	EAttribute getConfidentiality_Order();

	EClass getRequiredIntegrity();

	EAttribute getRequiredIntegrity_Name();

	EAttribute getRequiredIntegrity_Usage();

	EClass getRequiredConfidentiality();

	EAttribute getRequiredConfidentiality_Name();

	EAttribute getRequiredConfidentiality_Usage();

	EClass getSecurityToken();

	EAttribute getSecurityToken_Name();

	EAttribute getSecurityToken_Uri();

	EAttribute getSecurityToken_LocalName();

	EClass getRequiredSecurityToken();

	EAttribute getRequiredSecurityToken_Name();

	EAttribute getRequiredSecurityToken_Uri();

	EAttribute getRequiredSecurityToken_LocalName();

	EAttribute getRequiredSecurityToken_Usage();

	EClass getCaller();

	EAttribute getCaller_Name();

	EAttribute getCaller_Part();

	EAttribute getCaller_Uri();

	EAttribute getCaller_LocalName();

	EClass getAddTimestamp();

	EAttribute getAddTimestamp_Expires();

	EClass getProperty();

	EAttribute getProperty_Name();

	EAttribute getProperty_Value();
}
