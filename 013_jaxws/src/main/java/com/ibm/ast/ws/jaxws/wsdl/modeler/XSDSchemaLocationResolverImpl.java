package com.ibm.ast.ws.jaxws.wsdl.modeler;

import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.wst.common.uriresolver.internal.provisional.URIResolverPlugin;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDSchemaLocationResolver;

/**
 * Resolves the locations of imported and included schemas through the platform's URI resolver (the
 * XML catalog first), else relative to the importing schema.
 */
public class XSDSchemaLocationResolverImpl extends AdapterImpl implements XSDSchemaLocationResolver {

	public String resolveSchemaLocation(XSDSchema xsdSchema, String namespaceURI, String schemaLocationURI) {
		String base = xsdSchema.getSchemaLocation();
		String resolved = URIResolverPlugin.createResolver().resolve(base, namespaceURI, schemaLocationURI);
		// This fallback applies only when the resolver finds nothing. The location is resolved
		// against the importing schema, e.g. "types.xsd" against "file:/a/b/main.wsdl" gives
		// "file:/a/b/types.xsd". A null location stays null.
		if (resolved == null && schemaLocationURI != null) {
			URI uri = URI.createURI(schemaLocationURI);
			resolved = (base == null ? uri : uri.resolve(URI.createURI(base))).toString();
		}
		return resolved;
	}

	@Override
	public boolean isAdapterForType(Object type) {
		return type == XSDSchemaLocationResolver.class;
	}
}
