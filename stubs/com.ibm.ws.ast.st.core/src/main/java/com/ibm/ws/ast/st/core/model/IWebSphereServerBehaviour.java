/* Stand-in for the server tools' behaviour of a running server of the maker: where a module is reached. */
package com.ibm.ws.ast.st.core.model;

import java.net.URL;

import org.eclipse.wst.server.core.IModule;

public interface IWebSphereServerBehaviour {
	/** The URL of the module's context root, ending with "/". */
	URL getModuleRootURL(IModule module, boolean secure);
}
