/* Stand-in for the WTP WSDL model: the output of a binding operation. */
package org.eclipse.wst.wsdl;

public interface BindingOutput extends ExtensibleElement {
	String getName();
}
