/* Stand-in for the JDK's wsgen tool (tools.jar): the JAX-WS RI's, under the JDK's name. */
package com.sun.tools.internal.ws.wscompile;

import java.io.OutputStream;

public class WsgenTool extends com.sun.tools.ws.wscompile.WsgenTool {
	public WsgenTool(OutputStream out) {
		super(out);
	}
}
