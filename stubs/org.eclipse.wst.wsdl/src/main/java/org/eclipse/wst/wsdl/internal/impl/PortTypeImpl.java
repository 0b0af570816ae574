/* Stand-in for the WTP WSDL model: a wsdl:portType and its operations. */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.PortType;

public class PortTypeImpl extends ExtensibleElementImpl implements PortType {
	private final javax.wsdl.PortType source;
	private List<Operation> operations;

	PortTypeImpl(DefinitionImpl definition, javax.wsdl.PortType source) {
		super(definition, source);
		this.source = source;
	}

	public QName getQName() {
		return source.getQName();
	}

	public List<Operation> getEOperations() {
		if (operations == null) {
			operations = new ArrayList<Operation>();
			for (Object o : source.getOperations())
				operations.add(new OperationImpl(definition, (javax.wsdl.Operation) o));
		}
		return operations;
	}
}
