/*
 * Writes a two-document stock quote WSDL to a temp folder and checks EmfWsdlModeler's answers
 * about services, ports, bindings, port types, operations, styles and parameters. quoteWsdl writes
 * the types document beside the main one, which imports QuoteTypes.wsdl by relative location, and
 * returns the main file's URL; ToolRunnerTest reuses it. Each test calls initModel before it
 * queries. The tests also cover a mutual import between the two documents, a binding in the soap12
 * namespace, one-way detection, and the exceptions for unknown names and a missing file.
 */
package ws.tooling.tests.jaxws;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.wsdl.modeler.EmfWsdlModeler;
import com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler;
import com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.PARAMETER_STYLE;
import com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.SOAPSTYLE;
import com.ibm.ast.ws.jaxws.wsdl.modeler.WsdlModeler.SOAPUSE;

/** 013_jaxws: the WSDL model queries (EmfWsdlModeler) over documents the tests write. */
class WsdlModelerTest {
	/**
	 * Both documents share this target namespace, so every QName the tests expect from the modeler
	 * is built with it.
	 */
	static final String TNS = "http://example.org/quote";

	/** A document-literal SOAP 1.1 stock quote service whose port type and types come from the imported document. */
	static final String QUOTE = """
			<definitions xmlns="http://schemas.xmlsoap.org/wsdl/" xmlns:soap="http://schemas.xmlsoap.org/wsdl/soap/"
			    xmlns:soap12="http://schemas.xmlsoap.org/wsdl/soap12/" xmlns:tns="http://example.org/quote"
			    targetNamespace="http://example.org/quote">
			  <import namespace="http://example.org/quote" location="QuoteTypes.wsdl"/>
			  <binding name="StockQuoteBinding" type="tns:StockQuotePortType">
			    <soap:binding style="document" transport="http://schemas.xmlsoap.org/soap/http"/>
			    <operation name="getQuote"><soap:operation soapAction="urn:getQuote"/>
			      <input><soap:body use="literal"/></input><output><soap:body use="literal"/></output></operation>
			    <operation name="ping"><input><soap:body use="literal"/></input></operation>
			  </binding>
			  <binding name="StockQuoteBinding12" type="tns:StockQuotePortType">
			    <soap12:binding style="rpc" transport="http://schemas.xmlsoap.org/soap/http"/>
			  </binding>
			  <service name="StockQuoteService">
			    <port name="StockQuotePort" binding="tns:StockQuoteBinding"><soap:address location="http://localhost/q"/></port>
			  </service>
			</definitions>""";
	/**
	 * The imported document holds the schema of the wrapper elements, three messages and the port
	 * type. In the port type, getQuote has an input and an output, while ping has only an input.
	 * StockQuoteBinding12 in QUOTE declares no operations, so only its style can be queried.
	 */
	static final String TYPES = """
			<definitions xmlns="http://schemas.xmlsoap.org/wsdl/" xmlns:tns="http://example.org/quote"
			    xmlns:xsd="http://www.w3.org/2001/XMLSchema" targetNamespace="http://example.org/quote">
			  <types><xsd:schema targetNamespace="http://example.org/quote">
			    <xsd:element name="getQuote"><xsd:complexType><xsd:sequence>
			      <xsd:element name="symbol" type="xsd:string"/><xsd:element name="currency" type="xsd:string"/>
			    </xsd:sequence></xsd:complexType></xsd:element>
			    <xsd:element name="getQuoteResponse" type="xsd:float"/><xsd:element name="ping" type="xsd:string"/>
			  </xsd:schema></types>
			  <message name="getQuote"><part name="parameters" element="tns:getQuote"/></message>
			  <message name="getQuoteResponse"><part name="result" element="tns:getQuoteResponse"/></message>
			  <message name="ping"><part name="text" element="tns:ping"/></message>
			  <portType name="StockQuotePortType">
			    <operation name="getQuote"><input message="tns:getQuote"/><output message="tns:getQuoteResponse"/></operation>
			    <operation name="ping"><input message="tns:ping"/></operation>
			  </portType>
			</definitions>""";

	/**
	 * A fresh temp directory per call keeps the relative import pointing at this call's
	 * QuoteTypes.wsdl. Both files exist before the URL is returned.
	 */
	static URL quoteWsdl() throws Exception {
		File dir = Files.createTempDirectory("wsdl").toFile();
		Files.writeString(new File(dir, "QuoteTypes.wsdl").toPath(), TYPES);
		File wsdl = new File(dir, "StockQuote.wsdl");
		Files.writeString(wsdl.toPath(), QUOTE);
		return wsdl.toURI().toURL();
	}

	@Test
	void answersTheQueriesOnServicesPortsBindingsAndOperations() throws Exception {
		WsdlModeler modeler = new EmfWsdlModeler();
		modeler.initModel(quoteWsdl(), null, false);
		assertArrayEquals(new QName[] { new QName(TNS, "StockQuoteService") }, modeler.getServices());
		assertArrayEquals(new String[] { "StockQuotePort" }, modeler.getPorts("StockQuoteService"));
		// The port refers to StockQuoteBinding, whose type attribute names the port type defined
		// in the imported document.
		assertEquals(new QName(TNS, "StockQuoteBinding"), modeler.getBinding("StockQuotePort"));
		assertEquals(new QName(TNS, "StockQuotePortType"), modeler.getPortType("StockQuoteService", "StockQuotePort"));
		// The operations are expected in the order the port type declares them.
		assertArrayEquals(new String[] { "getQuote", "ping" }, modeler.getPortTypeOperations("StockQuotePortType"));
		assertEquals(SOAPSTYLE.DOCUMENT, modeler.getBindingStyle("StockQuoteBinding"));
		assertEquals(SOAPUSE.LITERAL, modeler.getBindingUse("StockQuoteBinding", "getQuote"));
		assertEquals("urn:getQuote", modeler.getSoapAction("StockQuoteBinding", "getQuote"));
		// the wrapper element of the input, in the imported document's schema, gives the parameters
		assertArrayEquals(new String[] { "symbol", "currency" },
				modeler.getOperationParametersByPort("StockQuotePort", "getQuote", PARAMETER_STYLE.WRAPPED));
		// BARE returns the message part names instead; for getQuote that is the single part,
		// parameters.
		assertArrayEquals(new String[] { "parameters" },
				modeler.getOperationParametersByPort("StockQuotePort", "getQuote", PARAMETER_STYLE.BARE));
	}

	@Test
	void documentsThatImportEachOtherAreQueriedOnce() throws Exception {
		URL wsdl = quoteWsdl();
		File types = new File(new File(wsdl.toURI()).getParentFile(), "QuoteTypes.wsdl");
		// Adds an import of StockQuote.wsdl before the types element, so each document imports the
		// other. The queries must still return getQuote and ping once each.
		Files.writeString(types.toPath(), TYPES.replace("<types>", "<import namespace=\"" + TNS + "\" location=\"StockQuote.wsdl\"/>\n<types>"));
		WsdlModeler modeler = new EmfWsdlModeler();
		modeler.initModel(wsdl, null, false);
		assertArrayEquals(new String[] { "getQuote", "ping" }, modeler.getPortTypeOperations("StockQuotePortType"));
		assertEquals(SOAPSTYLE.DOCUMENT, modeler.getBindingStyle("StockQuoteBinding"));
	}

	@Test
	void tellsStylesOneWayOperationsAndWhatIsMissing() throws Exception {
		WsdlModeler modeler = new EmfWsdlModeler();
		modeler.initModel(quoteWsdl(), null, false);
		assertTrue(modeler.needInit()); // no caching asked for
		// a soap12:binding is read as an unknown element, by its name
		assertEquals(SOAPSTYLE.RPC, modeler.getBindingStyle("StockQuoteBinding12"));
		// The answer is an int: 0 for ping, which has only an input, and 1 for getQuote, which has
		// an input and an output.
		assertEquals(0, modeler.isPortTypeOperationOneway("StockQuotePortType", "ping"));
		assertEquals(1, modeler.isPortTypeOperationOneway("StockQuotePortType", "getQuote"));
		// An unknown binding name and an unknown operation name both raise
		// ElementNotFoundException.
		assertThrows(WsdlModeler.ElementNotFoundException.class, () -> modeler.getBindingStyle("NoSuchBinding"));
		assertThrows(WsdlModeler.ElementNotFoundException.class, () -> modeler.isPortTypeOperationOneway("StockQuotePortType", "sell"));
		// A URL to a file that does not exist makes initModel throw InitModelException.
		assertThrows(WsdlModeler.InitModelException.class,
				() -> new EmfWsdlModeler().initModel(new File("/nonexistent/x.wsdl").toURI().toURL(), null, false));
	}
}
