/*
 * Tests the v9.0 service-reference attachment wizard and the property testers that decide where it
 * is offered: servlets, JAX-WS handlers, and a web model with clients. A web module in an EAR gets
 * a servlet with a service reference, a client, a handler and a web.xml. The wizard is then opened
 * on the web model and on the servlet type, and the EAR's clientPolicyAttachments.xml is checked
 * after finishing. setUp stores the previous context loader from Was9.pluginContext and stubs the
 * runtime; the AfterEach hook restores the loader.
 */
package ws.tooling.tests.was9;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jst.j2ee.model.ModelProviderManager;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import ws.tooling.tests.TestSupport;

/**
 * 053_ui: the service reference attachment wizard, offered on servlets and JAX-WS handlers of v9.0 projects and on
 * a web.xml with clients, attaches a policy set to a service reference of a servlet.
 */
class ServiceRefWizardTest {
	/**
	 * Id of the wizard opened by every test.
	 */
	static final String WIZARD = "com.ibm.ast.ws.was9.policyset.ui.serviceRefWizard";
	static final String SERVLET = "package s;\npublic class EchoServlet extends HttpServlet {\n"
			+ " @javax.xml.ws.WebServiceRef(value = c.HelloService.class, name = \"service/Hello\") c.HelloService hello;\n}\n";
	static final String HANDLER = "package s;\nimport javax.xml.ws.handler.soap.*;\n"
			+ "public abstract class LogHandler implements SOAPHandler<SOAPMessageContext> {}\n";
	/**
	 * web.xml declaring the same service-ref, so the web model has a client.
	 */
	static final String WEB_XML = "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\"><service-ref>"
			+ "<service-ref-name>service/Hello</service-ref-name><service-interface>c.HelloService</service-interface></service-ref></web-app>";

	private ClassLoader context;

	@BeforeEach
	void setUp() throws Exception {
		context = Was9.pluginContext();
		Was9.stubRuntime();
	}

	@AfterEach
	void restoreContext() {
		Thread.currentThread().setContextClassLoader(context);
	}

	/**
	 * Builds a one-element <test> expression for the named property, converts it with
	 * ExpressionConverter and evaluates it with the receiver as the default variable. Only
	 * EvaluationResult.TRUE yields true, so FALSE and NOT_LOADED both yield false.
	 */
	static boolean test(String property, Object receiver) throws Exception {
		String test = "<test property=\"com.ibm.ast.ws.was9.policyset.ui." + property + "\" forcePluginActivation=\"true\"/>";
		org.w3c.dom.Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(test.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		return ExpressionConverter.getDefault().perform(e).evaluate(new EvaluationContext(null, receiver)) == EvaluationResult.TRUE;
	}

	static IType type(IProject p, String name) throws Exception {
		// Waits for background jobs first so the written sources are built before the type lookup.
		TestSupport.waitForJobs(30000);
		return JavaCore.create(p).findType(name);
	}

	@Test
	void policySetIsAttachedToTheServiceReferenceOfAServlet() throws Exception {
		IProject web = Was9.webModule("RefWeb9", "RefEar9", "src/s/EchoServlet.java", SERVLET);
		TestSupport.write(web, "src/c/Hello.java", Was9.SEI);
		TestSupport.write(web, "src/c/HelloService.java", Was9.CLIENT);
		TestSupport.write(web, "src/s/LogHandler.java", HANDLER);
		TestSupport.write(web, "WebContent/WEB-INF/web.xml", WEB_XML);
		IProject plain = Was9.javaProject("PlainServlet9");
		TestSupport.write(plain, "src/s/EchoServlet.java", SERVLET);

		assertTrue(test("isServlet", type(web, "s.EchoServlet")));
		assertFalse(test("isServlet", type(web, "c.Hello")));
		// The same servlet source in a plain Java project is not treated as a servlet.
		assertFalse(test("isServlet", type(plain, "s.EchoServlet")));
		assertTrue(test("isJAXWSHandler", type(web, "s.LogHandler")));
		assertFalse(test("isJAXWSHandler", type(web, "s.EchoServlet")));
		Object webApp = ModelProviderManager.getModelProvider(web).getModelObject();
		assertTrue(test("hasClients", webApp));

		WizardDialog fromXml = Was9.wizard(WIZARD, webApp);
		// Opened on the web model, the first Text shows "web.xml" and the page starts with no
		// error.
		assertEquals("web.xml", Was9.all(fromXml.getCurrentPage().getControl(), Text.class).get(0).getText());
		assertNull(fromXml.getCurrentPage().getErrorMessage());
		fromXml.close();

		WizardDialog dialog = Was9.wizard(WIZARD, type(web, "s.EchoServlet"));
		// Opened on the servlet, the first combo preselects the module's EAR.
		assertEquals("RefEar9", Was9.all(dialog.getCurrentPage().getControl(), org.eclipse.swt.widgets.Combo.class).get(0).getText());
		TestSupport.next(dialog);
		Was9.pressOnRow(dialog.getShell(), -1, "Add...", shell -> {
			Was9.choose(shell, "{urn:h}HelloService");
			Was9.choose(shell, "WSHTTPS default");
			Was9.press(shell, "OK");
		});
		// The row names both the service and the service reference taken from the servlet's
		// annotation.
		assertEquals("service={urn:h}HelloService,serviceRef=service/Hello", Was9.table(dialog).getItem(0).getText(0));
		TestSupport.finish(dialog);

		// The attachments are written into the EAR project, not into the web module.
		String attachments = Was9.read(web.getWorkspace().getRoot().getProject("RefEar9").getFile("EarContent/META-INF/clientPolicyAttachments.xml"));
		assertTrue(attachments.contains("name=\"WSHTTPS default\""), attachments);
		assertTrue(attachments.contains("pattern=\"type=WebService:/,service={urn:h}HelloService,serviceRef=service/Hello\""), attachments);
	}

	@Test
	void theServiceReferenceIsWrittenOnce() throws Exception {
		IProject web = Was9.webModule("OnceWeb9", "OnceEar9", "src/s/EchoServlet.java", SERVLET);
		TestSupport.write(web, "src/c/Hello.java", Was9.SEI);
		TestSupport.write(web, "src/c/HelloService.java", Was9.CLIENT);
		TestSupport.write(web, "WebContent/WEB-INF/web.xml", WEB_XML);
		WizardDialog dialog = Was9.wizard(WIZARD, type(web, "s.EchoServlet"));
		TestSupport.next(dialog);
		Was9.pressOnRow(dialog.getShell(), -1, "Add...", shell -> {
			Was9.choose(shell, "{urn:h}HelloService");
			Was9.choose(shell, "WSHTTPS default");
			Was9.press(shell, "OK");
		});
		TestSupport.finish(dialog);

		String attachments = Was9.read(web.getWorkspace().getRoot().getProject("OnceEar9").getFile("EarContent/META-INF/clientPolicyAttachments.xml"));
		// Splitting on the pattern gives 2 pieces when it occurs exactly once in mid-text, for
		// example "a X b" gives "a " and " b"; two occurrences give 3.
		assertEquals(2, attachments.split("serviceRef=service/Hello\"").length, attachments);
	}

	@Test
	void inheritingTheClientsAttachmentAtAnEndpointShowsTheInheritEntry() throws Exception {
		IProject web = Was9.webModule("InheritWeb9", "InheritEar9", "src/s/EchoServlet.java", SERVLET);
		TestSupport.write(web, "src/c/Hello.java", Was9.SEI);
		TestSupport.write(web, "src/c/HelloService.java", Was9.CLIENT);
		WizardDialog dialog = Was9.wizard(WIZARD, type(web, "s.EchoServlet"));
		TestSupport.next(dialog);
		List<String> texts = new ArrayList<>();
		Was9.pressOnRow(dialog.getShell(), -1, "Add...", shell -> {
			Was9.choose(shell, "{urn:h}HelloService");
			Was9.choose(shell, "HelloPort");
			Was9.press(shell, "Inherit the attachment of the client");
			// Combo texts are collected before the shell is closed without OK, so nothing is
			// attached.
			Was9.all(shell, Combo.class).forEach(c -> texts.add(c.getText()));
			shell.close();
		});
		dialog.close();
		assertTrue(texts.contains("Inherit from the client"), texts.toString());
	}
}
