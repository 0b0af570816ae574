/*
 * Runs the JMS transport policy type through one round trip. It reads from an empty binding
 * folder, fills the user and password in the type's dialog, saves bindings.xml and reads it back.
 * The saved file is checked for the user id and for the absence of the plain password. The second
 * read must recover the password and report the binding as configured.
 */
package ws.tooling.tests.was7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.was7.policyset.ui.types.JMSTransportPolicy;
import com.ibm.ast.ws.was7.policyset.ui.types.PolicyType;

/** 050_ui: the binding of a transport policy type, set in its dialog, saved to bindings.xml and read back. */
class TransportBindingTest {
	/**
	 * Saved context class loader, put back after each test.
	 */
	private ClassLoader context;

	@BeforeEach
	void pluginContext() {
		context = Was7.pluginContext();
	}

	@AfterEach
	void restoreContext() {
		Thread.currentThread().setContextClassLoader(context);
	}

	@Test
	void jmsUserAndPasswordAreSavedWithTheEncodedPasswordAndReadBack() throws Exception {
		// bindings.xml goes in PolicyTypes/JMSTransport under the binding root that
		// readBindingConfiguration is given.
		File binding = Was7.tempDir(), typeFolder = new File(binding, "PolicyTypes/JMSTransport");
		typeFolder.mkdirs();
		JMSTransportPolicy jms = (JMSTransportPolicy) PolicyType.getType("JMSTransport");
		jms.readBindingConfiguration(new Path(binding.getPath()));
		assertEquals("Not configured", jms.validateConfiguration());
		// The dialog is filled by index, with the first text as the user and the second as the
		// password; okOn then presses OK.
		Was7.okOn(jms.getConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()), shell -> {
			Was7.all(shell, Text.class).get(0).setText("u1");
			Was7.all(shell, Text.class).get(1).setText("secret");
		});
		jms.saveBindingConfiguration(typeFolder);
		String xml = Was7.read(new File(typeFolder, "bindings.xml"));
		assertTrue(xml.contains("userid=\"u1\""), xml);
		assertFalse(xml.contains("secret"), xml);

		// Read again through getType from the same root; the password must come back as entered,
		// and the binding must count as configured.
		JMSTransportPolicy read = (JMSTransportPolicy) PolicyType.getType("JMSTransport");
		read.readBindingConfiguration(new Path(binding.getPath()));
		assertEquals("secret", read.getOutRequestwithJMS().getPassword());
		assertEquals("Configured", read.validateConfiguration());
	}
}
