/* Stand-in for the WTP class of that name: the WSDL documents the web service wizards read, parsed through
   WSDL4J once per URI. */
package org.eclipse.wst.ws.internal.parser.wsil;

import java.util.HashMap;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

public class WebServicesParser {
	private final Map<String, Definition> definitions = new HashMap<String, Definition>();
	private String uri;

	public WebServicesParser() {
	}

	public WebServicesParser(String uri) {
		this.uri = uri;
	}

	public String getURI() {
		return uri;
	}

	/** The definition of the WSDL at that URI (imports read too), or null when it cannot be read. */
	public synchronized Definition getWSDLDefinition(String wsdlURI) {
		Definition definition = definitions.get(wsdlURI);
		if (definition == null) {
			try {
				WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
				reader.setFeature("javax.wsdl.verbose", false); //$NON-NLS-1$
				definition = reader.readWSDL(wsdlURI);
				definitions.put(wsdlURI, definition);
			} catch (WSDLException e) {
				return null;
			}
		}
		return definition;
	}
}
