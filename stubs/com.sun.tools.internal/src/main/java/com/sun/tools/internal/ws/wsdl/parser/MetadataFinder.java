/* Stand-in for the JDK's WSDL metadata finder (tools.jar): the documents of the options' WSDLs, read by the JAX-WS
   RI's finder. */
package com.sun.tools.internal.ws.wsdl.parser;

import com.sun.tools.internal.ws.wscompile.WsimportOptions;
import com.sun.tools.ws.wscompile.ErrorReceiver;

public final class MetadataFinder {
	/** The JAX-WS RI's finder, which holds the parsed documents. */
	public final com.sun.tools.ws.wsdl.parser.MetadataFinder forest;

	public MetadataFinder(WSDLInternalizationLogic logic, WsimportOptions options, ErrorReceiver errReceiver) {
		forest = new com.sun.tools.ws.wsdl.parser.MetadataFinder(logic, options, errReceiver);
	}

	public void parseWSDL() {
		forest.parseWSDL();
	}
}
