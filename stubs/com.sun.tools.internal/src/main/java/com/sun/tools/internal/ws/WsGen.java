/* Stand-in for the JDK's wsgen launcher (tools.jar): hands the command line on to the JAX-WS RI's wsgen. */
package com.sun.tools.internal.ws;

public class WsGen {
	public static void main(String[] args) throws Throwable {
		com.sun.tools.ws.WsGen.main(args);
	}
}
