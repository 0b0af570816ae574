/*
 * Drives three code generation commands, wsimport, xjc and the annotation processing command,
 * against projects set up for the version 7 runtime, then checks the files each one writes and the
 * maps it exposes afterwards. Each test creates the runtime first, then an output folder and a
 * faceted project. It points the command at them with the stub runtime flag on and calls execute
 * with no monitor or info. A status that is not OK fails the test with the status text as its
 * message, and the runtimes are deleted after every test.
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
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.command.WebServiceAPCommand;
import com.ibm.ast.ws.jaxws.emitter.command.WsImportCommand;
import com.ibm.ast.ws.jaxws.emitter.command.XjcCommand;

/** 023_jdk6 with 024_command and 025_command: the emitter of a project on the server 7.0 runs the JDK's tools through its wrappers. */
class Jdk6EmitterTest {
	/**
	 * JUnit runs this after each test even when an assertion failed, so a runtime created by a
	 * failing test is still removed.
	 */
	@AfterEach
	void tearDown() throws Exception {
		Emitters.deleteRuntimes();
	}

	@Test
	void wsimportGeneratesTheClientAndGivesTheServicesPortsAndInterfaces() throws Exception {
		Emitters.runtime(Emitters.V7);
		File out = Emitters.dir();
		WsImportCommand wsimport = new WsImportCommand();
		wsimport.setProject(Emitters.project("jdk6wsimport", "1.6", "jst.web", "2.5", "com.ibm.ws.extended.web", "7.0"));
		wsimport.setUseStubRuntimeForCodeGen(true);
		wsimport.setWsdlURI(Emitters.wsdl(out));
		wsimport.setOutputSrcLocation(out.getPath());
		IStatus status = wsimport.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(out, "echo/EchoService.java").isFile());
		assertTrue(new File(out, "echo/EchoFault_Exception.java").isFile());
		QName service = new QName(Emitters.TNS, "EchoService"), port = new QName(Emitters.TNS, "EchoPort");
		// These maps are read only after execute: the WSDL's EchoService maps to the single
		// EchoPort, that port to the echo.Echo interface, and the service to the echo.EchoService
		// class.
		assertEquals(List.of(port), wsimport.getServicePortsMapping().get(service));
		assertEquals("echo.Echo", wsimport.getPortSEIMapping().get(port));
		assertEquals("echo.EchoService", wsimport.getServiceClassNameMapping().get(service));
		assertTrue(wsimport.getMethodParameterClasses().contains("java.lang.String"));
	}

	@Test
	void xjcGeneratesTheSchemaClassesAndMapsThemToTheSchema() throws Exception {
		Emitters.runtime(Emitters.V7);
		File out = Emitters.dir();
		String xsd = Emitters.xsd(out);
		XjcCommand xjc = new XjcCommand();
		IProject p = Emitters.project("jdk6xjc", "1.6", "jst.web", "2.5", "com.ibm.ws.extended.web", "7.0");
		xjc.setProject(p);
		xjc.setUseStubRuntimeForCodeGen(true);
		xjc.setGenXSDProjects(true); // runs at once, for the map
		xjc.setArgs(new String[] { "-d", out.getPath(), "-p", "a", xsd });
		IStatus status = xjc.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(out, "a/Order.java").isFile());
		// The map values are file URIs of the schema, so the test builds the URI from the path it
		// got; the package-info class maps to the schema as well as the two types.
		String schema = new File(xsd).toURI().toString();
		assertEquals(schema, xjc.getClassToXSDMap().get("a.Order"));
		assertEquals(schema, xjc.getClassToXSDMap().get("a.State"));
		assertEquals(schema, xjc.getClassToXSDMap().get("a.package-info"));
	}

	@Test
	void annotationProcessingGeneratesTheWrappersOfTheServiceBean() throws Exception {
		Emitters.runtime(Emitters.V7);
		File out = Emitters.dir();
		IProject p = Emitters.project("jdk6ap", "1.6", "jst.web", "2.5", "com.ibm.ws.extended.web", "7.0");
		WebServiceAPCommand ap = new WebServiceAPCommand();
		ap.setProject(p);
		ap.setUseStubRuntimeForCodeGen(true);
		ap.setJavaBeanName("p.EchoBean");
		ap.setProjectClasspath(Emitters.bean(p));
		ap.setOutputSrcLocation(out.getPath());
		IStatus status = ap.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(out, "p/jaxws/Echo.java").isFile());
		assertTrue(new File(out, "p/jaxws/EchoResponse.java").isFile());
	}
}
