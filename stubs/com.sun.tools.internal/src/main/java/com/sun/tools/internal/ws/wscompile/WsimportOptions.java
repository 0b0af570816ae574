/* Stand-in for the JDK's wsimport options (tools.jar): the JAX-WS RI's, under the JDK's name. */
package com.sun.tools.internal.ws.wscompile;

public class WsimportOptions extends com.sun.tools.ws.wscompile.WsimportOptions {
}
