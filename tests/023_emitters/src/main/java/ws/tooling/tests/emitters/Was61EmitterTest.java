/*
 * Tests the version 6.1 emitter on a project with the feature pack facet: wsimport runs twice on
 * one command object, then xjc runs once, all into one output folder. The first wsimport run fills
 * the service, port, interface and class maps. The second run has a port address map set and shows
 * which ports are left out of those maps. The saved context class loader is restored and the
 * runtimes are removed after the test.
 */
package ws.tooling.tests.emitters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.command.WsImportCommand;
import com.ibm.ast.ws.jaxws.emitter.command.XjcCommand;

/** 022_command and 054_command: the server 6.1 emitter's wsimport (the JAX-WS 2.0 compile tool) and xjc, from runtime/stub.jar. */
class Was61EmitterTest {
	private ClassLoader context;

	@BeforeEach
	void setUp() {
		context = Emitters.workbenchContext();
	}

	@AfterEach
	void tearDown() throws Exception {
		Thread.currentThread().setContextClassLoader(context);
		Emitters.deleteRuntimes();
	}

	@Test
	void wsimportGivesTheModelWithoutThePortsOfHttpAddressesAndXjcGenerates() throws Exception {
		Emitters.runtime(Emitters.V61);
		IProject p = Emitters.project("was61", "1.5", "jst.web", "2.5", "com.ibm.websphere.wsfp.web", "1.0");
		File out = Emitters.dir();
		WsImportCommand wsimport = new WsImportCommand();
		wsimport.setProject(p);
		wsimport.setUseStubRuntimeForCodeGen(true);
		wsimport.setWsdlURI(Emitters.wsdl(out));
		wsimport.setOutputSrcLocation(out.getPath());
		IStatus status = wsimport.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(out, "echo/EchoService.java").isFile());
		// Both names use the namespace of the test WSDL; they are the keys of the maps read below.
		QName service = new QName(Emitters.TNS, "EchoService"), port = new QName(Emitters.TNS, "EchoPort");
		assertEquals(List.of(port), wsimport.getServicePortsMapping().get(service));
		assertEquals("echo.Echo", wsimport.getPortSEIMapping().get(port));
		assertEquals("echo.EchoService", wsimport.getServiceClassNameMapping().get(service));
		// the parameter classes include the exceptions of the operations
		assertTrue(wsimport.getMethodParameterClasses().contains("echo.EchoFault_Exception"), wsimport.getMethodParameterClasses().toString());

		// a port whose address map entry is an HTTP address is left out
		Hashtable<QName, String> addresses = new Hashtable<QName, String>();
		// The scheme is written in upper case, and the port is still dropped.
		addresses.put(port, "HTTP://localhost:9080/echo");
		wsimport.setPortAddressMap(addresses);
		status = wsimport.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		// The service stays in the map with an empty port list, while the dropped port has no
		// interface entry at all.
		assertEquals(List.of(), wsimport.getServicePortsMapping().get(service));
		assertEquals(null, wsimport.getPortSEIMapping().get(port));

		XjcCommand xjc = new XjcCommand();
		xjc.setProject(p);
		xjc.setUseStubRuntimeForCodeGen(true);
		// Not run as a job, so the generated class can be checked straight after execute.
		xjc.setRunAsJob(false);
		xjc.setArgs(new String[] { "-d", out.getPath(), "-p", "c", Emitters.xsd(out) });
		status = xjc.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(out, "c/Order.java").isFile());
	}
}
