/*
 * Runs wsimport and xjc through WsToolRunner and JaxbToolRunner against a V85 runtime and checks
 * the generated files or the error status. The first test reuses WsdlModelerTest's stock quote
 * WSDL and a one-element schema. The second feeds in a malformed WSDL, then creates a runtime on a
 * folder with no tools. Runtimes are deleted after each test.
 */
package ws.tooling.tests.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.server.core.IRuntime;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.common.util.JaxbToolRunner;
import com.ibm.ast.ws.jaxws.emitter.common.util.WsToolRunner;

/** 014_jaxws: the server's JAX-WS and JAXB tools run as child processes in the runtime folder (the JAX-WS RI's). */
class ToolRunnerTest {
	@AfterEach
	void tearDown() throws Exception {
		Jaxws.deleteRuntimes();
	}

	@Test
	void wsimportAndXjcGenerateJavaFromWsdlAndSchema() throws Exception {
		IRuntime rt = Jaxws.runtime(Jaxws.V85, Jaxws.runtimeFolder());
		File out = Files.createTempDirectory("gen").toFile();
		String wsdl = WsdlModelerTest.quoteWsdl().toString();
		// -s and -d both point to out, so the kept sources and the compiled classes land side by
		// side. -p q puts them in package q, where the assertions look.
		IStatus status = new WsToolRunner(Arrays.asList("-s", out.getPath(), "-d", out.getPath(), "-keep", "-p", "q", wsdl),
				"wsimport", false, null).run(rt);
		// The status message is also the assertion message, so a failure shows what the tool
		// reported.
		assertTrue(status.isOK(), status.getMessage());
		assertTrue(new File(out, "q/StockQuotePortType.java").isFile());
		assertTrue(new File(out, "q/StockQuoteService.class").isFile());

		File xsd = new File(out, "a.xsd");
		// The schema has one global element, order, with an int child id. With -p a, xjc's output
		// is expected at a/Order.java.
		Files.writeString(xsd.toPath(), "<schema xmlns='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:a'>"
				+ "<element name='order'><complexType><sequence><element name='id' type='int'/></sequence></complexType></element></schema>");
		status = new JaxbToolRunner(Arrays.asList("-d", out.getPath(), "-p", "a", xsd.getPath()), "xjc", true).run(rt);
		assertTrue(status.isOK(), status.getMessage());
		assertTrue(new File(out, "a/Order.java").isFile());
	}

	@Test
	void aFailingToolOrAMissingOneGivesAnErrorWithItsOutput() throws Exception {
		File out = Files.createTempDirectory("gen").toFile();
		File bad = new File(out, "bad.wsdl");
		Files.writeString(bad.toPath(), "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/'><oops/>");
		// The WSDL stops after an unknown child element, and the error message must begin with the
		// fixed prefix and mention bad.wsdl.
		IStatus status = new WsToolRunner(Arrays.asList("-s", out.getPath(), bad.getPath()), "wsimport", false, null)
				.run(Jaxws.runtime(Jaxws.V85, Jaxws.runtimeFolder()));
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().startsWith("wsimport ended with an error"), status.getMessage());
		assertTrue(status.getMessage().contains("bad.wsdl"), status.getMessage());

		// This runtime's location is the temp folder, which holds no tools, so the status must
		// report that wsimport was not found.
		status = new WsToolRunner(Arrays.asList(bad.getPath()), "wsimport", false, null).run(Jaxws.runtime(Jaxws.V85, out));
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().contains("Wsimport tool was not found"), status.getMessage());
	}
}
