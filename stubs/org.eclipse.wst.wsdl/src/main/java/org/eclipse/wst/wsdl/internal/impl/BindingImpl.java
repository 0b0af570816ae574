/* Stand-in for the WTP WSDL model: a wsdl:binding, its port type and operations. */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.wst.wsdl.Binding;
import org.eclipse.wst.wsdl.BindingOperation;
import org.eclipse.wst.wsdl.PortType;

public class BindingImpl extends ExtensibleElementImpl implements Binding {
	private final javax.wsdl.Binding source;
	private List<BindingOperation> operations;

	BindingImpl(DefinitionImpl definition, javax.wsdl.Binding source) {
		super(definition, source);
		this.source = source;
	}

	public QName getQName() {
		return source.getQName();
	}

	public PortType getEPortType() {
		return source.getPortType() == null ? null : definition.findPortType(source.getPortType().getQName());
	}

	public List<BindingOperation> getEBindingOperations() {
		if (operations == null) {
			operations = new ArrayList<BindingOperation>();
			for (Object o : source.getBindingOperations())
				operations.add(new BindingOperationImpl(definition, this, (javax.wsdl.BindingOperation) o));
		}
		return operations;
	}

	public List<BindingOperation> getBindingOperations() {
		return getEBindingOperations();
	}
}
