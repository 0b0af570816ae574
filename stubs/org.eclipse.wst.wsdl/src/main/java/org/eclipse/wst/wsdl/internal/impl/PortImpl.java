/* Stand-in for the WTP WSDL model: a wsdl:port and its binding. */
package org.eclipse.wst.wsdl.internal.impl;

import org.eclipse.wst.wsdl.Binding;
import org.eclipse.wst.wsdl.Port;

public class PortImpl extends ExtensibleElementImpl implements Port {
	private final javax.wsdl.Port source;

	PortImpl(DefinitionImpl definition, javax.wsdl.Port source) {
		super(definition, source);
		this.source = source;
	}

	public String getName() {
		return source.getName();
	}

	public Binding getEBinding() {
		return source.getBinding() == null ? null : definition.findBinding(source.getBinding().getQName());
	}
}
