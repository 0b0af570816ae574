package com.ibm.etools.webservice.atk.was.ui.constants;

/** Stand-in for the maker's InfopopConstants: the help context ids of the editor's sections. */
public class InfopopConstants {
	private static final String PREFIX = "com.ibm.etools.webservice.atk.ui."; //$NON-NLS-1$

	public String getInfoPopWSCExtCompScopedRef() {
		return PREFIX + "wSCExtCompScopedRef"; //$NON-NLS-1$
	}

	public String getInfoPopWSCExtDefaultMap() {
		return PREFIX + "wSCExtDefaultMap"; //$NON-NLS-1$
	}

	public String getInfoPopWSCExtPortQnameBnd() {
		return PREFIX + "wSCExtPortQnameBnd"; //$NON-NLS-1$
	}

	public String getInfoPopWSCExtReqSendIntegrity() {
		return PREFIX + "wSCExtReqSendIntegrity"; //$NON-NLS-1$
	}

	public String getInfoPopWSCExtRespRecRequiredIntegrity() {
		return PREFIX + "wSCExtRespRecRequiredIntegrity"; //$NON-NLS-1$
	}

	public String getInfoPopWSCExtServiceRef() {
		return PREFIX + "wSCExtServiceRef"; //$NON-NLS-1$
	}

	public String getInfopopConfidentialParts() {
		return PREFIX + "confidentialParts"; //$NON-NLS-1$
	}

	public String getInfopopPortComponentBindingExt() {
		return PREFIX + "portComponentBindingExt"; //$NON-NLS-1$
	}

	public String getInfopopReferences() {
		return PREFIX + "references"; //$NON-NLS-1$
	}

	public String getInfopopRouteModule() {
		return PREFIX + "routeModule"; //$NON-NLS-1$
	}

	public String getInfopopWebServiceDescExt() {
		return PREFIX + "webServiceDescExt"; //$NON-NLS-1$
	}

	public String getInfopopWsbndCollCertStore() {
		return PREFIX + "wsbndCollCertStore"; //$NON-NLS-1$
	}

	public String getInfopopWsbndDefaultEPURI() {
		return PREFIX + "wsbndDefaultEPURI"; //$NON-NLS-1$
	}

	public String getInfopopWsbndDescBinding() {
		return PREFIX + "wsbndDescBinding"; //$NON-NLS-1$
	}

	public String getInfopopWsbndPCBinding() {
		return PREFIX + "wsbndPCBinding"; //$NON-NLS-1$
	}

	public String getInfopopWsbndParameters() {
		return PREFIX + "wsbndParameters"; //$NON-NLS-1$
	}

	public String getInfopopWsbndPortParameter() {
		return PREFIX + "wsbndPortParameter"; //$NON-NLS-1$
	}

	public String getInfopopWsbndReqRecEncryptionInfo() {
		return PREFIX + "wsbndReqRecEncryptionInfo"; //$NON-NLS-1$
	}

	public String getInfopopWsbndReqRecKeyLocators() {
		return PREFIX + "wsbndReqRecKeyLocators"; //$NON-NLS-1$
	}

	public String getInfopopWsbndReqRecSigningInfo() {
		return PREFIX + "wsbndReqRecSigningInfo"; //$NON-NLS-1$
	}

	public String getInfopopWsbndRouterModules() {
		return PREFIX + "wsbndRouterModules"; //$NON-NLS-1$
	}

	public String getInfopopWscbndRespRecTrustAnchor() {
		return PREFIX + "wscbndRespRecTrustAnchor"; //$NON-NLS-1$
	}
}
