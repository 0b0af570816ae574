/* Stand-in for the JDK's JAX-WS tools error receiver filter (tools.jar): hands the errors on to a receiver of the
   JAX-WS RI, by default one that only counts them. */
package com.sun.tools.internal.ws.wscompile;

import org.xml.sax.SAXParseException;

public class ErrorReceiverFilter extends ErrorReceiver {
	private final com.sun.tools.ws.wscompile.ErrorReceiver receiver;

	public ErrorReceiverFilter() {
		this(new com.sun.tools.ws.wscompile.ErrorReceiverFilter());
	}

	ErrorReceiverFilter(com.sun.tools.ws.wscompile.ErrorReceiver receiver) {
		this.receiver = receiver;
	}

	public void error(SAXParseException e) {
		receiver.error(e);
	}

	public void fatalError(SAXParseException e) {
		receiver.fatalError(e);
	}

	public void warning(SAXParseException e) {
		receiver.warning(e);
	}

	public void info(SAXParseException e) {
		receiver.info(e);
	}

	public void debug(SAXParseException e) {
		receiver.debug(e);
	}
}
