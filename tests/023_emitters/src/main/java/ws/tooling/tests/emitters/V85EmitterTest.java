/*
 * Tests the emitter commands on a project targeted at the version 8.5 runtime. The first test runs
 * wsimport and xjc one after the other into one output folder. The second runs wsgen three times
 * through a helper that builds the command: first in process, then into a second folder with the
 * RUN_WSGEN_OUTSIDE system property set, then with a bean name that does not exist. After each
 * test the context class loader is put back, the property is cleared and the runtimes are deleted.
 */
package ws.tooling.tests.emitters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand;
import com.ibm.ast.ws.jaxws.emitter.command.WsImportCommand;
import com.ibm.ast.ws.jaxws.emitter.command.XjcCommand;

/** 030_v85 with 029_command and 032_command: the emitter of a project on the server 8.5. */
class V85EmitterTest {
	private ClassLoader context;

	@BeforeEach
	void setUp() {
		context = Emitters.workbenchContext();
	}

	@AfterEach
	void tearDown() throws Exception {
		Thread.currentThread().setContextClassLoader(context);
		// Cleared here rather than in the test, so a failed assertion after setting it cannot
		// leave later tests running wsgen with the property on.
		System.clearProperty("RUN_WSGEN_OUTSIDE");
		Emitters.deleteRuntimes();
	}

	@Test
	void wsimportAndXjcRunInProcess() throws Exception {
		Emitters.runtime(Emitters.V85);
		IProject p = Emitters.project("v85wsimport", "1.7", "jst.web", "3.0", "com.ibm.ws.extended.web", "8.5");
		File out = Emitters.dir();
		WsImportCommand wsimport = new WsImportCommand();
		wsimport.setProject(p);
		wsimport.setUseStubRuntimeForCodeGen(true);
		wsimport.setWsdlURI(Emitters.wsdl(out));
		wsimport.setOutputSrcLocation(out.getPath());
		IStatus status = wsimport.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(out, "echo/Echo.java").isFile());
		assertEquals(List.of(new QName(Emitters.TNS, "EchoPort")), wsimport.getServicePortsMapping().get(new QName(Emitters.TNS, "EchoService")));

		XjcCommand xjc = new XjcCommand();
		xjc.setProject(p);
		xjc.setUseStubRuntimeForCodeGen(true);
		// The Order.java check follows execute directly, so the run must be finished by the time
		// execute returns.
		xjc.setRunAsJob(false);
		xjc.setArgs(new String[] { "-d", out.getPath(), "-p", "b", Emitters.xsd(out) });
		status = xjc.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(out, "b/Order.java").isFile());
	}

	@Test
	void wsgenRunsInProcessOrInAChildProcessOfTheRuntimesSdk() throws Exception {
		IProject p = Emitters.project("v85wsgen", "1.7", "jst.web", "3.0", "com.ibm.ws.extended.web", "8.5");
		Emitters.target(p, Emitters.runtime(Emitters.V85));
		String classpath = Emitters.bean(p);
		File out = Emitters.dir();
		IStatus status = wsgen(p, "p.EchoBean", classpath, out).execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(out, "EchoBeanService.wsdl").isFile());

		// Set after the first run, so the same command setup gives an in-process run and then a
		// child-process run; the child run also keeps the wrapper sources under p/jaxws.
		System.setProperty("RUN_WSGEN_OUTSIDE", "true");
		File child = Emitters.dir();
		status = wsgen(p, "p.EchoBean", classpath, child).execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(child, "EchoBeanService.wsdl").isFile());
		assertTrue(new File(child, "p/jaxws/Echo.java").isFile());
		// the child's failure, with its output
		status = wsgen(p, "p.NoSuchBean", classpath, child).execute(null, null);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().startsWith("wsgen ended with return code 1"), status.getMessage());
		assertTrue(status.getMessage().contains("p.NoSuchBean"), status.getMessage());
	}

	/**
	 * Builds a wsgen command, not yet executed, that uses the bean as both the Java bean and its
	 * delegate, with the given classpath and output folder.
	 */
	private static WsGenCommand wsgen(IProject p, String bean, String classpath, File out) {
		WsGenCommand wsgen = new WsGenCommand();
		wsgen.setProject(p);
		wsgen.setJavaBeanName(bean);
		wsgen.setDelegateBeanName(bean);
		wsgen.setProjectClasspath(classpath);
		wsgen.setOutputSrcLocation(out.getPath());
		return wsgen;
	}
}
