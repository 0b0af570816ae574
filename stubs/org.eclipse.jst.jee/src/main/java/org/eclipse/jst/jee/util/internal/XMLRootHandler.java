/*
 * Stand-in for org.eclipse.jst.jee.util.internal.XMLRootHandler of the WTP bundle org.eclipse.jst.jee,
 * which Debian does not package: a SAX handler that reads an XML document up to its root element and
 * keeps the root's name, its attributes and the DTD's public and system ids.
 */
package org.eclipse.jst.jee.util.internal;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;
import org.xml.sax.helpers.AttributesImpl;

public class XMLRootHandler extends DefaultHandler2 {

	/** Thrown at the root element: nothing after it is read. */
	private static class StopParsingException extends SAXException {
		private static final long serialVersionUID = 1L;
	}

	private String rootName;
	private Attributes rootAttributes;
	private String dtdPublicID;
	private String dtdSystemID;

	public void parseContents(InputSource contents) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		parser.setProperty("http://xml.org/sax/properties/lexical-handler", this); //$NON-NLS-1$
		try {
			parser.parse(contents, this);
		} catch (StopParsingException e) {
			// the root element has been read
		}
	}

	@Override
	public void startDTD(String name, String publicId, String systemId) {
		dtdPublicID = publicId;
		dtdSystemID = systemId;
	}

	@Override
	public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId) {
		// the DTD is not needed to find the root element
		return new InputSource(new StringReader("")); //$NON-NLS-1$
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		rootName = localName == null || localName.isEmpty() ? qName : localName;
		rootAttributes = new AttributesImpl(attributes);
		throw new StopParsingException();
	}

	public String getRootName() {
		return rootName;
	}

	public Attributes getRootAttributes() {
		return rootAttributes;
	}

	public String getDtdPublicID() {
		return dtdPublicID;
	}

	public String getDtdSystemID() {
		return dtdSystemID;
	}
}
