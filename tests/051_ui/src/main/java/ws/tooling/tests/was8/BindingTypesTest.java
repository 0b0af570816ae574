/*
 * Tests the binding configuration of the v8.5 policy types: reading it from a folder, editing it
 * through each type's dialog, saving it to bindings.xml and reading it back into a second
 * instance. Each test switches the thread's context class loader to the policy-type plug-in's
 * loader and gets a new temporary binding folder. The AfterEach hook restores the earlier loader.
 * Reliable-messaging cases first write a policy.xml under the local root path that names a quality
 * of service, and the type reads that file through the service policy's state.
 */
package ws.tooling.tests.was8;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was85.policyset.ui.types.CustomPropertiesPolicy;
import com.ibm.ast.ws.was85.policyset.ui.types.JMSTransportPolicy;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was85.policyset.ui.types.WSReliableMessagingPolicy;

/**
 * 052_ui: the binding configuration of the v8.5 policy types: edited in their dialogs, written to the bindings.xml
 * of a binding folder (passwords encoded) and read back; reliable messaging only for a managed quality of service.
 */
class BindingTypesTest {
	/**
	 * The loader that was current before setUp; it is put back after each test.
	 */
	private ClassLoader context;
	/**
	 * A new temporary folder per test, so saved bindings never leak between tests.
	 */
	private IPath binding;

	@BeforeEach
	void setUp() throws Exception {
		context = Thread.currentThread().getContextClassLoader();
		// The policy types are loaded from this plug-in's class loader, so the context loader is
		// switched before any of them is used.
		Thread.currentThread().setContextClassLoader(PolicyType.class.getClassLoader());
		binding = new Path(Files.createTempDirectory("binding85").toString());
	}

	@AfterEach
	void restoreContext() {
		Thread.currentThread().setContextClassLoader(context);
	}

	/** The bindings.xml of the policy type, written into the binding folder. */
	String save(PolicyType type) throws Exception {
		// The layout is PolicyTypes/<type name> under the binding folder; mkdirs creates both
		// levels if they are missing.
		File folder = binding.append("PolicyTypes").append(type.getName()).toFile();
		folder.mkdirs();
		type.saveBindingConfiguration(folder);
		// Returns the file that saveBindingConfiguration has just written, so the caller can
		// assert on the raw XML.
		return Files.readString(new File(folder, "bindings.xml").toPath());
	}

	static void ok(Dialog dialog, Consumer<Shell> fill) {
		// Opening without blocking returns at once, so the fill callback can set widgets before OK
		// is pressed on the same shell.
		dialog.setBlockOnOpen(false);
		dialog.open();
		fill.accept(dialog.getShell());
		Was8.press(dialog.getShell(), "OK");
	}

	static void fill(Shell shell, String... values) {
		List<Text> texts = Was8.all(shell, Text.class);
		// Read-only fields are dropped, so the values go to the editable Text widgets in the order
		// Was8.all returns them; more values than fields throws IndexOutOfBoundsException.
		texts.removeIf(t -> (t.getStyle() & SWT.READ_ONLY) != 0);
		for (int i = 0; i < values.length; i++)
			texts.get(i).setText(values[i]);
	}

	@Test
	void transportAndCustomPropertiesAreEditedSavedAndReadBack() throws Exception {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		JMSTransportPolicy jms = (JMSTransportPolicy) PolicyType.getType("JMSTransport");
		jms.readBindingConfiguration(binding);
		// A binding folder with nothing saved yet reads as "Not configured".
		assertEquals("Not configured", jms.validateConfiguration());
		ok(jms.getConfigurationDialog(shell), s -> fill(s, "alice", "secret"));
		String xml = save(jms);
		// The user id is stored as written but the password must not appear in plain text.
		assertTrue(xml.contains("userid=\"alice\"") && !xml.contains("secret"), xml);
		// A second getType instance reads the saved folder, so the check covers the file and not
		// state held by the first instance.
		JMSTransportPolicy read = (JMSTransportPolicy) PolicyType.getType("JMSTransport");
		read.readBindingConfiguration(binding);
		// The encoded password is decoded back to "secret" when it is read.
		assertEquals("secret", read.getOutRequestwithJMS().getPassword());
		assertEquals("Configured", read.validateConfiguration());

		CustomPropertiesPolicy custom = (CustomPropertiesPolicy) PolicyType.getType("CustomProperties");
		custom.readBindingConfiguration(binding);
		// Pressing Add once creates one property, saved with the name "name", as the next lines
		// check.
		ok(custom.getConfigurationDialog(shell), s -> Was8.press(s, "Add"));
		assertTrue(save(custom).contains("name=\"name\""));
		CustomPropertiesPolicy customRead = (CustomPropertiesPolicy) PolicyType.getType("CustomProperties");
		customRead.readBindingConfiguration(binding);
		assertEquals(1, customRead.getProperties().getCustomProperty().size());
		// An unknown type name gives null.
		assertNull(PolicyType.getType("NoSuchType"));
	}

	/** A policy whose policy.xml (under the local root) asks for that quality of service. */
	static IServicePolicy reliableMessaging(String qualityOfService) throws Exception {
		// The file goes under rm/<quality of service>/ in the local root, so each quality of
		// service gets its own policy.xml.
		File file = new File(PolicySetUtils.getLocalRootPath(), "rm/" + qualityOfService + "/policy.xml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\""
				+ " xmlns:wsrmp=\"http://schemas.xmlsoap.org/ws/2005/02/rm/policy\""
				+ " xmlns:qos=\"http://www.ibm.com/xmlns/prod/websphere/200608/ws-reliablemessaging-binding\">"
				+ "<wsp:ExactlyOne><wsp:All><wsrmp:RMAssertion><qos:qualityOfService>" + qualityOfService
				+ "</qos:qualityOfService></wsrmp:RMAssertion></wsp:All></wsp:ExactlyOne></wsp:Policy>");
		IServicePolicy policy = ServicePolicyPlatform.getInstance().createServicePolicy(null, "was8.rm." + qualityOfService, null, null);
		// The "local:/" path points the service policy at the file written above, which is how the
		// type finds the quality of service.
		policy.getPolicyState().putValue("policyPath", "local:/rm/" + qualityOfService + "/policy.xml");
		return policy;
	}

	@Test
	void reliableMessagingBindingAppliesToAManagedQualityOfServiceOnly() throws Exception {
		PolicyType managed = PolicyType.getType("WSReliableMessaging");
		managed.setServicePolicy(reliableMessaging("managedPersistent"));
		managed.readBindingConfiguration(binding);
		assertEquals("Not configured", managed.validateConfiguration());
		// The two editable fields take "bus1" and "engine1" in order.
		ok(managed.getConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()), s -> fill(s, "bus1", "engine1"));
		assertTrue(save(managed).contains("bus1"));
		PolicyType read = PolicyType.getType("WSReliableMessaging");
		// The reading instance needs the same service policy; the result depends on the policy's
		// quality of service.
		read.setServicePolicy(managed.getServicePolicy());
		read.readBindingConfiguration(binding);
		assertEquals("Configured", read.validateConfiguration());

		PolicyType unmanaged = PolicyType.getType("WSReliableMessaging");
		unmanaged.setServicePolicy(reliableMessaging("unmanagedNonPersistent"));
		unmanaged.readBindingConfiguration(binding);
		assertEquals("Not applicable", unmanaged.validateConfiguration());
		// No dialog is offered for an unmanaged quality of service, so even a null shell is
		// accepted.
		assertNull(unmanaged.getConfigurationDialog(null));
	}

	@Test
	void reliableMessagingPolicyIsReadAfterTheFirstBindingsOfASessionAreSaved() throws Exception {
		// as in a new session: nothing of reliable messaging read or written yet
		for (String cached : new String[] { "jc", "u" }) {
			// Clears the static fields "jc" and "u" by reflection, setting them to null before any
			// reliable-messaging read or write in this test.
			Field field = WSReliableMessagingPolicy.class.getDeclaredField(cached);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The save comes first, with nothing read yet, to cover that order of calls.
		save(PolicyType.getType("WSReliableMessaging"));
		PolicyType read = PolicyType.getType("WSReliableMessaging");
		read.setServicePolicy(reliableMessaging("unmanagedNonPersistent"));
		read.readBindingConfiguration(binding);
		assertEquals("Not applicable", read.validateConfiguration());
	}

	@Test
	void securityBindingIsTheServerV7Binding() throws Exception {
		// The security type needs a stubbed v7.0 server runtime.
		Was8.stubRuntime("com.ibm.ws.ast.st.runtime.v70");
		// the JAXB models of the v7.0 type load through its plug-in, as they do on the IDE's UI thread
		Thread.currentThread().setContextClassLoader(Platform.getBundle("com.ibm.ast.ws.was7.policyset.ui").loadClass(
				"com.ibm.ast.ws.was7.policyset.ui.types.PolicyType").getClassLoader());
		PolicyType security = PolicyType.getType("WSSecurity");
		// A v8 username WS-Security service policy that is looked up by id, not written like the
		// reliable-messaging ones.
		security.setServicePolicy(ServicePolicyPlatform.getInstance().getServicePolicy("com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault.v8.WSSecurity"));
		security.readBindingConfiguration(binding);
		assertEquals("Not configured", security.validateConfiguration());
		ok(security.getConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()),
				s -> assertNotNull(Was8.all(s, TabFolder.class).get(0)));
		assertTrue(save(security).contains("200710/ws-securitybinding"));
	}
}
