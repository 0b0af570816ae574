/* Stand-in for the JDK's wsimport tool (tools.jar): the JAX-WS RI's, whose compiling of the generated classes goes
   through compileGeneratedClasses(ErrorReceiver), as the JDK's does. */
package com.sun.tools.internal.ws.wscompile;

import com.sun.tools.ws.wscompile.WsimportListener;

import java.io.OutputStream;

public class WsimportTool extends com.sun.tools.ws.wscompile.WsimportTool {
	private WsimportListener listener;

	public WsimportTool(OutputStream out) {
		super(out);
	}

	@Override
	protected boolean compileGeneratedClasses(com.sun.tools.ws.wscompile.ErrorReceiver receiver, WsimportListener listener) {
		this.listener = listener;
		return compileGeneratedClasses(new ErrorReceiverFilter(receiver));
	}

	/** Compiles the generated classes with the JAX-WS RI. */
	protected boolean compileGeneratedClasses(ErrorReceiver receiver) {
		return super.compileGeneratedClasses(receiver, listener);
	}
}
