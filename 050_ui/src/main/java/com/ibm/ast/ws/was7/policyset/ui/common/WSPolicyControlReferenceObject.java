/*
 * Abstract holder for WS-Policy control settings shared by client and service: policy export in
 * WSDL, WS-MetadataExchange support and its policy set and binding, the resource, and the endpoint
 * URI. Subclasses supply only the control file name. Both constructors go through reset, so every
 * field starts at its default. WS-MetadataExchange counts as secured by transport only while both
 * its policy set name and binding are null, which is the state after reset or
 * clearWSMexMessageSecurity.
 */
package com.ibm.ast.ws.was7.policyset.ui.common;

/**
 * This class represents the common WS-Policy control settings.
 * It is not instantiated directly, instead subclasses are instantiated.
 *   - exportPolicyInWSDL
 *   - wsMex... values
 *   - resource
 *   - serviceEndpointURI
 */
public abstract class WSPolicyControlReferenceObject {
	/**
	 * Either flag being true makes isWSPolicyEnabled return true.
	 */
	protected boolean exportPolicyInWSDL, wsMexSupported;
	
	protected String wsMexPolicySetName, wsMexPolicySetBinding, wsMexResourceMetadataEndpointURI;
	protected String resource;
	protected String serviceEndpointURI; 
	
	/**
	 * Changed only through setIgnored and reset.
	 */
	private boolean ignored;
	/**
	 * Each subclass returns its own fixed control file name.
	 */
	public abstract String getPolicyControlFilename();
	
	/** Default constructor initializes empty
	 * 
	 */
	public WSPolicyControlReferenceObject()
	{
		reset();
	}

	public WSPolicyControlReferenceObject(  boolean exportPolicyInWSDL,
			 boolean wsMexSupported)
	{
		// Chaining to this() runs reset before the two flags are overwritten, so all other fields
		// start cleared.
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
	
	public boolean isWSPolicyEnabled() {
		return exportPolicyInWSDL || wsMexSupported;
	}

	public boolean isWsMexSupported() {
		return wsMexSupported;
	}
	
	public boolean isWSMexSecuredByTransportOnly() {
		// Both values must be null. A binding without a policy set name, or a name without a
		// binding, counts as message-level security.
		return wsMexPolicySetBinding == null && wsMexPolicySetName == null;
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

	public void setWsMexPolicySetName(String mexPolicySetName) {
		this.wsMexPolicySetName = mexPolicySetName;
	}

	public String getWsMexPolicySetBinding() {
		return wsMexPolicySetBinding;
	}

	public void setWsMexPolicySetBinding(String mexPolicySetBinding) {
		this.wsMexPolicySetBinding = mexPolicySetBinding;
	}
	
	public String getWsMexResourceMetadataEndpointURI() {
		return wsMexResourceMetadataEndpointURI;
	}

	public void setWsMexResourceMetadataEndpointURI(String wsMexResourceMetadataEndpointURI) {
		this.wsMexResourceMetadataEndpointURI = wsMexResourceMetadataEndpointURI;
	}

	@Override
	public String toString() {
		
		// Builds one "name: value" line per field. serviceEndpointURI and the ignored flag are not
		// included.
		StringBuffer result = new StringBuffer();
		result.append("Members: \n");
		result.append("resource: "+resource+"\n");
		result.append("exportPolicyInWSDL: "+exportPolicyInWSDL+"\n");
		result.append("wsMexSupported: "+wsMexSupported+"\n");
		result.append("wsMexPolicySetName: "+wsMexPolicySetName+"\n");
		result.append("wsMexPolicySetBinding: "+wsMexPolicySetBinding+"\n");
		result.append("wsMexResourceMetadataEndpointURI: "+wsMexResourceMetadataEndpointURI+"\n");
		
		return result.toString();
		
	}

	public String getServiceEndpointURI() {
		return serviceEndpointURI;
	}

	public void setServiceEndpointURI(String serviceEndpointURI) {
		this.serviceEndpointURI = serviceEndpointURI;
	}

	//Clears the ws mex message security settings (policy set name and binding),
	//leaving the ws mex resource secured by transport only
	public void clearWSMexMessageSecurity() {
		wsMexPolicySetBinding = null;
		wsMexPolicySetName = null;
	}
	
	/**
	 * Resets all settings to their defaults.
	 */
	public void reset() {
		exportPolicyInWSDL = false;
		wsMexSupported = false;
		// Reset also clears the ignored flag, so a reset object is never skipped.
		ignored = false;
		wsMexPolicySetBinding = null;
		wsMexPolicySetName = null;
		resource = null;
		wsMexResourceMetadataEndpointURI = null;
		serviceEndpointURI = null;
	}
	
	/**
	 * @return Returns whether this object should be ignored
	 */
	public boolean isIgnored() {
		return ignored;
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}
}
