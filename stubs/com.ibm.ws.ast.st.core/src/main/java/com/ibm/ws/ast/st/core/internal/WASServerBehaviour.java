/* Stand-in for the server tools' behaviour of a server of the maker's application server. The server itself is not
 * run here: start and stop change its state. Its base URL is the WC_defaulthost end point of the profile's
 * serverindex.xml. */
package com.ibm.ws.ast.st.core.internal;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.wst.server.core.IModule;

import com.ibm.ws.ast.st.core.model.IWebSphereServerBehaviour;

import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;

import com.ibm.ws.ast.st.common.core.internal.AbstractWASServer;
import com.ibm.ws.ast.st.common.core.internal.config.ServerIndexXmlFileHandler;
import com.ibm.ws.ast.st.v6.core.internal.jmx.WASConfigModelHelper;
import com.ibm.ws.ast.st.v6.core.model.IWebSphereV6ServerBehaviour;

public class WASServerBehaviour extends ServerBehaviourDelegate implements IWebSphereV6ServerBehaviour, IWebSphereServerBehaviour {
	public String getBaseURL() {
		AbstractWASServer was = (AbstractWASServer) getServer().loadAdapter(AbstractWASServer.class, null);
		try {
			String node = WASConfigModelHelper.getNodeLevelLocation(getServer().getRuntime().getLocation().toOSString(), was.getProfileName());
			ServerIndexXmlFileHandler index = ServerIndexXmlFileHandler.create(node + "/serverindex.xml"); //$NON-NLS-1$
			return "http://" + index.getEndPointHost("WC_defaulthost") + ":" + index.getEndPointPort("WC_defaulthost"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} catch (Exception e) {
			return null;
		}
	}

	/** Every module is reached under the base URL. */
	public URL getModuleRootURL(IModule module, boolean secure) {
		try {
			String base = getBaseURL();
			return base == null ? null : new URL(base + "/"); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
