/* Stand-in for the JDK's JAX-WS tools model (tools.jar): a view of a parameter of the JAX-WS RI's model. */
package com.sun.tools.internal.ws.processor.model.java;

import com.sun.tools.ws.processor.model.java.JavaType;

public class JavaParameter {
	private final com.sun.tools.ws.processor.model.java.JavaParameter parameter;

	public JavaParameter(com.sun.tools.ws.processor.model.java.JavaParameter parameter) {
		this.parameter = parameter;
	}

	public JavaType getType() {
		return parameter.getType();
	}
}
