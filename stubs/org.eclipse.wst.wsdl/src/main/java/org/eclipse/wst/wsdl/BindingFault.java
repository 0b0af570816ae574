/* Stand-in for the WTP WSDL model: a fault of a binding operation. */
package org.eclipse.wst.wsdl;

public interface BindingFault extends ExtensibleElement {
	String getName();
}
