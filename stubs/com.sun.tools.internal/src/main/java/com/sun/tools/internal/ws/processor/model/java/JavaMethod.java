/* Stand-in for the JDK's JAX-WS tools model (tools.jar): a view of a Java method of the JAX-WS RI's model. */
package com.sun.tools.internal.ws.processor.model.java;

import com.sun.tools.ws.processor.model.java.JavaType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JavaMethod {
	private final com.sun.tools.ws.processor.model.java.JavaMethod method;

	public JavaMethod(com.sun.tools.ws.processor.model.java.JavaMethod method) {
		this.method = method;
	}

	public JavaType getReturnType() {
		return method.getReturnType();
	}

	public List<JavaParameter> getParametersList() {
		List<JavaParameter> parameters = new ArrayList<JavaParameter>();
		for (com.sun.tools.ws.processor.model.java.JavaParameter parameter : method.getParametersList())
			parameters.add(new JavaParameter(parameter));
		return parameters;
	}

	/** The class names of the exceptions the method throws. */
	public Iterator<String> getExceptions() {
		return method.getExceptions();
	}
}
