/*
 * Runs the attachment wizard on the service side of a web module in a new EAR and checks what it
 * writes to the EAR's EarContent/META-INF. The first test attaches the default set and turns on
 * WS-MetadataExchange sharing. It then renames the attached set in policyAttachments.xml to one
 * that does not exist, reruns the wizard and answers the prompt with Use Default. The second test
 * creates a custom binding and expects skeleton bindings for the WSSecurity type. The third
 * registers an imported policy set backed by files under the local root and expects it to be
 * copied into the application.
 */
package ws.tooling.tests.was7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Table;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;

import ws.tooling.tests.TestSupport;

/**
 * 050_ui: policy sets attached to a service with the wizard, its policy shared by WS-MetadataExchange, and what a
 * rerun does with a policy set that is gone.
 */
class ServiceAttachmentTest {
	/**
	 * Saved context class loader, put back after each test.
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
	void attachedPolicySetAndSharingAreWrittenToTheApplication() throws Exception {
		IProject web = Was7.webModule("EchoWeb", "EchoEar", "src/p/Echo.java",
				"package p;\n@javax.jws.WebService(serviceName = \"EchoService\", targetNamespace = \"urn:echo\")\npublic class Echo {}\n");
		WizardDialog dialog = Was7.wizard(Was7.node("jaxws.service", web), false);
		// Add... followed at once by OK, without choosing anything, attaches the preselected set,
		// which the table then shows as Username WSSecurity default.
		Was7.pressOnRow(dialog.getShell(), -1, "Add...", shell -> Was7.press(shell, "OK"));
		Table table = Was7.all(dialog.getCurrentPage().getControl(), Table.class).get(0);
		assertEquals(1, table.getItemCount());
		assertEquals("Username WSSecurity default", table.getItem(0).getText(1));
		TestSupport.next(dialog);
		Table sharing = Was7.all(dialog.getCurrentPage().getControl(), Table.class).get(0);
		// The row is found by service name, because the sharing table's order is not fixed.
		int row = sharing.getItem(0).getText(0).contains("EchoService") ? 0 : 1;
		Was7.pressOnRow(dialog.getShell(), row, "Configure...", shell -> {
			// Only check boxes whose label mentions WS-MetadataExchange are ticked; the Selection
			// event is sent by hand, since setSelection alone notifies no listeners.
			Was7.all(shell, Button.class).stream().filter(b -> b.getText().contains("WS-MetadataExchange") && (b.getStyle() & org.eclipse.swt.SWT.CHECK) != 0)
					.forEach(b -> { b.setSelection(true); b.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event()); });
			Was7.press(shell, "OK");
		});
		assertEquals("Share policy", sharing.getItem(row).getText(1));
		TestSupport.finish(dialog);

		// Application files go to the EAR project, not to the web module.
		File metaInf = new File(web.getWorkspace().getRoot().getProject("EchoEar").getLocation().toFile(), "EarContent/META-INF");
		String attachments = Was7.read(new File(metaInf, "policyAttachments.xml"));
		assertTrue(attachments.contains("name=\"Username WSSecurity default\""), attachments);
		// The attachment pattern joins the module archive name and the service QName: EchoWeb.war
		// and {urn:echo}EchoService.
		assertTrue(attachments.contains("pattern=\"WebService:/EchoWeb.war:{urn:echo}EchoService\""), attachments);
		// An entry named Provider sample with domain scope is also expected in the attachments.
		assertTrue(attachments.contains("name=\"Provider sample\"") && attachments.contains("scope=\"domain\""), attachments);
		String control = Was7.read(new File(metaInf, "wsPolicyServiceControl.xml"));
		// wsMex in the control file records the sharing chosen on the second page.
		assertTrue(control.contains("resource=\"WebService:/EchoWeb.war:{urn:echo}EchoService\"") && control.contains("wsMex"), control);

		// a policy set that is gone: the user takes the default instead
		Files.writeString(new File(metaInf, "policyAttachments.xml").toPath(), attachments.replace("Username WSSecurity default", "Gone set"));
		// The answer is scheduled before the wizard opens, so the prompt about the missing set is
		// pressed once the UI loop shows it; polling stops after 30 seconds.
		Was7.answerWith("Use Default");
		dialog = Was7.wizard(Was7.node("jaxws.service", web), false);
		table = Was7.all(dialog.getCurrentPage().getControl(), Table.class).get(0);
		assertEquals(1, table.getItemCount());
		assertEquals("Username WSSecurity default", table.getItem(0).getText(1));
		// The rerun is only inspected, so the dialog is closed rather than finished.
		dialog.close();
	}

	@Test
	void customBindingOfAServiceGetsTheSkeletonBindingsOfItsPolicyType() throws Exception {
		IProject web = Was7.webModule("CustomWeb", "CustomEar", "src/p/Echo.java",
				"package p;\n@javax.jws.WebService(serviceName = \"EchoService\", targetNamespace = \"urn:echo\")\npublic class Echo {}\n");
		WizardDialog dialog = Was7.wizard(Was7.node("jaxws.service", web), false);
		Was7.pressOnRow(dialog.getShell(), -1, "Add...", shell -> {
			// Only Custom binding is pressed before OK; the last combo takes the binding name.
			Was7.press(shell, "Custom binding");
			List<Combo> combos = Was7.all(shell, Combo.class);
			combos.get(combos.size() - 1).setText("b1");
			Was7.press(shell, "OK");
		});
		TestSupport.finish(dialog);
		File metaInf = new File(web.getWorkspace().getRoot().getProject("CustomEar").getLocation().toFile(), "EarContent/META-INF");
		// The custom binding folder gets a skeleton bindings.xml for WSSecurity.
		assertTrue(new File(metaInf, "b1/PolicyTypes/WSSecurity/bindings.xml").isFile());
	}

	@Test
	void anImportedPolicySetIsCopiedIntoTheApplication() throws Exception {
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
		// The policy is created under the v7.0 category node and removed in finally, so it does
		// not leak into other tests.
		IServicePolicy imported = platform.createServicePolicy(platform.getServicePolicy("com.ibm.ast.ws.service.policy.ui.policyset.category70"),
				"com.ibm.ast.ws.local.qos.policyset.id1", "org.eclipse.wst.service.policy.booleanEnum", "org.eclipse.wst.false");
		try {
			imported.getDescriptor().setShortName("Imported set");
			// policyPath uses the local: scheme; the files below are written at that same relative
			// path under PolicySetUtils.getLocalRootPath().
			imported.getPolicyState().putValue("policyPath", "local:/category70/Imported set/policySet.xml");
			File folder = new File(PolicySetUtils.getLocalRootPath(), "category70/Imported set");
			new File(folder, "PolicyTypes/WSAddressing").mkdirs();
			Files.writeString(new File(folder, "policySet.xml").toPath(), "<policySet/>");
			Files.writeString(new File(folder, "PolicyTypes/WSAddressing/policy.xml").toPath(), "<Policy/>");
			IProject web = Was7.webModule("ImportWeb", "ImportEar", "src/p/Echo.java",
					"package p;\n@javax.jws.WebService(serviceName = \"EchoService\", targetNamespace = \"urn:echo\")\npublic class Echo {}\n");
			WizardDialog dialog = Was7.wizard(Was7.node("jaxws.service", web), false);
			Was7.pressOnRow(dialog.getShell(), -1, "Add...", shell -> {
				Was7.choose(shell, "Imported set");
				Was7.press(shell, "OK");
			});
			Table table = Was7.all(dialog.getCurrentPage().getControl(), Table.class).get(0);
			assertEquals("Imported set", table.getItem(0).getText(1));
			TestSupport.finish(dialog);
			File metaInf = new File(web.getWorkspace().getRoot().getProject("ImportEar").getLocation().toFile(), "EarContent/META-INF");
			assertTrue(Was7.read(new File(metaInf, "policyAttachments.xml")).contains("name=\"Imported set\""));
			// The policy file is copied unchanged into PolicySets under the set's short name.
			assertEquals("<Policy/>", Was7.read(new File(metaInf, "PolicySets/Imported set/PolicyTypes/WSAddressing/policy.xml")));
		} finally {
			platform.removeServicePolicy(imported);
		}
	}
}
