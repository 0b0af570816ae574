/*
 * Exercises the binding side of the v6.1 policy types. A type is created by name, given its
 * service policy and made to read a binding folder; its configuration dialog is then filled in, or
 * its model objects are set directly, it saves bindings.xml under PolicyTypes/<type> of that
 * folder, and a second instance reads it back. The WS-Security test checks that passwords do not
 * appear in plain text in the saved file yet come back as typed, and that the dialog's OK stays
 * disabled while a tab is incomplete. The last test validates a bindings.xml inside an application
 * project and expects a marker at the offending element.
 */
package ws.tooling.tests.was61;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.validation.ValidationFramework;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.KeyStore;
import com.ibm.ast.ws.policyset.ui.common.KeyStoreWithKey;
import com.ibm.ast.ws.was61.policyset.ui.types.HTTPTransportPolicy;
import com.ibm.ast.ws.was61.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was61.policyset.ui.types.SSLTransportPolicy;
import com.ibm.ast.ws.was61.policyset.ui.types.WSSecurityPolicy;

import ws.tooling.tests.TestSupport;

/** 049_ui: the bindings of the policy types, set in their dialogs or objects, saved to bindings.xml, read back and validated. */
class BindingConfigurationTest {
	/**
	 * Context class loader from before setUp, restored after each test.
	 */
	private ClassLoader context;

	@BeforeEach
	void setUp() throws Exception {
		context = Was61.pluginContext();
		Was61.stubRuntime();
	}

	@AfterEach
	void restoreContext() {
		Thread.currentThread().setContextClassLoader(context);
	}

	/** A new policy type of that name, with the binding of the folder read. */
	static PolicyType read(String type, File binding, IServicePolicy policy) {
		// The service policy is set before the binding is read; the transport tests pass null. The
		// read is given the binding folder itself, while saves go to the PolicyTypes/<type>
		// subfolder made by typeFolder.
		PolicyType t = PolicyType.getType(type);
		t.setServicePolicy(policy);
		t.readBindingConfiguration(new Path(binding.getPath()));
		return t;
	}

	static File typeFolder(File binding, String type) {
		File f = new File(binding, "PolicyTypes/" + type);
		// The result of mkdirs is ignored, so the folder is returned whether it was just made or
		// already existed.
		f.mkdirs();
		return f;
	}

	static List<Text> fields(Shell shell) {
		List<Text> texts = Was61.all(shell, Text.class);
		// Only editable fields are kept, in widget tree order; the indices the tests use count
		// within this filtered list.
		texts.removeIf(t -> (t.getStyle() & SWT.READ_ONLY) != 0);
		return texts;
	}

	/** The key store with a key that the WS-Security tabs are given. */
	static KeyStoreWithKey appKey() {
		// One key store with a key serves several tabs; its two passwords are looked for in the
		// saved XML.
		KeyStoreWithKey key = new KeyStoreWithKey(new KeyStore("storepw", "/keys/app.jks", "JKS"));
		key.setKeyAlias("app");
		key.setKeyName("CN=app");
		key.setKeyPassword("keypw");
		return key;
	}

	/** Enables message expiration in the WS-Security dialog and types its time, in its last text field. */
	static void expireMessagesAfter(Shell s, String time) {
		for (Button b : Was61.all(s, Button.class))
			if (b.getText().equals("Enable message expiration")) {
				// setSelection alone sends no event in SWT, so the Selection event is sent by hand
				// for the dialog to react to the check box before the expiry field is filled.
				b.setSelection(true);
				b.notifyListeners(SWT.Selection, new Event());
			}
		// The fields are listed after the event so the list reflects the dialog after the box was
		// ticked; the expiry time goes into the last editable field.
		List<Text> f = fields(s);
		f.get(f.size() - 1).setText(time);
	}

	@Test
	void securityBindingIsSavedWithEncodedPasswordsAndReadBack() throws Exception {
		IServicePolicy policy = ServicePolicyPlatform.getInstance().getServicePolicy("com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault.WSSecurity");
		File binding = Files.createTempDirectory("was61").toFile();
		WSSecurityPolicy security = (WSSecurityPolicy) read("WSSecurity", binding, policy);
		// A type read from an empty folder has no binding yet.
		assertEquals("Not configured", security.validateConfiguration());
		List<IStatus> logged = new ArrayList<>();
		// Collects every status logged while the incomplete dialog opens; it is removed right
		// after opening, and the list must stay empty.
		ILogListener log = (status, plugin) -> logged.add(status);
		Platform.addLogListener(log);
		Dialog incomplete = security.getConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		incomplete.setBlockOnOpen(false);
		incomplete.open();
		Platform.removeLogListener(log);
		assertEquals(List.of(), logged);
		// With no key stores set, the OK button of the opened dialog must be disabled.
		assertFalse(Was61.all(incomplete.getShell(), Button.class).stream().filter(b -> b.getText().equals("OK")).findFirst().get().isEnabled());
		incomplete.close();
		KeyStoreWithKey key = appKey();
		security.getSignOutbound().setKeyStore(key);
		security.getEncOutbound().setKeyStore(key);
		security.getEncInbound().setKeyStore(key);
		security.getSignInbound().setKeyStore(null);
		security.getAuthenticationToken().setBasicAuth(new BasicAuthentication("alice", "secret"));
		Was61.okOn(security.getConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()), s -> {
			expireMessagesAfter(s, "5");
		});
		assertEquals("Configured", security.validateConfiguration());
		security.saveBindingConfiguration(typeFolder(binding, "WSSecurity"));
		String xml = Was61.read(new File(binding, "PolicyTypes/WSSecurity/bindings.xml"));
		// None of the three passwords may appear as written, yet the reads below return them as
		// typed, so the save encodes them and the read decodes them.
		assertFalse(xml.contains("secret") || xml.contains("storepw") || xml.contains("keypw"), xml);

		WSSecurityPolicy back = (WSSecurityPolicy) read("WSSecurity", binding, policy);
		assertEquals("storepw", back.getSignOutbound().getKeyStore().getPassword());
		assertEquals("keypw", ((KeyStoreWithKey) back.getSignOutbound().getKeyStore()).getKeyPassword());
		assertEquals("secret", back.getAuthenticationToken().getBasicAuth().getPassword());
		assertEquals("5", back.getMessageExpiryTime());
		assertEquals("Configured", back.validateConfiguration());
	}

	@Test
	void anIncompleteKeyStoreOfAnotherTabKeepsOKDisabledAfterAnEdit() throws Exception {
		IServicePolicy policy = ServicePolicyPlatform.getInstance().getServicePolicy("com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault.WSSecurity");
		WSSecurityPolicy security = (WSSecurityPolicy) read("WSSecurity", Files.createTempDirectory("was61").toFile(), policy);
		KeyStoreWithKey key = appKey();
		security.getSignOutbound().setKeyStore(key); // the signature tab, shown first, is complete; encryption is not
		security.getSignInbound().setKeyStore(null);
		security.getAuthenticationToken().setBasicAuth(new BasicAuthentication("alice", "secret"));
		Dialog dialog = security.getConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell s = dialog.getShell();
		Button ok = Was61.all(s, Button.class).stream().filter(b -> b.getText().equals("OK")).findFirst().get();
		assertFalse(ok.isEnabled());
		expireMessagesAfter(s, "5");
		assertFalse(ok.isEnabled());
		dialog.close();
	}

	@Test
	void transportBindingsSetInTheirDialogsAreSavedAndReadBack() throws Exception {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		File binding = Files.createTempDirectory("was61").toFile();
		SSLTransportPolicy ssl = (SSLTransportPolicy) read("SSLTransport", binding, null);
		assertEquals("Not configured", ssl.validateConfiguration());
		Was61.okOn(ssl.getConfigurationDialog(shell), s -> {
			// Editable fields 0 and 2; the read-back below shows field 2 is the inbound response
			// SSL settings.
			fields(s).get(0).setText("NodeDefaultSSLSettings");
			fields(s).get(2).setText("ResponseSSLSettings");
		});
		// SSL and HTTP save to their own type folders under the same binding folder, so that
		// folder ends up holding both.
		ssl.saveBindingConfiguration(typeFolder(binding, "SSLTransport"));
		SSLTransportPolicy sslBack = (SSLTransportPolicy) read("SSLTransport", binding, null);
		assertEquals("ResponseSSLSettings", sslBack.getInResponsewithSSL().getSslSettings());
		assertEquals("Configured", sslBack.validateConfiguration());

		HTTPTransportPolicy http = (HTTPTransportPolicy) read("HTTPTransport", binding, null);
		Was61.okOn(http.getConfigurationDialog(shell), s -> {
			// From the read-back below, field 1 is the outbound proxy port and field 5 the basic
			// authentication password; fields 0 and 4 hold the proxy host and user.
			List<Text> f = fields(s);
			f.get(0).setText("proxy.local");
			f.get(1).setText("8080");
			f.get(4).setText("bob");
			f.get(5).setText("pw");
		});
		http.saveBindingConfiguration(typeFolder(binding, "HTTPTransport"));
		HTTPTransportPolicy httpBack = (HTTPTransportPolicy) read("HTTPTransport", binding, null);
		assertEquals("8080", httpBack.getOutRequestProxy().getPort());
		assertEquals("pw", httpBack.getOutRequestBasicAuth().getPassword());
	}

	@Test
	void zeroMessageExpiryOfABindingIsMarkedAtItsLine() throws Exception {
		IProject ear = TestSupport.createProject("BindingEar61");
		// The application needs the v6.1 extended EAR facet for the binding validation to cover
		// it.
		Was61.facets(ear, "jst.ear", "1.4", "com.ibm.ws.extended.ear", "6.1");
		// The timestampExpires element with expires="0" is on the fifth line of this content,
		// which is where the marker is expected.
		IFile file = TestSupport.write(ear, "META-INF/b1/PolicyTypes/WSSecurity/bindings.xml", "<?xml version=\"1.0\"?>\n"
				+ "<securityBindings xmlns=\"http://www.ibm.com/xmlns/prod/websphere/200608/ws-securitybinding\">\n"
				+ "<securityBinding name=\"application\">\n<securityOutboundBindingConfig>\n<timestampExpires expires=\"0\"/>\n"
				+ "</securityOutboundBindingConfig>\n<securityInboundBindingConfig/>\n</securityBinding>\n</securityBindings>\n");
		ear.getWorkspace().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		ValidationFramework.getDefault().validate(new IProject[] { ear }, true, false, null);
		// Markers are looked for only on this file itself (DEPTH_ZERO) and only of this exact type
		// (subtypes excluded); exactly one is expected.
		IMarker[] markers = file.findMarkers("com.ibm.ast.ws.was61.policyset.ui.bindingxmlmarker", false, IResource.DEPTH_ZERO);
		assertEquals(1, markers.length);
		assertEquals(5, markers[0].getAttribute(IMarker.LINE_NUMBER, -1));
	}
}
