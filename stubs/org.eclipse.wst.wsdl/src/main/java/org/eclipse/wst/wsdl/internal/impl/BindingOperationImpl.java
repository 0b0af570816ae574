/* Stand-in for the WTP WSDL model: an operation of a binding, with its input, output and faults. */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.wsdl.BindingFault;
import org.eclipse.wst.wsdl.BindingInput;
import org.eclipse.wst.wsdl.BindingOperation;
import org.eclipse.wst.wsdl.BindingOutput;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.PortType;

public class BindingOperationImpl extends ExtensibleElementImpl implements BindingOperation {
	private final BindingImpl binding;
	private final javax.wsdl.BindingOperation source;
	private BindingInput input;
	private BindingOutput output;
	private List<BindingFault> faults;

	BindingOperationImpl(DefinitionImpl definition, BindingImpl binding, javax.wsdl.BindingOperation source) {
		super(definition, source);
		this.binding = binding;
		this.source = source;
	}

	public String getName() {
		return source.getName();
	}

	public Operation getEOperation() {
		PortType portType = binding.getEPortType();
		if (portType != null)
			for (Operation o : portType.getEOperations())
				if (o.getName().equals(getName()))
					return o;
		return null;
	}

	public BindingInput getEBindingInput() {
		if (input == null && source.getBindingInput() != null)
			input = new BindingIOImpl.In(definition, source.getBindingInput());
		return input;
	}

	public BindingOutput getEBindingOutput() {
		if (output == null && source.getBindingOutput() != null)
			output = new BindingIOImpl.Out(definition, source.getBindingOutput());
		return output;
	}

	public BindingOutput getBindingOutput() {
		return getEBindingOutput();
	}

	public List<BindingFault> getEBindingFaults() {
		if (faults == null) {
			faults = new ArrayList<BindingFault>();
			// Faults come in the order of WSDL4J's map here, not the document order that WTP
			// keeps.
			for (Object f : source.getBindingFaults().values())
				faults.add(new BindingIOImpl.Flt(definition, (javax.wsdl.BindingFault) f));
		}
		return faults;
	}

	public List<BindingFault> getBindingFaults() {
		return getEBindingFaults();
	}
}
