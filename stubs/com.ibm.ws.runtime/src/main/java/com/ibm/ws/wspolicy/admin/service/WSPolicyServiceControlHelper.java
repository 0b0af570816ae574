/* Stand-in for the server's WS-Policy service control helper: the provider's wsPolicyServiceControl.xml, which
   says how each service shares its policy (HTTP GET of the WSDL, WS-MetadataExchange). */
package com.ibm.ws.wspolicy.admin.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.ibm.ws.wspolicy.PolicyConstants;
import com.ibm.ws.wspolicy.PolicyControlFile;

public class WSPolicyServiceControlHelper extends PolicyControlFile {
	WSPolicyServiceControlHelper(String controlFile) {
		super(controlFile, "wsPolicyServiceControl"); //$NON-NLS-1$
	}

	/** Writes the file with no references. */
	public void createWSPolicyServiceControl() throws IOException {
		write(new ArrayList<Properties>());
	}

	/** The references of the file; FileNotFoundException when there is no file. */
	public List<Properties> getWSPolicyServiceControlReferencesProperties() throws IOException {
		return read();
	}

	/** Sets how the resource shares its policy, replacing what the file said of it. */
	public void addWSPolicyServiceControlReference(String resource, boolean httpGet, boolean wsMex, String wsMexPolicySetName,
			String wsMexPolicySetBinding) throws IOException {
		remove(resource);
		if (httpGet)
			add(resource, PolicyConstants.SHARE_POLICY_METHODS, PolicyConstants.HTTP_GET, true);
		if (wsMex)
			add(resource, PolicyConstants.SHARE_POLICY_METHODS, PolicyConstants.WSMEX, true, PolicyConstants.WS_MEX_POLICY_SET_NAME,
					wsMexPolicySetName, PolicyConstants.WS_MEX_POLICY_SET_BINDING, wsMexPolicySetBinding);
	}

	public void removeWSPolicyServiceControlReference(String resource) throws IOException {
		remove(resource);
	}
}
