/* Stand-in for the JDK's JAX-WS tools model (tools.jar): a view of a Java interface of the JAX-WS RI's model. */
package com.sun.tools.internal.ws.processor.model.java;

public class JavaInterface {
	private final com.sun.tools.ws.processor.model.java.JavaInterface intf;

	public JavaInterface(com.sun.tools.ws.processor.model.java.JavaInterface intf) {
		this.intf = intf;
	}

	public String getName() {
		return intf.getName();
	}

	public String getFormalName() {
		return intf.getFormalName();
	}
}
