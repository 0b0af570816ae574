/* Stand-in for the WTP WSDL model: makes the resources of *.wsdl files. */
package org.eclipse.wst.wsdl.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

public class WSDLResourceFactoryImpl extends ResourceFactoryImpl {
	@Override
	public Resource createResource(URI uri) {
		return new WSDLResourceImpl(uri);
	}
}
