package com.ibm.ast.ws.jaxws.emitter.util;

import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;

/**
 * Contributed through the runtime2ClasspathVarsMapper extension point: names the classpath variables
 * that a server runtime sets up for JAX-WS clients.
 */
public interface IRuntime2ClasspathVarsMapper {
	/**
	 * Returns the classpath variable names that the given runtime sets up for JAX-WS clients.
	 */
	public String[] getClasspathVariables(IRuntime runtime, IRuntimeType runtimeType);
}
