/*
 * Writes a source file holding a web service class Calc, an annotated interface Sei and a plain
 * abstract class Base. It then asks AnnotationExtensions for implied attribute values, for values
 * offered at a source offset, and for implied annotations. Projects come from the Ws helper, and
 * runtimes are deleted after each test. The second test later turns its project into an EJB 3.1
 * module on the 85 runtime, which adds a fifth binding value.
 */
package ws.tooling.tests.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.ILocalVariable;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.etools.annotations.core.data.ImportsForAttributeValue;
import com.ibm.etools.annotations.core.internal.AnnotationExtensions;

/**
 * 016_annotations: the values JAX-WS annotation attributes have when unset, the values offered as they are typed,
 * and the annotations a web service implies, as the annotation framework asks its extensions for them.
 */
class ImpliedValuesTest {
	/**
	 * add uses the default document/wrapped style. plus is bare by its method-level SOAPBinding,
	 * has the operation name sum, and takes a Holder of String and an int.
	 */
	static final String CALC = "package a.b;\nimport javax.jws.*;\nimport javax.jws.soap.SOAPBinding;\nimport javax.xml.ws.Holder;\n"
			+ "@WebService() public class Calc {\n @WebMethod() public int add(int x) { return x; }\n"
			+ " @SOAPBinding(parameterStyle=SOAPBinding.ParameterStyle.BARE) @WebMethod(operationName=\"sum\")\n"
			+ " public int plus(@WebParam Holder<String> h, @WebParam int y) { return y; }\n}\n"
			+ "@WebService interface Sei {}\nabstract class Base {}\n";

	@AfterEach
	void cleanUp() throws Exception {
		Ws.deleteRuntimes();
	}

	/**
	 * The cast lets the tests pass types, methods and parameters alike as the annotated element.
	 */
	private static Object implied(String annotation, String attribute, Object element) {
		return AnnotationExtensions.getImpliedAttributeValue(annotation, attribute, (org.eclipse.jdt.core.IAnnotatable) element);
	}

	@Test
	void impliedValuesOfWebServiceWebMethodWebResultWebParamAndBindingType() throws Exception {
		ICompilationUnit cu = Ws.unit(Ws.write(Ws.java("implied", true), "src/a/b/Calc.java", CALC));
		IType calc = cu.getType("Calc");
		assertEquals("CalcService", implied("javax.jws.WebService", "serviceName", calc));
		assertEquals("CalcPort", implied("javax.jws.WebService", "portName", calc));
		assertEquals("http://b.a/", implied("javax.jws.WebService", "targetNamespace", calc));
		// Sei is an interface, so neither a service name nor a binding type is implied for it.
		assertNull(implied("javax.jws.WebService", "serviceName", cu.getType("Sei")));
		assertEquals("http://schemas.xmlsoap.org/wsdl/soap/http", implied("javax.xml.ws.BindingType", "value", calc));
		assertNull(implied("javax.xml.ws.BindingType", "value", cu.getType("Sei")));

		IMethod add = calc.getMethod("add", new String[] { "I" });
		assertEquals("add", implied("javax.jws.WebMethod", "operationName", add));
		assertEquals(false, implied("javax.jws.WebMethod", "exclude", add));
		// document/wrapped (the default): no result name; document/bare: the operation's name + Response
		assertNull(implied("javax.jws.WebResult", "name", add));
		IMethod plus = calc.getMethod("plus", new String[] { "QHolder<QString;>;", "I" });
		// plus is bare, so its result name is its Java method name, plus, followed by Response.
		assertEquals("plusResponse", implied("javax.jws.WebResult", "name", plus));
		ILocalVariable[] params = plus.getParameters();
		// The Holder parameter implies mode INOUT, and the plain int implies IN.
		assertEquals("INOUT", implied("javax.jws.WebParam", "mode", params[0]));
		assertEquals("IN", implied("javax.jws.WebParam", "mode", params[1]));
		// Under bare style, the implied name of the int parameter is the operation name sum, not
		// the Java name y.
		assertEquals("sum", implied("javax.jws.WebParam", "name", params[1]));
	}

	@Test
	void valuesOfferedWhileTypingAndTheImpliedBindingType() throws Exception {
		IProject p = Ws.java("offered", true);
		ICompilationUnit cu = Ws.unit(Ws.write(p, "src/a/b/Calc.java", CALC));
		// The offsets fall just inside the parentheses: @WebService( is 12 characters long and
		// @WebMethod( is 11.
		int inWebService = CALC.indexOf("@WebService(") + 12;
		// Offered values come back as Java source text with their quotes included.
		assertEquals(Arrays.asList("\"CalcService\""), AnnotationExtensions.getAttributeValues("javax.jws.WebService", "serviceName", cu, inWebService));
		assertEquals(Arrays.asList("\"http://b.a/\""), AnnotationExtensions.getAttributeValues("javax.jws.WebService", "targetNamespace", cu, inWebService));
		assertEquals(Arrays.asList("\"add\""), AnnotationExtensions.getAttributeValues("javax.jws.WebMethod", "operationName", cu, CALC.indexOf("@WebMethod(") + 11));

		// four SOAP bindings, each with the import its text needs; SOAP/JMS only in an EJB 3.1 module on v8.5 or later
		List<Object> bindings = AnnotationExtensions.getAttributeValues("javax.xml.ws.BindingType", "value", cu, inWebService);
		// Before the project becomes an EJB module, exactly four binding values are offered.
		assertEquals(4, bindings.size());
		ImportsForAttributeValue soap11 = (ImportsForAttributeValue) bindings.get(0);
		// Each entry pairs the constant's text with the import that the text needs.
		assertEquals("SOAPBinding.SOAP11HTTP_BINDING", soap11.getAttributeValues());
		assertEquals(Arrays.asList("javax.xml.ws.soap.SOAPBinding"), soap11.getImportStatement());
		// After the module is set up, index 4 holds a fifth value, a quoted URI string that needs
		// no import.
		Ws.module(p, Ws.runtime("85"), "jst.java", "1.6", "jst.ejb", "3.1");
		assertEquals("\"http://www.w3.org/2010/soapjms/\"", AnnotationExtensions.getAttributeValues("javax.xml.ws.BindingType", "value", cu, inWebService).get(4));

		// The web service class Calc implies BindingType. Base carries no annotation and implies
		// nothing.
		assertEquals(Arrays.asList("javax.xml.ws.BindingType"), AnnotationExtensions.getImpliedAnnotations("javax.jws.WebService", cu.getType("Calc")));
		assertEquals(Arrays.asList(), AnnotationExtensions.getImpliedAnnotations("javax.jws.WebService", cu.getType("Base")));
	}
}
