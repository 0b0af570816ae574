/* Stand-in for the WTP WSDL model: an operation of a binding. */
package org.eclipse.wst.wsdl;

import java.util.List;

public interface BindingOperation extends ExtensibleElement {
	String getName();

	Operation getEOperation();

	BindingInput getEBindingInput();

	BindingOutput getEBindingOutput();

	BindingOutput getBindingOutput();

	List<BindingFault> getEBindingFaults();

	List<BindingFault> getBindingFaults();
}
