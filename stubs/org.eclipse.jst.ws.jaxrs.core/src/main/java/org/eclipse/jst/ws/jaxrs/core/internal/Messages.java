/* Stand-in for the WTP JAX-RS messages that the tools use. */
package org.eclipse.jst.ws.jaxrs.core.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.eclipse.jst.ws.jaxrs.core.internal.messages"; //$NON-NLS-1$

	public static String JAXRSLibraryClasspathContainer_IMPL_LIBRARY;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
