/*
 * Holds the WS-Policy control settings for one resource: whether policy is exported in WSDL,
 * WS-MEX support, and the policy set, binding and endpoint used for WS-MEX. Subclasses supply only
 * the control file name. Every constructor goes through reset, so a new object starts with both
 * flags false and all strings null, the same state reset restores later.
 */
package com.ibm.ast.ws.was8.policyset.ui.common;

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

	public WSPolicyControlReferenceObject()
	{
		reset();
	}
	
	/**
	 * this() runs reset first, so the two flags assigned afterwards are not overwritten.
	 */
	public WSPolicyControlReferenceObject(boolean exportPolicyInWSDL, boolean wsMexSupported) {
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
	 * True when either option is on. For example, export false and WS-MEX true gives true, and
	 * only both false gives false.
	 */
	public boolean isWSPolicyEnabled() {
		if (exportPolicyInWSDL == false && wsMexSupported == false) {
			return false;
		}
		return true;
	}

	public boolean isWsMexSupported() {
		return wsMexSupported;
	}

	/**
	 * True only when both name and binding are null, which is the state clearWSMexMessageSecurity
	 * and reset produce.
	 */
	public boolean isWSMexSecuredByTransportOnly() {
		if (wsMexPolicySetBinding == null && wsMexPolicySetName == null) {
			return true;
		}
		return false;
	}

	public void setWsMexSupported(boolean wsMexSupported) {
		this.wsMexSupported = wsMexSupported;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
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

	public void setWsMexResourceMetadataEndpointURI(String wsMexResourceMetadataEndpointURI) {
		this.wsMexResourceMetadataEndpointURI = wsMexResourceMetadataEndpointURI;
	}

	/**
	 * The output leaves out serviceEndpointURI and the ignored flag.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("Members: \n");
		result.append("resource: " + resource + "\n");
		result.append("exportPolicyInWSDL: " + exportPolicyInWSDL + "\n");
		result.append("wsMexSupported: " + wsMexSupported + "\n");
		result.append("wsMexPolicySetName: " + wsMexPolicySetName + "\n");
		result.append("wsMexPolicySetBinding: " + wsMexPolicySetBinding + "\n");
		result.append("wsMexResourceMetadataEndpointURI: " + wsMexResourceMetadataEndpointURI + "\n");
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
	 * Also clears the ignored flag, which the boolean constructor never sets.
	 */
	public void reset()
	{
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
