/*
 * Checks that creating a server runtime sets the matching thin-client classpath variable, and that
 * a runtime folder without a thin client leaves the variable unset. It also checks that
 * ActiveBundleDirectoryFilter picks the newest of several bundle directories and that the plug-in
 * is registered for critical memory events. Runtimes are created through Jaxws and deleted after
 * each test. The second test resets the plug-in's flag by reflection because the plug-in instance,
 * and its state, lives across tests.
 */
package ws.tooling.tests.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.EventHandler;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.ActiveBundleDirectoryFilter;

/** 013_jaxws: the classpath variables of the servers' thin clients, set when the Java model first needs them. */
class ThinClientVariableTest {
	/**
	 * Deleting every runtime after each test keeps one test's runtime from setting variables that
	 * the next test reads.
	 */
	@AfterEach
	void tearDown() throws Exception {
		Jaxws.deleteRuntimes();
	}

	@Test
	void theVariableNamesTheThinClientOfTheRuntime() throws Exception {
		File folder = Jaxws.runtimeFolder();
		Jaxws.runtime(Jaxws.V8, folder);
		// The expected value is the thin-client jar inside the runtimes directory of the folder
		// the V8 runtime was created on.
		assertEquals(new Path(new File(folder, "runtimes/com.ibm.jaxws.thinclient_8.0.0.jar").getPath()),
				JavaCore.getClasspathVariable(JaxWSEmitterPlugin.V8JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE));
	}

	@Test
	void aRuntimeWithoutThinClientLeavesTheVariableUnsetAndTheNewestBundleIsActive() throws Exception {
		File empty = Files.createTempDirectory("rt").toFile();
		Jaxws.runtime(Jaxws.V7, empty);
		Field set = JaxWSEmitterPlugin.class.getDeclaredField("isV7ThinClientClasspathSet"); // by an earlier test's runtime
		set.setAccessible(true);
		// Clearing both the flag and the variable lets setUpV7ClassPathVariable start from scratch
		// against the empty folder.
		set.set(JaxWSEmitterPlugin.getInstance(), false);
		JavaCore.removeClasspathVariable(JaxWSEmitterPlugin.V7JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE, null);
		// The folder holds no thin client, so after this call the flag must stay false and the
		// variable unset.
		JaxWSEmitterPlugin.getInstance().setUpV7ClassPathVariable(false);
		assertFalse(JaxWSEmitterPlugin.getInstance().isV7ThinClientClasspathSet());
		assertNull(JavaCore.getClasspathVariable(JaxWSEmitterPlugin.V7JAXWS_THINCLIENTJAR_CLASSPATH_VARIABLE));

		// There are three candidate directories: a 7.0.0 name ending in .jar, a 7.1.0 name, and a
		// name that only shares the prefix. The expected answer is the 7.1.0 one, so the newer
		// version wins over 7.0.0 and the thinclientx name is not chosen.
		for (String name : new String[] { "com.ibm.jaxws.thinclient_7.0.0.jar", "com.ibm.jaxws.thinclient_7.1.0", "com.ibm.jaxws.thinclientx.jar" })
			new File(empty, name).mkdir();
		assertEquals("com.ibm.jaxws.thinclient_7.1.0", new ActiveBundleDirectoryFilter(empty, "com.ibm.jaxws.thinclient").getActiveBundleDirectoryName());

		// the plug-in is told of critical memory events, on which it drops the emitters' class loaders
		BundleContext context = JaxWSEmitterPlugin.getInstance().getBundle().getBundleContext();
		// The service lookup filters on the CRITICAL memory topic, and the first matching handler
		// must be the plug-in instance itself.
		assertEquals(JaxWSEmitterPlugin.getInstance(), context.getService(context.getServiceReferences(EventHandler.class,
				"(event.topics=org/eclipse/equinox/events/MemoryEvent/CRITICAL)").iterator().next()));
	}
}
