/*
 * Drives the v8.0 policy-set attachment wizard on a Java client project that has the v8
 * thin-client jar on its classpath. It then checks the files the wizard writes under META-INF: the
 * client control file, the attachments, the binding and the copied policy set. setUp stubs a v8.0
 * runtime and switches the context class loader to the command plug-in's loader. The AfterEach
 * hook restores that loader. Dialog interaction goes through Was8 helpers that press buttons by
 * label and pick items by text.
 */
package ws.tooling.tests.was8;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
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

import com.ibm.ast.ws.was8.policyset.ui.command.ClientSidePolicyAttachmentOutputCommand;

import ws.tooling.tests.TestSupport;

/**
 * 051_ui and 052_ui: the v8.0 client side of the attachment wizard on a thin client: the provider's policy acquired
 * by HTTP GET, a policy set attached with a new binding whose HTTP transport (a v8.5 policy type) is configured,
 * the policy set copied in.
 */
class ClientSideAttachmentTest {
	/**
	 * The loader current before setUp, restored after each test.
	 */
	private ClassLoader context;

	@BeforeEach
	void setUp() throws Exception {
		Was8.stubRuntime("com.ibm.ws.ast.st.runtime.v80");
		context = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(ClientSidePolicyAttachmentOutputCommand.class.getClassLoader());
	}

	@AfterEach
	void restoreContext() {
		Thread.currentThread().setContextClassLoader(context);
	}

	@Test
	void acquisitionAttachmentAndBindingAreWrittenToTheClient() throws Exception {
		// The thin-client jar is added through a classpath variable entry.
		IProject client = Was8.javaProject("HelloClient8", JavaCore.newVariableEntry(new Path("WAS_V8JAXWS_WEBSERVICES_THINCLIENT/thinclient.jar"), null, null));
		TestSupport.write(client, "src/c/Hello.java", Was8.SEI);
		TestSupport.write(client, "src/c/HelloService.java", Was8.CLIENT);
		WizardDialog dialog = Was8.attachmentWizard(Was8.node("jaxws.client", client), true);

		Table sharing = Was8.table(dialog.getCurrentPage().getControl(), 0);
		// The row order of the two-row sharing table is not fixed, so the row for the service is
		// found by its first column.
		int row = sharing.getItem(0).getText(0).equals("{urn:h}HelloService") ? 0 : 1;
		Was8.pressOnRow(sharing, row, "Use Provider Policy...", shell -> {
			Was8.press(shell, "HTTP GET request of the WSDL");
			Was8.press(shell, "OK");
		});
		// The second column of the chosen row must show the policy choice made in the dialog.
		assertEquals("Use provider policy", sharing.getItem(row).getText(1));

		TestSupport.next(dialog);
		Control page = dialog.getCurrentPage().getControl();
		// Row -1 presses Add without selecting a row first.
		Was8.pressOnRow(Was8.table(page, 0), -1, "Add...", shell -> {
			Was8.choose(shell, "{urn:h}HelloService");
			Was8.choose(shell, "WSHTTPS default");
			List<Combo> combos = Was8.all(shell, Combo.class);
			// Hidden combos are dropped; the last visible one takes the new binding name "b1".
			combos.removeIf(c -> !c.isVisible());
			combos.get(combos.size() - 1).setText("b1");
			Was8.press(shell, "OK");
		});
		Table bindings = Was8.table(page, 1);
		// The HTTPTransport row is found by name, because it may be first or second.
		int http = bindings.getItem(0).getText(0).equals("HTTPTransport") ? 0 : 1;
		Was8.pressOnRow(bindings, http, "Configure...", shell -> {
			List<Text> texts = Was8.all(shell, Text.class);
			texts.removeIf(t -> (t.getStyle() & SWT.READ_ONLY) != 0);
			// The last two editable fields are filled with the user id and the password.
			texts.get(texts.size() - 2).setText("alice");
			texts.get(texts.size() - 1).setText("secret");
			Was8.press(shell, "OK");
		});
		TestSupport.finish(dialog);

		String control = Was8.read(client.getFile("META-INF/wsPolicyClientControl.xml"));
		// The control file must name the service resource and the HTTP GET acquisition.
		assertTrue(control.contains("resource=\"WebService:/{urn:h}HelloService\"") && control.contains("httpGet"), control);
		String attachments = Was8.read(client.getFile("META-INF/clientPolicyAttachments.xml"));
		assertTrue(attachments.contains("name=\"WSHTTPS default\"") && attachments.contains("name=\"b1\""), attachments);
		// The binding is written under META-INF/<binding name>/PolicyTypes/<type>/bindings.xml.
		String binding = Was8.read(client.getFile("META-INF/b1/PolicyTypes/HTTPTransport/bindings.xml"));
		assertTrue(binding.contains("userid=\"alice\""), binding);
		assertTrue(client.getFile("META-INF/PolicySets/WSHTTPS default/PolicyTypes/HTTPTransport/policy.xml").exists());
		// After the wizard, the client node's content reports that it has bindings.
		assertTrue(Was8.test("hasBindings", Was8.node("jaxws.client", client).getContent(null)));
	}

	@Test
	void inheritingTheClientsAttachmentAtAnEndpointShowsTheInheritEntry() throws Exception {
		IProject client = Was8.javaProject("InheritClient8", JavaCore.newVariableEntry(new Path("WAS_V8JAXWS_WEBSERVICES_THINCLIENT/thinclient.jar"), null, null));
		TestSupport.write(client, "src/c/Hello.java", Was8.SEI);
		TestSupport.write(client, "src/c/HelloService.java", Was8.CLIENT);
		WizardDialog dialog = Was8.attachmentWizard(Was8.node("jaxws.client", client), true);
		TestSupport.next(dialog);
		List<String> texts = new ArrayList<>();
		Was8.pressOnRow(Was8.table(dialog.getCurrentPage().getControl(), 0), -1, "Add...", shell -> {
			Was8.choose(shell, "{urn:h}HelloService");
			Was8.choose(shell, "HelloPort");
			// The second combo, at index 1, holds the service reference name.
			Was8.all(shell, Combo.class).get(1).setText("service/Hello"); // the service reference name
			Was8.press(shell, "Inherit the attachment of the client");
			// Combo texts are collected before the shell is closed without OK, so nothing is
			// attached.
			Was8.all(shell, Combo.class).forEach(c -> texts.add(c.getText()));
			shell.close();
		});
		dialog.close();
		assertTrue(texts.contains("Inherit from the client"), texts.toString());
	}
}
