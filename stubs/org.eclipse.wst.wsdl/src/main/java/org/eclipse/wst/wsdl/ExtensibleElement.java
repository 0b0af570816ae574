/* Stand-in for the WTP WSDL model: an element that may hold extensibility elements (soap:binding, ...). */
package org.eclipse.wst.wsdl;

import java.util.List;

public interface ExtensibleElement extends WSDLElement {
	List<ExtensibilityElement> getEExtensibilityElements();

	/** The same list, under its WSDL4J name. */
	List<ExtensibilityElement> getExtensibilityElements();
}
