/* Stand-in for the JDK's JAX-WS tools model (tools.jar): a view of an operation of the JAX-WS RI's model. */
package com.sun.tools.internal.ws.processor.model;

import com.sun.tools.internal.ws.processor.model.java.JavaMethod;

public class Operation {
	private final com.sun.tools.ws.processor.model.Operation operation;

	Operation(com.sun.tools.ws.processor.model.Operation operation) {
		this.operation = operation;
	}

	/**
	 * A new JavaMethod view on each call, whereas the tools Operation returns the one it holds.
	 */
	public JavaMethod getJavaMethod() {
		return new JavaMethod(operation.getJavaMethod());
	}
}
