/*
 * Exercises the binding configuration of the v9.0 policy types end to end. For each type the test
 * reads from a new temporary binding folder, edits through the type's dialog or setters, saves,
 * and reads back through getType from the same folder. The first test covers JMS transport user
 * and password, and custom properties added twice. The second ties WS-Security to a service
 * policy, then overwrites its bindings.xml with an older-namespace document and checks the type
 * reports it as migrated. Setup uses the plug-in context and stub runtime helpers of Was9 and
 * restores the context loader afterwards.
 */
package ws.tooling.tests.was9;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.was9.policyset.ui.types.CustomPropertiesPolicy;
import com.ibm.ast.ws.was9.policyset.ui.types.JMSTransportPolicy;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was9.policyset.ui.types.WSSecurityPolicy;

/**
 * 053_ui: the binding configuration of the v9.0 policy types: edited in their dialogs, written to the bindings.xml
 * of a binding folder (passwords encoded) and read back; a WS-Security binding of the 2006 format is migrated.
 */
class BindingConfigurationTest {
	private ClassLoader context;
	/**
	 * New temporary folder for each test, so every type starts from Not configured.
	 */
	private IPath binding;

	@BeforeEach
	void setUp() throws Exception {
		context = Was9.pluginContext();
		Was9.stubRuntime();
		binding = new Path(Files.createTempDirectory("binding9").toString());
	}

	@AfterEach
	void restoreContext() {
		Thread.currentThread().setContextClassLoader(context);
	}

	/** The bindings.xml of the policy type, written into the binding folder. */
	String save(PolicyType type) throws Exception {
		// The file goes to PolicyTypes/<type name>/bindings.xml below the binding root, the same
		// root that readBindingConfiguration is given.
		File folder = binding.append("PolicyTypes").append(type.getName()).toFile();
		folder.mkdirs();
		type.saveBindingConfiguration(folder);
		return Files.readString(new File(folder, "bindings.xml").toPath());
	}

	static void ok(Dialog dialog, java.util.function.Consumer<Shell> fill) {
		// The dialog opens without blocking so the fill callback can act on its shell before OK is
		// pressed.
		dialog.setBlockOnOpen(false);
		dialog.open();
		fill.accept(dialog.getShell());
		Was9.press(dialog.getShell(), "OK");
	}

	@Test
	void transportAndCustomPropertiesAreEditedSavedAndReadBack() throws Exception {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		JMSTransportPolicy jms = (JMSTransportPolicy) PolicyType.getType("JMSTransport");
		// Reading from an empty folder leaves the type unconfigured.
		jms.readBindingConfiguration(binding);
		assertEquals("Not configured", jms.validateConfiguration());
		ok(jms.getConfigurationDialog(shell), s -> {
			List<Text> texts = Was9.all(s, Text.class);
			// Read-only texts are dropped so that the first two editable fields are the user id
			// and then the password.
			texts.removeIf(t -> (t.getStyle() & SWT.READ_ONLY) != 0);
			texts.get(0).setText("alice");
			texts.get(1).setText("secret");
		});
		String xml = save(jms);
		// The user id is stored as written, but the password must not appear as plain text;
		// reading back must still give it in clear.
		assertTrue(xml.contains("userid=\"alice\"") && !xml.contains("secret"), xml);
		JMSTransportPolicy read = (JMSTransportPolicy) PolicyType.getType("JMSTransport");
		read.readBindingConfiguration(binding);
		assertEquals("secret", read.getOutRequestwithJMS().getPassword());
		assertEquals("Configured", read.validateConfiguration());

		CustomPropertiesPolicy custom = (CustomPropertiesPolicy) PolicyType.getType("CustomProperties");
		custom.readBindingConfiguration(binding);
		ok(custom.getConfigurationDialog(shell), s -> {
			// Two presses of Add give two properties; the saved file names the first one name1 and
			// the read-back count is 2.
			Was9.press(s, "Add");
			Was9.press(s, "Add");
		});
		assertTrue(save(custom).contains("name=\"name1\""));
		CustomPropertiesPolicy customRead = (CustomPropertiesPolicy) PolicyType.getType("CustomProperties");
		customRead.readBindingConfiguration(binding);
		assertEquals(2, customRead.getProperties().getCustomProperty().size());
		// An unknown type name yields null.
		assertNull(PolicyType.getType("NoSuchType"));
	}

	@Test
	void securityBindingFollowsThePolicyAndOldBindingsAreMigrated() throws Exception {
		WSSecurityPolicy security = (WSSecurityPolicy) PolicyType.getType("WSSecurity");
		// The service policy is set before reading, since the sign, encryption and token parts of
		// the binding follow that policy; the next assertion checks they are present.
		security.setServicePolicy(ServicePolicyPlatform.getInstance().getServicePolicy("com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault.v80.WSSecurity"));
		security.readBindingConfiguration(binding);
		assertTrue(security.getSignOutbound() != null && security.getEncInbound() != null && security.getAuthenticationToken() != null);
		assertEquals("Not configured", security.validateConfiguration());
		ok(security.getConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()),
				s -> {
					// The dialog has three tabs, and enabling message expiration makes a
					// validation text about the expiration value appear.
					assertEquals(3, Was9.all(s, org.eclipse.swt.widgets.TabFolder.class).get(0).getItemCount());
					Was9.press(s, "Enable message expiration");
					assertTrue(Was9.all(s, Text.class).stream().anyMatch(t -> t.getText().contains("The message expiration must be")));
				});
		// Values set through the model are saved the same way as dialog edits: the user id in
		// clear, the password not as its plain value, and expires as given.
		security.getAuthenticationToken().setBasicAuth(new BasicAuthentication("bob", "pw"));
		security.setMessageExpiryTime("5");
		String xml = save(security);
		assertTrue(xml.contains("userid=\"bob\"") && !xml.contains("\"pw\"") && xml.contains("expires=\"5\""), xml);
		WSSecurityPolicy read = (WSSecurityPolicy) PolicyType.getType("WSSecurity");
		read.setServicePolicy(security.getServicePolicy());
		read.readBindingConfiguration(binding);
		assertEquals("pw", read.getAuthenticationToken().getBasicAuth().getPassword());
		assertEquals("5", read.getMessageExpiryTime());
		// A binding written in the current format is not flagged as migrated.
		assertFalse(read.isMigrated());

		// A binding in the older ws-securitybinding namespace replaces the saved file; reading it
		// sets isMigrated and carries the basic auth user and password into the authentication
		// token.
		Files.writeString(binding.append("PolicyTypes/WSSecurity/bindings.xml").toFile().toPath(),
				"<securityBindings xmlns=\"http://www.ibm.com/xmlns/prod/websphere/200608/ws-securitybinding\">"
						+ "<securityBinding name=\"application\"><securityInboundBindingConfig/><securityOutboundBindingConfig>"
						+ "<tokenGenerator name=\"gen_auth\"><callbackHandler classname=\"h\"><basicAuth userid=\"carol\" password=\"{base64}cHc=\"/>"
						+ "</callbackHandler><jAASConfig configName=\"system.wss.generate.unt\"/></tokenGenerator></securityOutboundBindingConfig></securityBinding></securityBindings>");
		WSSecurityPolicy old = (WSSecurityPolicy) PolicyType.getType("WSSecurity");
		old.setServicePolicy(security.getServicePolicy());
		old.readBindingConfiguration(binding);
		assertTrue(old.isMigrated());
		assertEquals("carol", old.getAuthenticationToken().getBasicAuth().getUserName());
		assertEquals("pw", old.getAuthenticationToken().getBasicAuth().getPassword());
	}
}
