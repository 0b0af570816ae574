/* Stand-in for the server's WS-Policy client control helper: the client's wsPolicyClientControl.xml, which says
   how each service reference acquires the provider's policy (HTTP GET of the WSDL, WS-MetadataExchange). */
package com.ibm.ws.wspolicy.admin.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.ibm.ws.wspolicy.PolicyConstants;
import com.ibm.ws.wspolicy.PolicyControlFile;

public class WSPolicyClientControlHelper extends PolicyControlFile {
	WSPolicyClientControlHelper(String controlFile) {
		super(controlFile, "wsPolicyClientControl"); //$NON-NLS-1$
	}

	/** Writes the file with no references. */
	public void createWSPolicyClientControl() throws IOException {
		write(new ArrayList<Properties>());
	}

	/** The references of the file; FileNotFoundException when there is no file. */
	public List<Properties> getWSPolicyClientControlReferences() throws IOException {
		return read();
	}

	public List<Properties> getWSPolicyClientControlReferencesProperties() throws IOException {
		return read();
	}

	/** Whether the resource acquires the provider's policy in some way. */
	public boolean isProviderPolicyEnabled(String resource) throws IOException {
		Properties p = find(readOrNone(), resource);
		return p != null && p.getProperty(PolicyConstants.ACQUIRE_PROVIDER_POLICY_METHODS, "").length() > 0; //$NON-NLS-1$
	}

	public void removeWSPolicyClientControlReference(String resource) throws IOException {
		remove(resource);
	}

	/** The resource acquires the policy by HTTP GET of the target URI (its own endpoint when null); with merge, beside the ways it has. */
	public void addWSPolicyClientControlReferenceHTTPGET(String resource, String targetURI, boolean merge) throws IOException {
		add(resource, PolicyConstants.ACQUIRE_PROVIDER_POLICY_METHODS, PolicyConstants.HTTP_GET, merge, PolicyConstants.HTTP_GET_TARGET_URI,
				targetURI);
	}

	/** The same, the HTTP GET request secured by the policy set and binding given (by the transport when null). */
	public void addWSPolicyClientControlReferenceHTTPGET(String resource, String targetURI, String policySetName, String binding, boolean merge)
			throws IOException {
		add(resource, PolicyConstants.ACQUIRE_PROVIDER_POLICY_METHODS, PolicyConstants.HTTP_GET, merge, PolicyConstants.HTTP_GET_TARGET_URI,
				targetURI, "httpGetPolicySetName", policySetName, "httpGetPolicySetBinding", binding); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The resource acquires the policy by WS-MetadataExchange 1.1, secured by the policy set and binding given (by the transport when null). */
	public void addWSPolicyClientControlReferenceWSMex11(String resource, String policySetName, String binding, boolean merge)
			throws IOException {
		add(resource, PolicyConstants.ACQUIRE_PROVIDER_POLICY_METHODS, PolicyConstants.WSMEX, merge, PolicyConstants.WS_MEX_POLICY_SET_NAME,
				policySetName, PolicyConstants.WS_MEX_POLICY_SET_BINDING, binding);
	}
}
