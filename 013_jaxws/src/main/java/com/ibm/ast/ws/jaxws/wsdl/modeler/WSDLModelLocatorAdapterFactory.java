package com.ibm.ast.ws.jaxws.wsdl.modeler;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.wst.common.uriresolver.internal.provisional.URIResolverPlugin;
import org.eclipse.wst.wsdl.util.WSDLModelLocator;

/**
 * An adapter factory that gives the WSDL model a locator for imported documents: the platform's URI
 * resolver (the XML catalog first).
 */
public class WSDLModelLocatorAdapterFactory extends AdapterFactoryImpl {

	/**
	 * The locator holds no state, so one instance is shared by every target that adapts.
	 */
	protected WSDLModelLocatorImpl modelLocator = new WSDLModelLocatorImpl();

	public boolean isFactoryForType(Object type) {
		// This factory answers only requests for the locator type.
		return type == WSDLModelLocator.class;
	}

	public Adapter adaptNew(Notifier target, Object type) {
		return modelLocator;
	}

	/** Resolves through the URI resolver; null leaves the location to the model. */
	public static class WSDLModelLocatorImpl extends AdapterImpl implements WSDLModelLocator {
		public String resolveURI(String baseLocation, String namespace, String location) {
			// A fresh resolver is made on each call. A null result means the catalog has no entry.
			return URIResolverPlugin.createResolver().resolve(baseLocation, namespace, location);
		}

		@Override
		public boolean isAdapterForType(Object type) {
			return type == WSDLModelLocator.class;
		}
	}
}
