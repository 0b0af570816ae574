/*
 * Scans a binding file with SAX and stamps line numbers onto the messages of bad attributes found
 * earlier. The constructor does all the work. It copies the given list, turns off external entity
 * loading and parses the file with an inner handler. At each start tag that matches a bad element,
 * the handler writes the current locator line into that element's bad-attribute messages. The copy
 * shares its element and attribute objects with the caller, so the caller sees the line numbers
 * once the constructor returns.
 */
package com.ibm.ast.ws.was7.policyset.ui.validator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Parses a binding document and records the line numbers of the
 * bad elements and attributes found in it.
 */
public class BindingXMLParser {
  private ArrayList<BindingXMLBadElement> badElements_;
 
  public BindingXMLParser(String uri, ArrayList<BindingXMLBadElement> badElements) throws Exception {
    badElements_= new ArrayList<BindingXMLBadElement>();
    badElements_.addAll(badElements);

    SAXParserFactory factory = SAXParserFactory.newInstance();
    // do not resolve external entities
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    SAXParser saxParser = factory.newSAXParser();
    BindingXMLContentHandler bindingHandler = new BindingXMLContentHandler();
    // Gives locator_ a value before parsing starts; a parser that supplies its own locator through
    // setDocumentLocator replaces it.
    bindingHandler.setDocumentLocator(new LocatorImpl());
    saxParser.parse(new File(uri), bindingHandler);
  }
  
  private final class BindingXMLContentHandler extends DefaultHandler{
    private Locator locator_;

    public void setDocumentLocator(Locator locator) {
      locator_ = locator;
    }
    
    /**
     * When several start tags share a bad element's name, each one overwrites the line number, so
     * the last match in document order wins.
     */
    public  void startElement(String namespaceURI, String localName, String qName, final Attributes attributes)
    throws SAXException {

      Iterator<BindingXMLBadElement> i = badElements_.iterator();
      while(i.hasNext()){
        BindingXMLBadElement badElement = i.next();
        if(qName.equals(badElement.getName())){
          ArrayList<BindingXMLBadAttribute> badAttrs = badElement.getAttributes();
          Iterator<BindingXMLBadAttribute> j = badAttrs.iterator();
          boolean found = true;
          while(j.hasNext()){
            BindingXMLBadAttribute badAttr = j.next();
            for(int k=0; k< attributes.getLength(); k++){
              if(attributes.getQName(k).equals(badAttr.getName())){
                if(!attributes.getValue(k).equals(badAttr.getValue())){
                  found = false;
                  break;
                }
              }
            }
            
            // Attribute exists in binding xml but has a different value
            if(!found && badAttr.getValue() != null){
              break;
            }
            
            // The bad attribute's message must already be set, or this throws.
            badAttr.getMessage().setLineNo(locator_.getLineNumber());
          }
        }
      }
    }
  }
}
