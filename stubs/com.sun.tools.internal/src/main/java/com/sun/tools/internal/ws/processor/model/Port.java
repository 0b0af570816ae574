/* Stand-in for the JDK's JAX-WS tools model (tools.jar): a view of a port of the JAX-WS RI's model. */
package com.sun.tools.internal.ws.processor.model;

import com.sun.tools.internal.ws.processor.model.java.JavaInterface;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class Port {
	private final com.sun.tools.ws.processor.model.Port port;

	Port(com.sun.tools.ws.processor.model.Port port) {
		this.port = port;
	}

	public QName getName() {
		return port.getName();
	}

	public JavaInterface getJavaInterface() {
		return new JavaInterface(port.getJavaInterface());
	}

	/**
	 * A new list of new views on each call, whereas the tools Port returns its own list.
	 */
	public List<Operation> getOperations() {
		List<Operation> operations = new ArrayList<Operation>();
		for (com.sun.tools.ws.processor.model.Operation operation : port.getOperations())
			operations.add(new Operation(operation));
		return operations;
	}
}
