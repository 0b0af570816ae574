/*
 * Drives the attachment wizard on a Java client project and then checks the files it writes under
 * that project's META-INF. Before each test, setUp switches the thread's context class loader to
 * the plug-in's and makes sure a v7.0 stub runtime exists; restoreContext puts the saved loader
 * back afterwards. The test first asserts that hasBindings is false on the client content, so the
 * final assertion shows the wizard's output is what made it true. Dialogs opened by buttons are
 * answered through Was7.pressOnRow, which schedules the answer before it presses, so the modal
 * dialog is handled while it blocks.
 */
package ws.tooling.tests.was7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ws.tooling.tests.TestSupport;

/**
 * 050_ui: the client side of the wizard on a thin client of the server v7.0: the provider's policy acquired by
 * HTTP GET, a policy set attached with a custom binding whose HTTP transport is configured, the policy set copied
 * into the project; the property tester then finds the binding.
 */
class ClientAttachmentTest {
	/**
	 * Interface compiled into the client; getHelloPort of the generated service returns it.
	 */
	static final String SEI = "package c;\n@javax.jws.WebService public interface Hello { String sayHi(String n); }\n";
	/**
	 * Client class whose annotation gives the service QName {urn:h}HelloService that the wizard's
	 * tables and the written control file name.
	 */
	static final String CLIENT = "package c;\nimport javax.xml.ws.*;\n"
			+ "@WebServiceClient(name = \"HelloService\", targetNamespace = \"urn:h\", wsdlLocation = \"h.wsdl\")\n"
			+ "public class HelloService extends Service {\n protected HelloService() { super(null, null); }\n"
			+ " @WebEndpoint(name = \"HelloPort\") public Hello getHelloPort() { return null; }\n}\n";
	/**
	 * Loader returned by Was7.pluginContext, restored after each test so later code sees the
	 * runner's own context loader again.
	 */
	private ClassLoader context;

	@BeforeEach
	void setUp() throws Exception {
		context = Was7.pluginContext();
		Was7.stubRuntime();
	}

	@AfterEach
	void restoreContext() {
		Thread.currentThread().setContextClassLoader(context);
	}

	@Test
	void acquisitionAttachmentAndBindingAreWrittenToTheClient() throws Exception {
		// Besides the source folder, JRE and API jars that Was7.javaProject adds, a classpath
		// variable entry puts the thin client jar on the build path.
		IProject client = Was7.javaProject("HelloClient7", JavaCore.newVariableEntry(new Path("WAS_V7JAXWS_WEBSERVICES_THINCLIENT/thinclient.jar"), null, null));
		TestSupport.write(client, "src/c/Hello.java", SEI);
		TestSupport.write(client, "src/c/HelloService.java", CLIENT);
		// The content is fetched once and reused at the end: the same object must report
		// hasBindings true after finish.
		Object content = Was7.node("jaxws.client", client).getContent(null);
		assertEquals(false, PropertyTesterTest.test("hasBindings", content));
		WizardDialog dialog = Was7.wizard(Was7.node("jaxws.client", client), true);

		Table sharing = Was7.all(dialog.getCurrentPage().getControl(), Table.class).get(0);
		// Row order in the sharing table is not fixed, so the row holding the service QName is
		// looked up; if row 0 shows anything else, the service is taken to be row 1.
		int row = sharing.getItem(0).getText(0).equals("{urn:h}HelloService") ? 0 : 1;
		// The acquisition dialog picks the HTTP GET request of the WSDL, which appears as httpGet
		// in wsPolicyClientControl.xml below.
		Was7.pressOnRow(dialog.getShell(), row, "Use Provider Policy...", shell -> {
			Was7.press(shell, "HTTP GET request of the WSDL");
			Was7.press(shell, "OK");
		});
		assertEquals("Use provider policy", sharing.getItem(row).getText(1));

		TestSupport.next(dialog);
		Control page = dialog.getCurrentPage().getControl();
		// Row -1 leaves the selection alone and only presses Add...; the dialog picks the service,
		// the policy set and a custom binding whose name goes into the last combo.
		Was7.pressOnRow(page, -1, "Add...", shell -> {
			Was7.choose(shell, "{urn:h}HelloService");
			Was7.choose(shell, "WSHTTPS default");
			Was7.press(shell, "Custom binding");
			List<Combo> combos = Was7.all(shell, Combo.class);
			combos.get(combos.size() - 1).setText("b1");
			Was7.press(shell, "OK");
		});
		Table bindings = Was7.all(page, Table.class).get(1);
		// Same lookup as for the sharing table: the HTTPTransport row is 0 or else 1.
		int http = bindings.getItem(0).getText(0).equals("HTTPTransport") ? 0 : 1;
		Was7.pressOnRow(bindings.getParent(), http, "Configure...", shell -> {
			List<Text> texts = Was7.all(shell, Text.class);
			// Read-only fields are dropped, so the last two editable texts are the user id and
			// password of the transport.
			texts.removeIf(t -> (t.getStyle() & SWT.READ_ONLY) != 0);
			texts.get(texts.size() - 2).setText("alice");
			texts.get(texts.size() - 1).setText("secret");
			Was7.press(shell, "OK");
		});
		TestSupport.finish(dialog);

		File metaInf = client.getFolder("META-INF").getLocation().toFile();
		String control = Was7.read(new File(metaInf, "wsPolicyClientControl.xml"));
		assertTrue(control.contains("resource=\"WebService:/{urn:h}HelloService\"") && control.contains("httpGet"), control);
		String attachments = Was7.read(new File(metaInf, "clientPolicyAttachments.xml"));
		assertTrue(attachments.contains("name=\"WSHTTPS default\"") && attachments.contains("name=\"b1\""), attachments);
		String binding = Was7.read(new File(metaInf, "b1/PolicyTypes/HTTPTransport/bindings.xml"));
		assertTrue(binding.contains("userid=\"alice\""), binding); // the v7.0 HTTP transport keeps its passwords as they are
		// The policy set itself is copied into META-INF/PolicySets under its short name.
		assertTrue(new File(metaInf, "PolicySets/WSHTTPS default/PolicyTypes/HTTPTransport/policy.xml").exists());
		assertTrue(PropertyTesterTest.test("hasBindings", content));
	}
}
