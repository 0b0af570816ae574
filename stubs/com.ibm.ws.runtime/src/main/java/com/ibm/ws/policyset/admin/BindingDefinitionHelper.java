/* Stand-in for the server's binding definition helper: writes the bindingDefinition.xml of a binding (its
   description, its type, provider or client, its domain and the server version it is for). */
package com.ibm.ws.policyset.admin;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BindingDefinitionHelper {
	private final File file;

	BindingDefinitionHelper(String path) {
		file = new File(path);
	}

	public void createBindingDefinition(String description, String type, String domain, String version) throws IOException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element definition = document.createElement("bindingDefinition"); //$NON-NLS-1$
			definition.setAttribute("type", type); //$NON-NLS-1$
			definition.setAttribute("description", description); //$NON-NLS-1$
			definition.setAttribute("domain", domain); //$NON-NLS-1$
			definition.setAttribute("version", version); //$NON-NLS-1$
			document.appendChild(definition);
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
		} catch (Exception e) {
			throw new IOException(file.getPath(), e);
		}
	}
}
