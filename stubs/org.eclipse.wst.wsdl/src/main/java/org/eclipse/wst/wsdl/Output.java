/* Stand-in for the WTP WSDL model: the output message of an operation. */
package org.eclipse.wst.wsdl;

public interface Output extends WSDLElement {
	String getName();

	Message getEMessage();
}
