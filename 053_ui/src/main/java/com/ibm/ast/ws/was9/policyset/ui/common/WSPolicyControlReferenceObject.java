/*
 * Holds the WS-Policy settings of one resource. These are whether policy is exported in WSDL,
 * whether wsMex is supported, the policy set name and binding for wsMex, related URIs, and an
 * ignored flag. Subclasses only supply the control file name. reset sets every field to false or
 * null, and both constructors start from it.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

public abstract class WSPolicyControlReferenceObject {

	protected boolean exportPolicyInWSDL;
	protected boolean wsMexSupported;
	
	protected String wsMexPolicySetName;
	protected String wsMexPolicySetBinding;
	
	protected String wsMexResourceMetadataEndpointURI;
	protected String resource;
	protected String serviceEndpointURI;
	private boolean ignored;
	
	public abstract String getPolicyControlFilename();	
		
	public WSPolicyControlReferenceObject() {
		reset();
	}

    /**
     * Chains to the no-argument constructor so reset runs first, then overrides the two flags.
     */
    public WSPolicyControlReferenceObject(boolean exportPolicyInWSDL,boolean wsMexSupported) {
    	this();
		this.exportPolicyInWSDL = exportPolicyInWSDL;
		this.wsMexSupported = wsMexSupported;
	}

	public boolean isExportPolicyInWSDL() {
		return exportPolicyInWSDL;
	}

	public void setExportPolicyInWSDL(boolean exportPolicyInWSDL) {
		this.exportPolicyInWSDL = exportPolicyInWSDL;
	}

	/**
	 * True when either flag is set; for example, export false with wsMex true still counts as
	 * enabled.
	 */
	public boolean isWSPolicyEnabled() {
        return exportPolicyInWSDL || wsMexSupported;
	}

	public boolean isWsMexSupported() {
		return wsMexSupported;
	}

	/**
	 * True only when both the wsMex policy set name and binding are null, the state that
	 * clearWSMexMessageSecurity and reset produce.
	 */
	public boolean isWSMexSecuredByTransportOnly() {
		return ((wsMexPolicySetBinding == null) && (wsMexPolicySetName == null));
	}
	
	public void setWsMexSupported(boolean wsMexSupported) {
		this.wsMexSupported = wsMexSupported;
	}

	public String getResource( ) {
		return resource;
	}

	public void setResource( String resource) {
		this.resource = resource;
	}

	public String getWsMexPolicySetName() {
		return wsMexPolicySetName;
	}

	public void setWsMexPolicySetName(String wsMexPolicySetName) {
		this.wsMexPolicySetName = wsMexPolicySetName;
	}

	public String getWsMexPolicySetBinding() {
		return wsMexPolicySetBinding;
	}

	public void setWsMexPolicySetBinding(String wsMexPolicySetBinding) {
		this.wsMexPolicySetBinding = wsMexPolicySetBinding;
	}

	public String getWsMexResourceMetadataEndpointURI() {
		return wsMexResourceMetadataEndpointURI;
	}

	public void setWsMexResourceMetadataEndpointURI(
			String wsMexResourceMetadataEndpointURI) {
		this.wsMexResourceMetadataEndpointURI = wsMexResourceMetadataEndpointURI;
	}
	
	/**
	 * Debug listing; serviceEndpointURI and ignored are not included.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("Members: \n");
		result.append("resource: " + resource + "\n");
		result.append("exportPolicyInWSDL: " + exportPolicyInWSDL + "\n");
		result.append("wsMexSupported: " + wsMexSupported  + "\n");
		result.append("wsMexPolicySetName: " + wsMexPolicySetName  + "\n");
		result.append("wsMexPolicySetBinding: " + wsMexPolicySetBinding  + "\n");
		result.append("wsMexResourceMetadataEndpointURI: " + wsMexResourceMetadataEndpointURI  + "\n");
		return result.toString();
	}

	public String getServiceEndpointURI() {
		return serviceEndpointURI;
	}

	public void setServiceEndpointURI(String serviceEndpointURI) {
		this.serviceEndpointURI = serviceEndpointURI;
	}
	
	public void clearWSMexMessageSecurity() {
		wsMexPolicySetBinding = null;
		wsMexPolicySetName = null;
		
	}

	/**
	 * Public, so one object can be cleared and reused. The ignored flag is cleared along with the
	 * rest.
	 */
	public void reset() {
		exportPolicyInWSDL = false;
		wsMexSupported = false;
		ignored = false;

		wsMexPolicySetBinding = null;
		wsMexPolicySetName = null;
		resource = null;
		
		wsMexResourceMetadataEndpointURI = null;
		serviceEndpointURI = null;
	}

	public boolean isIgnored() {
		return ignored;
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}

	
}
