/* Stand-in for the wsgen of the maker's application server runtime (run as a child process by the tools emitter):
 * hands the command line on to the JAX-WS RI's wsgen, which the runtime folder's tools jars name. */
package com.ibm.ws.jaxws.tools;

public class WsGen {
	public static void main(String[] args) throws Throwable {
		ClassLoader.getSystemClassLoader().loadClass("com.sun.tools.ws.WsGen").getMethod("main", String[].class).invoke(null, (Object) args); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
