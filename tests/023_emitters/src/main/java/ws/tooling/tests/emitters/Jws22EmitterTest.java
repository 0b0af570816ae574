/*
 * Runs four generation steps in one test against a project on the version 8 runtime: wsimport from
 * the emitter manager, wsgen on a bean, annotation processing on the same bean, and xjc. The wsgen
 * step uses the bean classpath, and the annotation step takes only its first entry. The last two
 * steps write into a second output folder. The thread's context class loader from before each test
 * is saved and put back afterwards, together with deleting the runtimes.
 */
package ws.tooling.tests.emitters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.command.IExtendedWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.command.WebServiceAPCommand;
import com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand;
import com.ibm.ast.ws.jaxws.emitter.command.XjcCommand;
import com.ibm.ast.ws.jaxws.emitter.manager.EmitterManager;

/** 026_jws22 with 029_command: the JAX-WS 2.2 emitter of a project on the server 8.0. */
class Jws22EmitterTest {
	private ClassLoader context;

	@BeforeEach
	void setUp() {
		// Saved before the test so tearDown can restore it, even if a command changes the thread's
		// loader.
		context = Emitters.workbenchContext();
	}

	@AfterEach
	void tearDown() throws Exception {
		Thread.currentThread().setContextClassLoader(context);
		Emitters.deleteRuntimes();
	}

	@Test
	void wsimportTellsTheGeneratedClassesAndWsgenWritesTheWsdlOfTheBean() throws Exception {
		Emitters.runtime(Emitters.V8);
		IProject p = Emitters.project("jws22", "1.6", "jst.web", "3.0", "com.ibm.ws.extended.web", "8.0");
		File out = Emitters.dir();
		// The command comes from the manager for this project, and its extended information is
		// switched on before execute; the exception, class and package lists read after the run
		// depend on it.
		IWsimportCommand wsimport = EmitterManager.getWsimportCommand(p, null, null);
		((IExtendedWsimportCommand) wsimport).generateExtendedInformation(true);
		wsimport.setProject(p);
		wsimport.setUseStubRuntimeForCodeGen(true);
		wsimport.setWsdlURI(Emitters.wsdl(out));
		wsimport.setOutputSrcLocation(out.getPath());
		IStatus status = wsimport.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertEquals(List.of("echo.EchoFault_Exception"), ((IExtendedWsimportCommand) wsimport).getExceptionClasses());
		assertTrue(((IExtendedWsimportCommand) wsimport).getGeneratedClassNames().contains("echo.EchoResponse"));
		assertEquals(java.util.Set.of("echo"), ((IExtendedWsimportCommand) wsimport).getGeneratedPackageNames());

		WsGenCommand wsgen = new WsGenCommand();
		wsgen.setProject(p);
		wsgen.setUseStubRuntimeForCodeGen(true);
		wsgen.setJavaBeanName("p.EchoBean");
		wsgen.setDelegateBeanName("p.EchoBean");
		String classpath = Emitters.bean(p);
		wsgen.setProjectClasspath(classpath);
		wsgen.setOutputSrcLocation(out.getPath());
		// The chosen service name also names the WSDL file: Echoes gives Echoes.wsdl, with a
		// service element named Echoes.
		wsgen.setWsdlServiceName("Echoes");
		status = wsgen.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertEquals("Echoes", wsgen.getWsdlServiceName());
		String wsdl = Files.readString(new File(out, "Echoes.wsdl").toPath());
		assertTrue(wsdl.contains("<service name=\"Echoes\">"), wsdl);
		assertTrue(new File(out, "p/jaxws/EchoResponse.java").isFile());

		File ap = Emitters.dir();
		WebServiceAPCommand processing = new WebServiceAPCommand();
		processing.setProject(p);
		processing.setUseStubRuntimeForCodeGen(true);
		processing.setJavaBeanName("p.EchoBean");
		processing.setProjectClasspath(classpath.split(File.pathSeparator)[0]); // the runtime's libraries are added
		processing.setOutputSrcLocation(ap.getPath());
		status = processing.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		assertTrue(new File(ap, "p/jaxws/Echo.java").isFile());

		XjcCommand xjc = new XjcCommand();
		xjc.setProject(p);
		xjc.setUseStubRuntimeForCodeGen(true);
		xjc.setGenXSDProjects(true);
		xjc.setArgs(new String[] { "-d", ap.getPath(), "-p", "d", Emitters.xsd(ap) });
		status = xjc.execute(null, null);
		assertTrue(status.isOK(), Emitters.text(status));
		// Only the file name is checked, since the value is the full location of the schema
		// written into the second folder.
		assertTrue(xjc.getClassToXSDMap().get("d.Order").endsWith("order.xsd"));
	}
}
