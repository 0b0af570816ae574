package ws.tooling.tests.policyset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.ui.widgets.DynamicWizard;
import org.junit.jupiter.api.Test;

import ws.tooling.tests.TestSupport;

/** 001_ibm: the first page of the policy set attachment wizard hands on to the pages of the chosen server level and side. */
class PolicyAttachmentWizardTest {

	/** The title of the page that the dialog's Next shows after choosing the test level and the side on the first page. */
	static String nextPageTitle(WizardDialog dialog, boolean client) {
		// Must be called while the dialog shows the first page, since the controls are looked up
		// on the current page.
		IWizardPage first = dialog.getCurrentPage();
		// The first combo on the page is taken as the server level list.
		Combo levels = Widgets.all(first.getControl(), Combo.class).get(0);
		levels.select(levels.indexOf("Test level"));
		List<Button> radios = Widgets.all(first.getControl(), Button.class);
		// Only radio buttons are kept, in tree order: the first is taken as the service side and
		// the second as the client side.
		radios.removeIf(b -> (b.getStyle() & SWT.RADIO) == 0);
		radios.get(0).setSelection(!client);
		radios.get(1).setSelection(client);
		return TestSupport.next(dialog).getTitle();
	}

	@Test
	void serviceOrClientGoesOnWithThePagesOfTheChosenLevel() throws Exception {
		DynamicWizard wizard = new DynamicWizard();
		wizard.setInitialData("com.ibm.ast.ws.policyset.ui.attachmentWizard");
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection());
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// Without blocking, open() returns at once, so the test can drive the dialog; the finally
		// below closes it on any failure.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			assertEquals("Policy Set Attachment", dialog.getCurrentPage().getTitle());
			assertTrue(Widgets.all(dialog.getCurrentPage().getControl(), Combo.class).get(0).indexOf("Test level") >= 0);
			assertEquals("client page", nextPageTitle(dialog, true));
			// Going Back and choosing the other side checks that Next follows the new choice
			// rather than the pages made for the first one.
			TestSupport.press(dialog.getShell(), IDialogConstants.BACK_LABEL);
			assertEquals("Policy Set Attachment", dialog.getCurrentPage().getTitle());
			assertEquals("service page", nextPageTitle(dialog, false));
		} finally {
			dialog.close();
		}
	}
}
