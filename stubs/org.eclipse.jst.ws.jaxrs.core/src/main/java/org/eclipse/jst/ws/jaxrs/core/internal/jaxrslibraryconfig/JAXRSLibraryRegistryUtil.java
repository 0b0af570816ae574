/* Stand-in for the WTP class of that name: the one library registry, filled with the libraries of the
 * pluginProvidedJaxrsLibraries extension point (<jaxrsLibrary name label isImplementation archiveFilesDelegate/>). */
package org.eclipse.jst.ws.jaxrs.core.internal.jaxrslibraryconfig;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrsibraryregistry.JAXRSLibrary;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrsibraryregistry.JAXRSLibraryRegistry;
import org.eclipse.jst.ws.jaxrs.core.jaxrslibraryregistry.PluginProvidedJAXRSLibraryArchiveFilesDelegate;

public class JAXRSLibraryRegistryUtil {
	private static JAXRSLibraryRegistryUtil instance;
	private final JAXRSLibraryRegistry registry = new JAXRSLibraryRegistry();

	private JAXRSLibraryRegistryUtil() {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.jst.ws.jaxrs.core", "pluginProvidedJaxrsLibraries")) { //$NON-NLS-1$ //$NON-NLS-2$
			try {
				PluginProvidedJAXRSLibraryArchiveFilesDelegate delegate = e.getAttribute("archiveFilesDelegate") == null ? null //$NON-NLS-1$
						: (PluginProvidedJAXRSLibraryArchiveFilesDelegate) e.createExecutableExtension("archiveFilesDelegate"); //$NON-NLS-1$
				registry.addJAXRSLibrary(new JAXRSLibrary(e.getContributor().getName() + "$$" + e.getAttribute("name"), //$NON-NLS-1$ //$NON-NLS-2$
						e.getAttribute("label"), Boolean.parseBoolean(e.getAttribute("isImplementation")), delegate)); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (CoreException ex) {
				Platform.getLog(getClass()).log(ex.getStatus());
			}
		}
	}

	public static synchronized JAXRSLibraryRegistryUtil getInstance() {
		if (instance == null)
			instance = new JAXRSLibraryRegistryUtil();
		return instance;
	}

	public JAXRSLibraryRegistry getJAXRSLibraryRegistry() {
		return registry;
	}
}
