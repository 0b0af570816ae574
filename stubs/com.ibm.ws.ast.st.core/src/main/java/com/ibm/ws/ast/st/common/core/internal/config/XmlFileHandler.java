/* Stand-in for the server tools' readers of a profile's configuration files: the parsed document. */
package com.ibm.ws.ast.st.common.core.internal.config;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

abstract class XmlFileHandler {
	final Document document;

	XmlFileHandler(String location) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		document = factory.newDocumentBuilder().parse(new File(location));
	}
}
