/*
 * Drives the client side of the attachment wizard on a Java project that has the thin client
 * library on its classpath and the SEI and client classes of Was9. The test sets the service to
 * use the provider policy fetched by HTTP GET. It then adds a WSHTTPS default attachment with a
 * custom binding b1, fills in the HTTP transport user and password, and finishes. The checks read
 * the client control and attachment files and b1's HTTPTransport bindings from META-INF, confirm
 * that the policy set itself was copied there, and check that the hasBindings property holds for
 * the client node.
 */
package ws.tooling.tests.was9;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * 053_ui: the v9.0 client side of the attachment wizard on a thin client: the provider's policy acquired by HTTP
 * GET, a policy set attached with a custom binding whose HTTP transport is configured, the policy set copied in.
 */
class ClientSideAttachmentTest {
	/**
	 * Context class loader before the test, restored after each one.
	 */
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

	@Test
	void acquisitionAttachmentAndBindingAreWrittenToTheClient() throws Exception {
		// The thin client jar is added through a classpath variable entry rather than a fixed
		// path.
		IProject client = Was9.javaProject("HelloClient9", JavaCore.newVariableEntry(new Path("WAS_V9JAXWS_WEBSERVICES_THINCLIENT/thinclient.jar"), null, null));
		TestSupport.write(client, "src/c/Hello.java", Was9.SEI);
		TestSupport.write(client, "src/c/HelloService.java", Was9.CLIENT);
		WizardDialog dialog = Was9.attachmentWizard(Was9.node("jaxws.client", client), true);

		Table sharing = Was9.table(dialog);
		// The service can be in row 0 or row 1; its QName text picks the row, and row 1 is used
		// otherwise.
		int row = sharing.getItem(0).getText(0).equals("{urn:h}HelloService") ? 0 : 1;
		Was9.pressOnRow(dialog.getShell(), row, "Use Provider Policy...", shell -> {
			Was9.press(shell, "HTTP GET request of the WSDL");
			Was9.press(shell, "OK");
		});
		assertEquals("Use provider policy", sharing.getItem(row).getText(1));

		TestSupport.next(dialog);
		Control page = dialog.getCurrentPage().getControl();
		// Row -1 means no row selection before Add...; in the dialog the service and the policy
		// set are chosen, Custom binding is pressed and the name b1 goes into the last combo.
		Was9.pressOnRow(page, -1, "Add...", shell -> {
			Was9.choose(shell, "{urn:h}HelloService");
			Was9.choose(shell, "WSHTTPS default");
			Was9.press(shell, "Custom binding");
			List<Combo> combos = Was9.all(shell, Combo.class);
			combos.get(combos.size() - 1).setText("b1");
			Was9.press(shell, "OK");
		});
		Table bindings = Was9.all(page, Table.class).get(1);
		// HTTPTransport is in one of the first two rows of the second table on the page; the
		// Configure... button is searched under that table's parent.
		int http = bindings.getItem(0).getText(0).equals("HTTPTransport") ? 0 : 1;
		Was9.pressOnRow(Was9.all(page, Table.class).get(1).getParent(), http, "Configure...", shell -> {
			List<Text> texts = Was9.all(shell, Text.class);
			texts.removeIf(t -> (t.getStyle() & SWT.READ_ONLY) != 0);
			// The last two editable texts of the dialog take the user id and the password.
			texts.get(texts.size() - 2).setText("alice");
			texts.get(texts.size() - 1).setText("secret");
			Was9.press(shell, "OK");
		});
		TestSupport.finish(dialog);

		String control = Was9.read(client.getFile("META-INF/wsPolicyClientControl.xml"));
		assertTrue(control.contains("resource=\"WebService:/{urn:h}HelloService\"") && control.contains("httpGet"), control);
		String attachments = Was9.read(client.getFile("META-INF/clientPolicyAttachments.xml"));
		assertTrue(attachments.contains("name=\"WSHTTPS default\"") && attachments.contains("name=\"b1\""), attachments);
		String binding = Was9.read(client.getFile("META-INF/b1/PolicyTypes/HTTPTransport/bindings.xml"));
		assertTrue(binding.contains("userid=\"alice\""), binding);
		// The policy set's own files are copied into the client's META-INF/PolicySets folder under
		// its name.
		assertTrue(client.getFile("META-INF/PolicySets/WSHTTPS default/PolicyTypes/HTTPTransport/policy.xml").exists());
		assertTrue(ServiceRefWizardTest.test("hasBindings", Was9.node("jaxws.client", client).getContent(null)));
	}
}
