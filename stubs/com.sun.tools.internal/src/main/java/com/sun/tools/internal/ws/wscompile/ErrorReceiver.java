/* Stand-in for the JDK's JAX-WS tools error receiver (tools.jar): the JAX-WS RI's, under the JDK's name. */
package com.sun.tools.internal.ws.wscompile;

public abstract class ErrorReceiver extends com.sun.tools.ws.wscompile.ErrorReceiver {
}
