/* Stand-in for the WTP WSDL model: the input message of an operation. */
package org.eclipse.wst.wsdl;

public interface Input extends WSDLElement {
	String getName();

	Message getEMessage();
}
