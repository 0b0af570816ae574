/* Stand-in for the WTP WSDL model: a fault of an operation. */
package org.eclipse.wst.wsdl;

public interface Fault extends WSDLElement {
	String getName();

	Message getEMessage();
}
