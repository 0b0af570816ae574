/* Stand-in for the Java method of the JAX-WS RI's model with the list accessor of the JAX-WS 2.0 RI
   (getExceptionsList), which the RI 2.3 dropped; it takes the RI's class's place in the server runtime 6.1's
   class path, so it keeps that class's members. */
package com.sun.tools.ws.processor.model.java;

import com.sun.tools.ws.wscompile.ErrorReceiver;
import com.sun.tools.ws.wscompile.WsimportOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JavaMethod {
	private final String name;
	private final List<JavaParameter> parameters = new ArrayList<JavaParameter>();
	private final List<String> exceptions = new ArrayList<String>();
	private JavaType returnType;

	/**
	 * options and receiver go unused: duplicate names are always renamed, where the RI errs
	 * outside extension mode.
	 */
	public JavaMethod(String name, WsimportOptions options, ErrorReceiver receiver) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public JavaType getReturnType() {
		return returnType;
	}

	public void setReturnType(JavaType returnType) {
		this.returnType = returnType;
	}

	/** A parameter whose name the method has already gets a name of its own (name1, name2, ...). */
	public void addParameter(JavaParameter param) {
		String paramName = param.getName();
		for (int i = 1; hasParameter(paramName); i++)
			paramName = param.getName() + i;
		param.setName(paramName);
		parameters.add(param);
	}

	private boolean hasParameter(String paramName) {
		for (JavaParameter p : parameters)
			if (p.getName().equals(paramName))
				return true;
		return false;
	}

	public List<JavaParameter> getParametersList() {
		return parameters;
	}

	public void addException(String exception) {
		if (!exceptions.contains(exception))
			exceptions.add(exception);
	}

	public Iterator<String> getExceptions() {
		return exceptions.iterator();
	}

	public List<String> getExceptionsList() {
		return exceptions;
	}
}
