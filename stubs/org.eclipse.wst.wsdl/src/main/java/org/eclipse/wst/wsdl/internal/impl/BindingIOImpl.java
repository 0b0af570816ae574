/* Stand-in for the WTP WSDL model: the input, output and faults of a binding operation. */
package org.eclipse.wst.wsdl.internal.impl;

import javax.wsdl.extensions.ElementExtensible;

import org.eclipse.wst.wsdl.BindingFault;
import org.eclipse.wst.wsdl.BindingInput;
import org.eclipse.wst.wsdl.BindingOutput;

public abstract class BindingIOImpl extends ExtensibleElementImpl {
	private final String name;

	BindingIOImpl(DefinitionImpl definition, ElementExtensible source, String name) {
		super(definition, source);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	static class In extends BindingIOImpl implements BindingInput {
		In(DefinitionImpl d, javax.wsdl.BindingInput s) {
			super(d, s, s.getName());
		}
	}

	static class Out extends BindingIOImpl implements BindingOutput {
		Out(DefinitionImpl d, javax.wsdl.BindingOutput s) {
			super(d, s, s.getName());
		}
	}

	static class Flt extends BindingIOImpl implements BindingFault {
		Flt(DefinitionImpl d, javax.wsdl.BindingFault s) {
			super(d, s, s.getName());
		}
	}
}
