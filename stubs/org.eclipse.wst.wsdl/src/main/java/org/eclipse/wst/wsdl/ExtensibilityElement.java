/* Stand-in for the WTP WSDL model: an extensibility element, which is a WSDL4J one as well. */
package org.eclipse.wst.wsdl;

public interface ExtensibilityElement extends WSDLElement, javax.wsdl.extensions.ExtensibilityElement {
}
