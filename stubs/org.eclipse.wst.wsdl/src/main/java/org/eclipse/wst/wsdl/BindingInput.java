/* Stand-in for the WTP WSDL model: the input of a binding operation. */
package org.eclipse.wst.wsdl;

public interface BindingInput extends ExtensibleElement {
	String getName();
}
