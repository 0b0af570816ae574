package com.ibm.ast.ws.jaxws.tools.internal;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

/**
 * Reads the WSDL document that policies are attached to, from a file path or a URL.
 */
public class WSDLPolicyUtil {

	private String location;

	public WSDLPolicyUtil(String location) {
		this.location = location;
	}

	/** The document, its imports read too. */
	public Definition getDefinition() throws WSDLException {
		// Each call reads the document again; nothing is cached.
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		// Turned off so the reader does not print progress to standard output.
		reader.setFeature("javax.wsdl.verbose", false); //$NON-NLS-1$
		return reader.readWSDL(location);
	}
}
