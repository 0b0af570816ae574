/* Stand-in for the WTP WSDL model: resolves the location of an imported document; a resource set gives one
   through its adapter factories. */
package org.eclipse.wst.wsdl.util;

public interface WSDLModelLocator {
	String resolveURI(String baseLocation, String namespace, String location);
}
