/* Stand-in for the WTP JAX-RS library: an id (providing plug-in $$ name), a label and its jars. */
package org.eclipse.jst.ws.jaxrs.core.internal.jaxrsibraryregistry;

import java.util.Collections;
import java.util.List;

import org.eclipse.jst.ws.jaxrs.core.jaxrslibraryregistry.PluginProvidedJAXRSLibraryArchiveFilesDelegate;

public class JAXRSLibrary {
	private final String id;
	private final String label;
	private final boolean implementation;
	private final PluginProvidedJAXRSLibraryArchiveFilesDelegate delegate;

	public JAXRSLibrary(String id, String label, boolean implementation, PluginProvidedJAXRSLibraryArchiveFilesDelegate delegate) {
		this.id = id;
		this.label = label;
		this.implementation = implementation;
		this.delegate = delegate;
	}

	public String getID() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public boolean isImplementation() {
		return implementation;
	}

	/** The jars of the library; none when its delegate finds the library misconfigured. */
	public List<String> getArchiveFiles() {
		try {
			return delegate == null ? Collections.<String>emptyList() : delegate.collectArchiveFiles();
		} catch (Exception e) {
			return Collections.emptyList();
		}
	}
}
