/* Stand-in for the WTP JAX-RS library registry: the libraries and the default implementation; adapters are told
 * of each library added (Notification.ADD). */
package org.eclipse.jst.ws.jaxrs.core.internal.jaxrsibraryregistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.common.notify.impl.NotifierImpl;

public class JAXRSLibraryRegistry extends NotifierImpl {
	private final List<JAXRSLibrary> libraries = new ArrayList<JAXRSLibrary>();
	private JAXRSLibrary defaultImplementation;

	public List<JAXRSLibrary> getImplJAXRSLibraries() {
		List<JAXRSLibrary> impl = new ArrayList<JAXRSLibrary>();
		for (JAXRSLibrary lib : libraries)
			if (lib.isImplementation())
				impl.add(lib);
		return impl;
	}

	public JAXRSLibrary getJAXRSLibraryByID(String id) {
		for (JAXRSLibrary lib : libraries)
			if (lib.getID().equals(id))
				return lib;
		return null;
	}

	public boolean addJAXRSLibrary(final JAXRSLibrary library) {
		if (getJAXRSLibraryByID(library.getID()) != null)
			return false;
		libraries.add(library);
		if (defaultImplementation == null && library.isImplementation())
			defaultImplementation = library;
		if (eNotificationRequired())
			eNotify(new NotificationImpl(Notification.ADD, null, library) {
				public Object getNotifier() {
					return JAXRSLibraryRegistry.this;
				}
			});
		return true;
	}

	public JAXRSLibrary getDefaultImplementation() {
		return defaultImplementation;
	}

	public void setDefaultImplementation(JAXRSLibrary library) {
		defaultImplementation = library;
	}
}
