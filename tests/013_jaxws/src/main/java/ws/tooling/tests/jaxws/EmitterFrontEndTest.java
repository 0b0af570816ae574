package ws.tooling.tests.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand;
import com.ibm.ast.ws.jaxws.emitter.command.WsImportCommand;
import com.ibm.ast.ws.jaxws.emitter.command.XjcCommand;
import com.ibm.ast.ws.jaxws.emitter.manager.EmitterManager;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;

/** 013_jaxws, 014_jaxws: the front-end commands run the emitter that the registry gives for the project or server. */
class EmitterFrontEndTest {
	/**
	 * Runtimes are workspace-wide, and each test's emitter choice depends on which ones exist, so
	 * none may outlive a test.
	 */
	@AfterEach
	void tearDown() throws Exception {
		Jaxws.deleteRuntimes();
	}

	@Test
	void xjcOfAJava5ProjectRunsTheEmitterOfTheServer61() throws Exception {
		Jaxws.runtime(Jaxws.V61, Jaxws.runtimeFolder());
		XjcCommand xjc = new XjcCommand();
		xjc.setProject(Jaxws.javaProject("xjc5", "1.5").getProject());
		// The output folder is relative to the working directory.
		xjc.setArgs(new String[] { "-d", new File("gen").getAbsolutePath(), "a.xsd" });
		assertTrue(xjc.execute(null, null).isOK());
		// A 1.5 project with only the 6.1 runtime present resolves to the 6.1 server.
		assertEquals("com.ibm.ws.ast.st.v61.server.base", xjc.getServerFactoryId());
		// the server's emitter made the xjc job, which the copy of the generated files can wait for
		assertNotNull(xjc.getXJCJob());
	}

	@Test
	void theEmitterComesFromTheFacetsElseFromTheServerAndItsAbsenceIsAnError() throws Exception {
		IProject web = Jaxws.javaProject("wsfp", "1.5").getProject();
		// The project counts as unmanaged until the web facet is installed.
		assertTrue(JavaUtil.isUnmanagedProject(web)); // a Java project that is no Java EE module
		assertTrue(JavaUtil.hasJaxWs21Support(web));
		Jaxws.facets(web, "jst.web", "2.5", "com.ibm.websphere.wsfp.web", "1.0");
		assertFalse(JavaUtil.isUnmanagedProject(web));
		assertTrue(JavaUtil.isWSFacetInstalled(web));
		// Only the facets choose the emitter here; no server or runtime is passed.
		assertEquals(com.ibm.ast.ws.jaxws.emitter.was61.command.WsImportCommand.class,
				EmitterManager.getWsimportCommand(web, null, null).getClass());
		// the 6.1 emitter runs the server's tools: the project targets no runtime
		WsImportCommand wsimport = new WsImportCommand();
		wsimport.setProject(web);
		IStatus status = wsimport.execute(null, null);
		assertEquals(Messages.MSG_ERROR_WSIMPORT, status.getMessage());
		// The message is passed as the failure text, so a mismatch shows what was reported
		// instead.
		assertTrue(status.getException().getMessage().startsWith("No server runtime"), status.getException().getMessage());

		// no emitter for Java 6 projects without a runtime of level 7 or later; no wsgen emitter for the server 6.1
		XjcCommand xjc = new XjcCommand();
		xjc.setProject(Jaxws.javaProject("xjc8", "1.8").getProject());
		// The teardown left no runtime, so a 1.8 project finds no emitter.
		assertEquals(Messages.MSG_ERR_JAVA6_EMITTER_MISSING, xjc.execute(null, null).getMessage());
		WsGenCommand wsgen = new WsGenCommand();
		wsgen.setProject(Jaxws.javaProject("wsgen", "1.5").getProject());
		// The server is named explicitly, yet the 6.1 server has no wsgen emitter.
		wsgen.setServerFactoryId("com.ibm.ws.ast.st.v61.server.base");
		status = wsgen.execute(null, null);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(Messages.MSG_ERR_WAS61_EMITTER_MISSING, status.getMessage());
	}
}
