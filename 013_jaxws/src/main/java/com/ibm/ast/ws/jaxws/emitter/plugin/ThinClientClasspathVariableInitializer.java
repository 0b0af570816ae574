package com.ibm.ast.ws.jaxws.emitter.plugin;

import org.eclipse.jdt.core.ClasspathVariableInitializer;

/**
 * Sets the thin-client classpath variables of the server runtimes when the Java model first needs
 * one of them.
 */
public class ThinClientClasspathVariableInitializer extends ClasspathVariableInitializer {

	/**
	 * Only the three known variables are set up. JDT asks with any variable this initializer is
	 * registered for, and any other name is left unset.
	 */
	public void initialize(String variable) {
		JaxWSEmitterPlugin plugin = JaxWSEmitterPlugin.getInstance();
		if (JaxWSEmitterPlugin.V61WSFP_THINCLIENTJAR_CLASSPATH_VARIABLE.equals(variable)) {
			plugin.setUpV61WsfpClassPathVariable(true);
		} else if (JaxWSEmitterPlugin.V7JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE.equals(variable)) {
			plugin.setUpV7ClassPathVariable(true);
		} else if (JaxWSEmitterPlugin.V8JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE.equals(variable)) {
			plugin.setUpV8ClassPathVariable(true);
		}
	}
}
