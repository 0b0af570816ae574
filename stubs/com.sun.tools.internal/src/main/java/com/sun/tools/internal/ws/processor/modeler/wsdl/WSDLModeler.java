/* Stand-in for the JDK's WSDL modeler (tools.jar): the model of the options' WSDLs as the JAX-WS RI builds it. */
package com.sun.tools.internal.ws.processor.modeler.wsdl;

import com.sun.tools.internal.ws.processor.model.Model;
import com.sun.tools.internal.ws.wscompile.ErrorReceiver;
import com.sun.tools.internal.ws.wscompile.ErrorReceiverFilter;
import com.sun.tools.internal.ws.wscompile.WsimportOptions;
import com.sun.tools.internal.ws.wsdl.parser.MetadataFinder;
import com.sun.tools.internal.ws.wsdl.parser.WSDLInternalizationLogic;

public class WSDLModeler {
	private final WsimportOptions options;
	private final ErrorReceiver receiver;
	private final MetadataFinder forest;

	/** Reads the WSDLs itself; a null receiver only counts the errors. */
	public WSDLModeler(WsimportOptions options, ErrorReceiver receiver) {
		this(options, receiver, null);
	}

	public WSDLModeler(WsimportOptions options, ErrorReceiver receiver, MetadataFinder forest) {
		this.options = options;
		this.receiver = receiver != null ? receiver : new ErrorReceiverFilter();
		this.forest = forest;
	}

	/** The model, or null when the WSDLs give none. */
	public Model buildModel() {
		MetadataFinder finder = forest;
		if (finder == null) {
			finder = new MetadataFinder(new WSDLInternalizationLogic(), options, receiver);
			finder.parseWSDL();
		}
		com.sun.tools.ws.processor.model.Model model = new com.sun.tools.ws.processor.modeler.wsdl.WSDLModeler(options,
				receiver, finder.forest).buildModel();
		return model == null ? null : new Model(model);
	}
}
