/*
 * Exercises the WS-Security policy type without the wizard. It reads a binding from a fresh
 * temporary folder, edits it, saves bindings.xml and reads it back, then overwrites the file in an
 * older namespace and reads it again. Each read goes through the read helper, which gets the type,
 * binds it to the WSSecurity policy of the Username default set and loads the folder held in the
 * binding field. setUp sets the plug-in context loader and the stub runtime before each test.
 */
package ws.tooling.tests.was7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.was7.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy;

/**
 * 050_ui: the WS-Security binding follows the policy of the default policy set (read from the v7.0 stub runtime's
 * cell), is written to bindings.xml with the password encoded and read back; a binding of the 2006 format is
 * migrated.
 */
class SecurityBindingTest {
	/**
	 * Saved context class loader, put back after each test.
	 */
	private ClassLoader context;
	/**
	 * Root of the binding; its PolicyTypes/WSSecurity subfolder holds bindings.xml.
	 */
	private IPath binding;

	@BeforeEach
	void setUp() throws Exception {
		context = Was7.pluginContext();
		Was7.stubRuntime();
		binding = new Path(Was7.tempDir().getPath());
	}

	@AfterEach
	void restoreContext() {
		Thread.currentThread().setContextClassLoader(context);
	}

	private WSSecurityPolicy read() {
		// The service policy is set before the binding is read, so the binding's parts are shaped
		// by that policy.
		WSSecurityPolicy security = (WSSecurityPolicy) PolicyType.getType("WSSecurity");
		security.setServicePolicy(ServicePolicyPlatform.getInstance().getServicePolicy("com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault.v70.WSSecurity"));
		security.readBindingConfiguration(binding);
		return security;
	}

	@Test
	void securityBindingFollowsThePolicyAndOldBindingsAreMigrated() throws Exception {
		WSSecurityPolicy security = read();
		// From an empty folder, the policy alone yields signing, encryption and
		// authentication-token parts, yet the binding counts as not configured.
		assertTrue(security.getSignOutbound() != null && security.getEncInbound() != null && security.getAuthenticationToken() != null);
		assertEquals("Not configured", security.validateConfiguration());
		// One-element array, so the lambda can hand the tab count out.
		int[] tabs = new int[1];
		Was7.okOn(security.getConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()),
				s -> tabs[0] = Was7.all(s, TabFolder.class).get(0).getItemCount());
		assertEquals(3, tabs[0]);
		security.getAuthenticationToken().setBasicAuth(new BasicAuthentication("bob", "pw"));
		security.setMessageExpiryTime("5");
		File folder = binding.append("PolicyTypes/WSSecurity").toFile();
		folder.mkdirs();
		// The type folder is created above, because the save writes bindings.xml into the folder
		// it is given.
		security.saveBindingConfiguration(folder);
		String xml = Was7.read(new File(folder, "bindings.xml"));
		// The saved XML holds the user id and the expiry, but not the password as a plain quoted
		// value.
		assertTrue(xml.contains("userid=\"bob\"") && !xml.contains("\"pw\"") && xml.contains("expires=\"5\""), xml);
		WSSecurityPolicy back = read();
		assertEquals("pw", back.getAuthenticationToken().getBasicAuth().getPassword());
		assertEquals("5", back.getMessageExpiryTime());
		// A binding saved in the current format reads back as not migrated.
		assertFalse(back.isMigrated());

		// Replaces the file with one in the 200608 namespace, where the password of a token
		// generator carries a base64 prefix.
		Files.writeString(new File(folder, "bindings.xml").toPath(),
				"<securityBindings xmlns=\"http://www.ibm.com/xmlns/prod/websphere/200608/ws-securitybinding\">"
						+ "<securityBinding name=\"application\"><securityInboundBindingConfig/><securityOutboundBindingConfig>"
						+ "<tokenGenerator name=\"gen_auth\"><callbackHandler classname=\"h\"><basicAuth userid=\"carol\" password=\"{base64}cHc=\"/>"
						+ "</callbackHandler><jAASConfig configName=\"system.wss.generate.unt\"/></tokenGenerator></securityOutboundBindingConfig></securityBinding></securityBindings>");
		WSSecurityPolicy old = read();
		// Reading the older format marks the policy migrated and still yields the user name and
		// password.
		assertTrue(old.isMigrated());
		assertEquals("carol", old.getAuthenticationToken().getBasicAuth().getUserName());
		assertEquals("pw", old.getAuthenticationToken().getBasicAuth().getPassword());
	}
}
