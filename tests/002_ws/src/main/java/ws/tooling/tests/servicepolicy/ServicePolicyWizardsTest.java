/*
 * Drives the policy set import wizard and the named binding export wizard through real
 * WizardDialogs. zip writes a temporary archive from name/content pairs. open finds a wizard by
 * id, opens it without blocking, types a file path into the first Text of its first page and pumps
 * events so the page reacts. Tests check page completion and call performFinish directly, always
 * closing the dialog in finally. Results are then found by short name under a category, and as
 * files under the local root path.
 */
package ws.tooling.tests.servicepolicy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;

/** 002_ws: the policy set import wizard and the named binding export wizard, as File > Import/Export open them. */
class ServicePolicyWizardsTest {
	static final String CAT90 = PolicySetUtils.POLICY_SET_CATEGORY_V9;

	/**
	 * Arguments alternate: even indexes are entry names and odd indexes are their UTF-8 contents,
	 * so an odd count throws ArrayIndexOutOfBoundsException. The stream is closed, finishing the
	 * archive, before the file is returned.
	 */
	static File zip(String... namesAndContents) throws Exception {
		File f = File.createTempFile("policysets", ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				out.putNextEntry(new java.util.zip.ZipEntry(namesAndContents[i]));
				out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return f;
	}

	static String policySet(String type, String version) {
		// Builds a one-element policySet.xml; its fixed description is checked after the import.
		return "<PolicySet type=\"" + type + "\" version=\"" + version + "\" description=\"a test set\"/>";
	}

	/** Runs the UI loop for the time given. */
	static void pump(long ms) throws InterruptedException {
		// Display.getCurrent is null off the UI thread, so this must run on the UI thread.
		Display display = Display.getCurrent();
		// When readAndDispatch finds no event it returns false, and the loop sleeps 20 ms instead
		// of spinning until the time is up.
		for (long until = System.currentTimeMillis() + ms; System.currentTimeMillis() < until;)
			if (!display.readAndDispatch())
				Thread.sleep(20);
	}

	/**
	 * Depth-first search that returns the first Text in tree order, or null.
	 */
	static Text text(Control c) {
		if (c instanceof Text)
			return (Text) c;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				if (text(child) != null)
					return text(child);
		return null;
	}

	/** Opens the wizard of the registry in a dialog and types the zip file name on its page. */
	static WizardDialog open(IWizardRegistry registry, String id, File zipFile) throws Exception {
		IWizard wizard = registry.findWizard(id).createWizard();
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// Without blocking, open returns at once, so the test keeps control while the dialog stays
		// up.
		dialog.setBlockOnOpen(false);
		dialog.open();
		WizardPage page = (WizardPage) wizard.getPages()[0];
		text(page.getControl()).setText(zipFile.getPath());
		pump(1500); // the page reads the name once typing has stopped for 700 ms
		return dialog;
	}

	/**
	 * Returns the first child with that short name, or null.
	 */
	static IServicePolicy child(String category, String name) {
		for (IServicePolicy p : ServicePolicyPlatform.getInstance().getServicePolicy(category).getChildren())
			if (name.equals(p.getDescriptor().getShortName()))
				return p;
		return null;
	}

	static boolean importZip(File zip) throws Exception {
		WizardDialog d = open(PlatformUI.getWorkbench().getImportWizardRegistry(), "com.ibm.ast.ws.service.policy.ui.QOSImportWizard", zip);
		try {
			// performFinish runs only when the page is complete, so false means either an
			// incomplete page or a failed finish.
			return d.getCurrentPage().isPageComplete() && d.getCurrentPage().getWizard().performFinish();
		} finally {
			// Closing in finally keeps a failed assertion from leaving the dialog open over later
			// tests.
			d.close();
		}
	}

	@Test
	void importedPolicySetGoesUnderItsCategoryWithItsFiles() throws Exception {
		assertTrue(importZip(zip("PolicySets/Imp1/policySet.xml", policySet("application", "9.0.0.0"),
				"PolicySets/Imp1/PolicyTypes/WSAddressing/policy.xml", "<Policy/>")));
		IServicePolicy set = child(CAT90, "Imp1");
		assertFalse(set.isPredefined());
		assertEquals("a test set", set.getDescriptor().getDescription());
		assertEquals("WSAddressing", set.getChildren().get(0).getDescriptor().getShortName());
		String path = PolicySetUtils.getPolicyPath(set);
		// The path is "local:/" + category + the archive path; substring(6) drops the six
		// characters of "local:", leaving a path that is resolved under the local root.
		assertEquals("local:/" + CAT90 + "/PolicySets/Imp1/policySet.xml", path);
		assertTrue(new File(PolicySetUtils.getLocalRootPath(), path.substring(6)).isFile());
		assertTrue(new File(PolicySetUtils.getLocalRootPath(), CAT90 + "/PolicySets/Imp1/PolicyTypes/WSAddressing/policy.xml").isFile());
	}

	@Test
	void reimportWarnsAndReplacesWhileBadArchivesAndVersionsAreRefused() throws Exception {
		File zip = zip("PolicySets/Imp2/policySet.xml", policySet("application", "9.0.0.0"));
		assertTrue(importZip(zip));
		IServicePolicy first = child(CAT90, "Imp2");
		// Reopening with the same archive must show a warning naming Imp2; finishing anyway
		// replaces the first policy with a new Imp2.
		WizardDialog d = open(PlatformUI.getWorkbench().getImportWizardRegistry(), "com.ibm.ast.ws.service.policy.ui.QOSImportWizard", zip);
		try {
			WizardPage page = (WizardPage) d.getCurrentPage();
			assertEquals(IMessageProvider.WARNING, page.getMessageType());
			assertTrue(page.getMessage().contains("Imp2"), page.getMessage());
			assertTrue(page.getWizard().performFinish());
		} finally {
			d.close();
		}
		assertFalse(ServicePolicyPlatform.getInstance().getServicePolicy(CAT90).getChildren().contains(first));
		assertTrue(child(CAT90, "Imp2") != null);

		// an xml file outside PolicySets/<name>/ leaves nothing to import
		assertFalse(importZip(zip("Other/policySet.xml", policySet("application", "9.0.0.0"))));
		// an unsupported version or a trust policy set is refused with an error, and nothing is imported
		boolean automated = ErrorDialog.AUTOMATED_MODE;
		// JFace's automated mode stops error dialogs from opening during the refused imports; the
		// previous value is restored in finally.
		ErrorDialog.AUTOMATED_MODE = true;
		try {
			assertFalse(importZip(zip("PolicySets/Imp3/policySet.xml", policySet("application", "6.1.0.0"))));
			assertFalse(importZip(zip("PolicySets/Imp4/policySet.xml", policySet("system/trust", "9.0.0.0"))));
		} finally {
			ErrorDialog.AUTOMATED_MODE = automated;
		}
		assertNull(child(CAT90, "Imp3"));
		assertNull(child(CAT90, "Imp4"));
	}

	@Test
	void checkedNamedBindingsAreZippedWithTheirFolders() throws Exception {
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
		IServicePolicy binding = platform.createServicePolicy(platform.getServicePolicy(NamedBindingstUtils.CLIENT_NAMED_BINDING_CAT),
				"ws.tooling.tests.binding", "org.eclipse.wst.service.policy.booleanEnum", "org.eclipse.wst.false");
		binding.getDescriptor().setShortName("MyBinding");
		// The test expects the export to zip the folder that holds this definition, with entry
		// paths relative to the local root.
		binding.getPolicyState().putValue("policyPath", "local:/bindings/MyBinding/bindingDefinition.xml");
		File folder = new File(PolicySetUtils.getLocalRootPath(), "bindings/MyBinding");
		new File(folder, "PolicyTypes/WSSecurity").mkdirs();
		Files.writeString(new File(folder, "bindingDefinition.xml").toPath(), "<bindingDefinition/>");
		Files.writeString(new File(folder, "PolicyTypes/WSSecurity/bindings.xml").toPath(), "<bindings/>");
		// Appending ".zip" to a fresh temp name gives an output path that does not exist yet.
		File out = new File(File.createTempFile("bindings", ".d").getPath() + ".zip");

		WizardDialog d = open(PlatformUI.getWorkbench().getExportWizardRegistry(), "com.ibm.ast.ws.service.policy.ui.NamedBindingExportWizard", out);
		try {
			assertTrue(d.getCurrentPage().getWizard().performFinish());
		} finally {
			d.close();
		}
		List<String> names = new ArrayList<>();
		try (ZipFile z = new ZipFile(out)) {
			z.stream().forEach(e -> names.add(e.getName()));
		}
		// Sorting makes the comparison independent of the order in which the export wrote the
		// entries.
		Collections.sort(names);
		assertEquals(List.of("bindings/MyBinding/PolicyTypes/WSSecurity/bindings.xml", "bindings/MyBinding/bindingDefinition.xml"), names);
	}
}
