/*
 * Finds the source line of each bad element and attribute in a binding XML file by SAX-parsing the
 * file inside the constructor. The caller's list is copied, but the copy holds the same
 * BindingXMLBadElement objects. Line numbers written into each attribute's IMessage are therefore
 * visible to the caller afterwards, and the constructed object has no further use. Parse and I/O
 * errors propagate out of the constructor.
 */
package com.ibm.ast.ws.was61.policyset.ui.validator;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.LocatorImpl;

public class BindingXMLParser  {
	private ArrayList<BindingXMLBadElement> badElements_ = new ArrayList<BindingXMLBadElement>();
	
	public BindingXMLParser(String uri, ArrayList<BindingXMLBadElement> badElements) throws Exception {
		badElements_.addAll(badElements);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		BindingXMLContentHandler handler = new BindingXMLContentHandler();
		// Gives the handler a locator before parsing, so locator_ is set even if the parser never
		// supplies one; a locator the parser does pass replaces it.
		handler.setDocumentLocator(new LocatorImpl());
		parser.parse(new File(uri), handler);
	}


	private final class BindingXMLContentHandler extends DefaultHandler {
		private Locator locator_;

		public void setDocumentLocator(Locator locator) {
			this.locator_ = locator;
		}
		
		public void startElement(String namespaceURI, String localName,
				String rawName, Attributes attrs) throws SAXException {
			// Elements are matched by qualified name; every matching occurrence overwrites the
			// line number, so the last occurrence wins.
			for (BindingXMLBadElement badElement : badElements_) {
				if (rawName.equals(badElement.getName())) {
					ArrayList<BindingXMLBadAttribute> badAttrs = badElement.getAttributes();
					boolean found = true;
					// check for the bad attribute with attribute value.
					// If one is found, check for the next bad element
					for (BindingXMLBadAttribute badAttr : badAttrs) {
						for (int k = 0; k < attrs.getLength(); ++k) {
							if ((attrs.getQName(k).equals(badAttr.getName()))
									&& (!attrs.getValue(k).equals(badAttr.getValue()))) {
								// Attribute is present with a different value
								found = false;
								break;
							}
						}
						// A bad attribute gets the line when the element lacks it, has the same
						// value, or expects null. For example, expected x="1" on <a x="2"> clears
						// found and ends the loop. found is never reset, so after a mismatch the
						// loop stops at the next attribute whose expected value is non-null.
						if (found || badAttr.getValue() == null) {
							// Set the line number of the element
							badAttr.getMessage().setLineNo(locator_.getLineNumber());
						} else 
							break;
					}
				}
			}
		}
	}
}
