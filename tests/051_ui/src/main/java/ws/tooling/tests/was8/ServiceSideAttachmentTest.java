/*
 * Drives the attachment wizard on a JAX-WS service of a new web module and checks the files it
 * writes into the enclosing application. Each test runs with the thread's context class loader set
 * to the loader of the output command's bundle, and the previous loader is put back afterwards.
 * The test adds a policy set on the first page and sets the service's policy to be shared through
 * the WSDL on the next page. After finishing, it reads policyAttachments.xml and
 * wsPolicyServiceControl.xml from EarContent/META-INF.
 */
package ws.tooling.tests.was8;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.was8.policyset.ui.command.ServiceSidePolicyAttachmentOutputCommand;

import ws.tooling.tests.TestSupport;

/** 051_ui: the v8.0 service side of the attachment wizard: a policy set attached to a service, its policy shared in the WSDL. */
class ServiceSideAttachmentTest {
	/**
	 * Context class loader the thread had before the test, restored by restoreContext.
	 */
	private ClassLoader context;

	@BeforeEach
	void setUp() {
		context = Thread.currentThread().getContextClassLoader();
		// While the test runs, lookups through the context class loader resolve against the bundle
		// of the output command.
		Thread.currentThread().setContextClassLoader(ServiceSidePolicyAttachmentOutputCommand.class.getClassLoader());
	}

	@AfterEach
	void restoreContext() {
		Thread.currentThread().setContextClassLoader(context);
	}

	@Test
	void attachedPolicySetAndSharingAreWrittenToTheApplication() throws Exception {
		IProject web = Was8.webModule("EchoWeb8", "EchoEar8", "src/p/Echo.java", Was8.SERVICE);
		WizardDialog dialog = Was8.attachmentWizard(Was8.node("jaxws.service", web), false);
		Table table = Was8.table(dialog.getCurrentPage().getControl(), 0);
		// Row -1 selects nothing before Add... is pressed; the callback picks the policy set in
		// the dialog that opens and confirms it.
		Was8.pressOnRow(table, -1, "Add...", shell -> {
			Was8.choose(shell, "Username WSSecurity default");
			Was8.press(shell, "OK");
		});
		assertEquals(1, table.getItemCount());
		assertEquals("Username WSSecurity default", table.getItem(0).getText(1));

		TestSupport.next(dialog);
		Table sharing = Was8.table(dialog.getCurrentPage().getControl(), 0);
		// The service can be in either of the first two rows, so the row naming EchoService is
		// used, and row 1 is used otherwise.
		int row = sharing.getItem(0).getText(0).contains("EchoService") ? 0 : 1;
		Was8.pressOnRow(sharing, row, "Configure...", shell -> {
			Was8.press(shell, "Include the policy in the WSDL");
			Was8.press(shell, "OK");
		});
		assertEquals("Share policy", sharing.getItem(row).getText(1));
		TestSupport.finish(dialog);

		IProject ear = web.getWorkspace().getRoot().getProject("EchoEar8");
		String attachments = Was8.read(ear.getFile("EarContent/META-INF/policyAttachments.xml"));
		assertTrue(attachments.contains("name=\"Username WSSecurity default\""), attachments);
		// The pattern joins the module archive name from the component file with the service QName
		// given by the @WebService annotation of SERVICE.
		assertTrue(attachments.contains("pattern=\"WebService:/EchoWeb8.war:{urn:echo}EchoService\""), attachments);
		String control = Was8.read(ear.getFile("EarContent/META-INF/wsPolicyServiceControl.xml"));
		assertTrue(control.contains("resource=\"WebService:/EchoWeb8.war:{urn:echo}EchoService\"") && control.contains("httpGet"), control);
	}
}
