package com.ibm.ast.ws.jaxws.emitter.manager;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The emitter commands of the emitter plug-ins, from the emitters extension point:
 * <pre>
 * &lt;command interface="com.ibm.ast.ws.jaxws.emitter.command.IWsgenCommand" class="..."&gt;
 *    &lt;facet id="jst.web" version="2.5"/&gt;  &lt;serverType id="com.ibm.ws.ast.st.v85.server.base"/&gt;
 * &lt;/command&gt;
 * </pre>
 * Each lookup creates a new command of the first class registered for the facet version or server
 * type and the interface.
 */
public class EmitterRegistry {
	private static EmitterRegistry instance;

	public static synchronized EmitterRegistry getInstance() {
		if (instance == null)
			instance = new EmitterRegistry();
		return instance;
	}

	/** The key the commands of a facet version are registered under: id_version. */
	public String composeFacetIdAndVersion(String facetId, String version) {
		// Example: "jst.web" and "2.5" give "jst.web_2.5". This must match how find composes ids
		// from id and version attributes.
		return facetId + "_" + version; //$NON-NLS-1$
	}

	public Object getClassFromFacet(String facetIdAndVersion, String cmdInterface) {
		return find("facet", facetIdAndVersion, cmdInterface); //$NON-NLS-1$
	}

	public Object getClassFromServerType(String serverTypeId, String cmdInterface) {
		return find("serverType", serverTypeId, cmdInterface); //$NON-NLS-1$
	}

	/**
	 * A null key matches nothing. Elements are scanned in extension registry order, and the first
	 * element that matches both the interface and the key wins.
	 */
	private Object find(String kind, String key, String cmdInterface) {
		if (key == null)
			return null;
		for (IConfigurationElement command : Platform.getExtensionRegistry().getConfigurationElementsFor(
				JaxWSEmitterPlugin.PLUGIN_ID, "emitters")) { //$NON-NLS-1$
			if (!cmdInterface.equals(command.getAttribute("interface"))) //$NON-NLS-1$
				continue;
			for (IConfigurationElement e : command.getChildren(kind)) {
				String id = e.getAttribute("id"); //$NON-NLS-1$
				// A child with a version attribute is compared as id_version. A child without one
				// is compared by its id alone.
				if (e.getAttribute("version") != null) //$NON-NLS-1$
					id = composeFacetIdAndVersion(id, e.getAttribute("version")); //$NON-NLS-1$
				if (key.equals(id)) {
					try {
						// Each lookup creates a new command object. Nothing is cached.
						return command.createExecutableExtension("class"); //$NON-NLS-1$
					} catch (CoreException ex) {
						// A class that cannot be created is logged and treated like no
						// registration. Later registrations are not tried.
						JaxWSEmitterPlugin.getInstance().getLog().log(ex.getStatus());
						return null;
					}
				}
			}
		}
		return null;
	}
}
