/*
 * Runs the v9.0 service side of the attachment wizard from start to finish and checks what it
 * writes into the application. Each test switches the thread's context class loader to the
 * plug-in's and ensures the stub runtime exists; afterwards the previous loader is restored. The
 * test builds a web module inside an EAR and opens the wizard on the module's service node. It
 * adds a policy set through the Add dialog, sets the service's row to share its policy in the
 * WSDL, and finishes. It then reads the two XML files the wizard writes under the EAR's META-INF.
 */
package ws.tooling.tests.was9;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ws.tooling.tests.TestSupport;

/** 053_ui: the v9.0 service side of the attachment wizard: a policy set attached to a service, its policy shared in the WSDL. */
class ServiceSideAttachmentTest {
	/**
	 * The loader that was current before the test, as returned by pluginContext; it is put back
	 * after each test.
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
	void attachedPolicySetAndSharingAreWrittenToTheApplication() throws Exception {
		IProject web = Was9.webModule("EchoWeb9", "EchoEar9", "src/p/Echo.java", Was9.SERVICE);
		WizardDialog dialog = Was9.attachmentWizard(Was9.node("jaxws.service", web), false);
		// Row -1 selects nothing before Add... is pressed; the callback then fills in the dialog
		// that Add opens.
		Was9.pressOnRow(dialog.getShell(), -1, "Add...", shell -> {
			Was9.choose(shell, "Username WSSecurity default");
			Was9.press(shell, "OK");
		});
		Table table = Was9.table(dialog);
		assertEquals(1, table.getItemCount());
		assertEquals("Username WSSecurity default", table.getItem(0).getText(1));

		TestSupport.next(dialog);
		Table sharing = Was9.table(dialog);
		// The row order of the sharing table is not assumed: the row whose first column names
		// EchoService is used, and otherwise row 1.
		int row = sharing.getItem(0).getText(0).contains("EchoService") ? 0 : 1;
		Was9.pressOnRow(dialog.getShell(), row, "Configure...", shell -> {
			Was9.press(shell, "Include the policy in the WSDL");
			Was9.press(shell, "OK");
		});
		// The second column reflects the choice made in the Configure dialog.
		assertEquals("Share policy", sharing.getItem(row).getText(1));
		TestSupport.finish(dialog);

		IProject ear = web.getWorkspace().getRoot().getProject("EchoEar9");
		String attachments = Was9.read(ear.getFile("EarContent/META-INF/policyAttachments.xml"));
		assertTrue(attachments.contains("name=\"Username WSSecurity default\""), attachments);
		// The pattern is built from the war name, the target namespace urn:echo and the service
		// name EchoService declared in the SERVICE source.
		assertTrue(attachments.contains("pattern=\"WebService:/EchoWeb9.war:{urn:echo}EchoService\""), attachments);
		String control = Was9.read(ear.getFile("EarContent/META-INF/wsPolicyServiceControl.xml"));
		assertTrue(control.contains("resource=\"WebService:/EchoWeb9.war:{urn:echo}EchoService\"") && control.contains("httpGet"), control);
		// After the wizard finishes, the hasBindings check of ServiceRefWizardTest must still be
		// false for the service node's content.
		assertFalse(ServiceRefWizardTest.test("hasBindings", Was9.node("jaxws.service", web).getContent(null)));
	}
}
