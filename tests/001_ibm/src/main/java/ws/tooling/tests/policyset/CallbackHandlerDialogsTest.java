/*
 * Drives the username and Kerberos callback handler dialogs on the active workbench window's
 * shell, then checks what they write back into the PropertyList and BasicAuthentication they were
 * given. Each dialog is opened with setBlockOnOpen(false), so open returns at once and the test
 * thread can type into its fields, tick boxes and press OK itself. Fields and boxes are picked by
 * their position in the lists Widgets.all returns, so the tests depend on the dialogs' layout
 * order. Dialogs that are not closed by OK are closed explicitly, so no shell stays open for the
 * next test.
 */
package ws.tooling.tests.policyset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.policyset.ui.callback.dialog.KerberosCallbackHandlerDialog;
import com.ibm.ast.ws.policyset.ui.callback.dialog.UsernameCallbackHandlerDialog;
import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.common.PropertyObject;

/** 001_ibm: the callback handler dialogs of the token settings. */
class CallbackHandlerDialogsTest {
	/**
	 * In the username test, the first check box shows NONCE and the second writes TIMESTAMP, as
	 * the assertions below rely on.
	 */
	static final String NONCE = "com.ibm.wsspi.wssecurity.token.username.addNonce";
	static final String TIMESTAMP = "com.ibm.wsspi.wssecurity.token.username.addTimestamp";
	/**
	 * Prefix of every Kerberos property name the test reads or seeds, for example KRB +
	 * "targetServiceHost".
	 */
	static final String KRB = "com.ibm.wsspi.wssecurity.krbtoken.";

	/**
	 * If no workbench window is active, getActiveWorkbenchWindow gives null and this throws a
	 * NullPointerException, so the tests need the workbench up with a window in front.
	 */
	static Shell shell() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	/**
	 * Push, radio and check buttons are all Button, so only those with the SWT.CHECK style bit are
	 * kept; index 0 is then the first check box in the order Widgets.all lists them.
	 */
	static List<Button> checkboxes(Shell shell) {
		List<Button> boxes = Widgets.all(shell, Button.class);
		boxes.removeIf(b -> (b.getStyle() & SWT.CHECK) == 0);
		return boxes;
	}

	@Test
	void usernameDialogGivesTheUserAndWritesTheBoxesIntoTheCallersProperties() {
		// An ordinary handler class name keeps the user and password fields editable, unlike the
		// prompting handler checked below.
		UsernameCallbackHandlerDialog dialog = new UsernameCallbackHandlerDialog(shell(), "my.CallbackHandler");
		dialog.setBasicAuthentication(new BasicAuthentication("u", "p"));
		PropertyList properties = new PropertyList();
		// A NONCE value of "true" is what makes the first box start ticked, which the assertion
		// below checks.
		properties.add(new PropertyObject(NONCE, "true"));
		dialog.setPropertiesList(properties);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		List<Text> texts = Widgets.all(shell, Text.class); // user, password
		assertEquals("u", texts.get(0).getText());
		texts.get(0).setText("alice");
		texts.get(1).setText("secret");
		assertTrue(checkboxes(shell).get(0).getSelection(), "the nonce box shows the property");
		Widgets.select(checkboxes(shell).get(0), false);
		Widgets.select(checkboxes(shell).get(1), true);
		// OK makes the dialog copy the fields and boxes back; until then the typed values and
		// ticks live only in the widgets.
		Widgets.press(shell, IDialogConstants.OK_LABEL);

		assertEquals("alice", dialog.getBasicAuthentication().getUserid());
		assertEquals("secret", dialog.getBasicAuthentication().getPassword());
		// The dialog edits the caller's list in place rather than returning a new one: unticking
		// NONCE removes the property instead of writing "false", and ticking the second box adds
		// TIMESTAMP with "true".
		assertSame(properties, dialog.getPropertiesList());
		assertNull(properties.findProperty(NONCE));
		assertEquals("true", properties.findProperty(TIMESTAMP).getValue());

		// the prompting handler asks for the user at run time: no user to enter here
		UsernameCallbackHandlerDialog prompt = new UsernameCallbackHandlerDialog(shell(),
				"com.ibm.websphere.wssecurity.callbackhandler.UNTGUIPromptCallbackHandler");
		prompt.setPropertiesList(new PropertyList());
		prompt.setBlockOnOpen(false);
		prompt.open();
		assertFalse(Widgets.all(prompt.getShell(), Text.class).get(0).isEnabled());
		// OK is never pressed here, so the shell has to be closed by hand.
		prompt.close();
	}

	@Test
	void kerberosDialogNeedsHostAndNameAndDropsEmptyRealms() {
		KerberosCallbackHandlerDialog dialog = new KerberosCallbackHandlerDialog(shell());
		PropertyList properties = new PropertyList();
		properties.add(new PropertyObject(KRB + "clientRealm", "OLD.REALM"));
		dialog.setProperties(properties);
		dialog.setBasicAuth(new BasicAuthentication("bob", "pw"));
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		// The status asks for the host first because no host property was given.
		assertEquals("Enter the host of the target service.", dialog.getStatus().getMessage());
		List<Text> texts = Widgets.all(shell, Text.class);
		int host = 2; // after the user and the password: host, name, client and service realm
		// The client realm field is filled from the seeded clientRealm property.
		assertEquals("OLD.REALM", texts.get(host + 2).getText());
		texts.get(host).setText("kdc.example");
		assertEquals("Enter the name of the target service.", dialog.getStatus().getMessage());
		// The name is entered with spaces around it, and the assertion below expects it stored
		// trimmed as "HTTP".
		texts.get(host + 1).setText(" HTTP ");
		assertTrue(dialog.getStatus().isOK());
		// Emptying the client realm must remove its property, not store an empty value.
		texts.get(host + 2).setText("");
		texts.get(host + 3).setText("REALM");
		Widgets.select(checkboxes(shell).get(0), false);
		Widgets.press(shell, IDialogConstants.OK_LABEL);

		assertEquals("kdc.example", properties.findProperty(KRB + "targetServiceHost").getValue());
		assertEquals("HTTP", properties.findProperty(KRB + "targetServiceName").getValue());
		assertEquals("REALM", properties.findProperty(KRB + "targetServiceRealm").getValue());
		assertNull(properties.findProperty(KRB + "clientRealm"));
		assertNull(dialog.getBasicAuth(), "basic authentication was unticked");
	}

	@Test
	void kerberosDialogCannotBeClosedWithOkWithoutAHost() {
		KerberosCallbackHandlerDialog dialog = new KerberosCallbackHandlerDialog(shell());
		PropertyList properties = new PropertyList();
		// Host and name are both seeded, so the dialog starts valid and only clearing the host can
		// disable OK.
		properties.add(new PropertyObject(KRB + "targetServiceHost", "kdc.example"));
		properties.add(new PropertyObject(KRB + "targetServiceName", "HTTP"));
		dialog.setProperties(properties);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Widgets.all(dialog.getShell(), Text.class).get(2).setText(""); // the host
		// OK is found by its label; get throws NoSuchElementException if no button has it.
		Button ok = Widgets.all(dialog.getShell(), Button.class).stream().filter(b -> IDialogConstants.OK_LABEL.equals(b.getText())).findFirst().get();
		assertFalse(ok.isEnabled(), "OK would remove the host property");
		dialog.close();
	}
}
