package com.ibm.etools.webservice;

import com.ibm.etools.webservice.wsbnd.WsbndPackage;
import com.ibm.etools.webservice.wscbnd.WscbndPackage;
import com.ibm.etools.webservice.wscext.WscextPackage;
import com.ibm.etools.webservice.wsext.WsextPackage;

/**
 * Stand-in for the server tools' model initialisation: registers the binding and extension packages,
 * so that their files can be read.
 */
public final class WebServiceWASInit {
	private WebServiceWASInit() {
	}

	public static void init() {
		WsbndPackage.eINSTANCE.getName();
		WsextPackage.eINSTANCE.getName();
		WscbndPackage.eINSTANCE.getName();
		WscextPackage.eINSTANCE.getName();
	}
}
