/*
 * Checks how an emitter is chosen for a project and that the wsimport command needs a runtime of
 * its level. For utility projects, the project description registry turns the primary runtime's
 * level into a composed facet id, and EmitterManager returns the wsimport command class of that
 * level. The second test runs a wsimport command on a 7.0 web module with no runtime, then with a
 * wrong-level runtime, then with a 7.0 one, and reads the status each time.
 */
package ws.tooling.tests.emitters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.command.WsImportCommand;
import com.ibm.ast.ws.jaxws.emitter.manager.EmitterManager;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;

/** 023_jdk6, 026_jws22, 030_v85: the project descriptions that pick an emitter for utility projects, and the runtime an emitter needs. */
class EmitterSelectionTest {
	/**
	 * Runtimes saved by Emitters.runtime stay registered, so each test removes them.
	 */
	@AfterEach
	void tearDown() throws Exception {
		Emitters.deleteRuntimes();
	}

	@Test
	void aUtilityProjectTakesTheEmitterOfItsRuntimeLevel() throws Exception {
		// Each row gives a runtime type, the suffix of the composed facet id and the expected
		// command class; for V8 the project util2.0 gets jws_dummy_utility_facet_2.0 and the
		// jdk6.jws22 command.
		Object[][] levels = { { Emitters.V7, "1.0", com.ibm.ast.ws.jaxws.emitter.jdk6.command.WsImportCommand.class },
				{ Emitters.V8, "2.0", com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.command.WsImportCommand.class },
				{ Emitters.V85, "3.0", com.ibm.ast.ws.jaxws.emitter.jws22.v85.command.WsImportCommand.class } };
		for (Object[] level : levels) {
			IProject u = Emitters.project("util" + level[1], "1.6", "jst.utility", "1.0");
			Emitters.target(u, Emitters.runtime((String) level[0]));
			assertEquals("jws_dummy_utility_facet_" + level[1], ProjectDescriptionRegistry.getInstance().getComposedFacetIdAndVersionForEmitter(u));
			// The exact class is compared, so a subclass of the expected command would fail.
			assertEquals(level[2], EmitterManager.getWsimportCommand(u, null, null).getClass());
		}
		// not a utility project, or one on another level
		assertNull(ProjectDescriptionRegistry.getInstance().getComposedFacetIdAndVersionForEmitter(
				Emitters.project("web", "1.6", "jst.web", "3.0", "com.ibm.ws.extended.web", "8.0")));
		// A utility project on the 6.1 runtime has no composed facet id.
		IProject u = Emitters.project("util61", "1.6", "jst.utility", "1.0");
		Emitters.target(u, Emitters.runtime(Emitters.V61));
		assertNull(ProjectDescriptionRegistry.getInstance().getComposedFacetIdAndVersionForEmitter(u));
	}

	@Test
	void theEmitterNeedsARuntimeOfItsLevel() throws Exception {
		// The WSDL and the generated sources both go into this fresh temporary folder.
		File out = Emitters.dir();
		WsImportCommand wsimport = new WsImportCommand();
		// The 7.0 extended web facet sets the level whose runtime the command looks for.
		wsimport.setProject(Emitters.project("noruntime", "1.6", "jst.web", "2.5", "com.ibm.ws.extended.web", "7.0"));
		wsimport.setWsdlURI(Emitters.wsdl(out));
		wsimport.setOutputSrcLocation(out.getPath());
		IStatus status = wsimport.execute(null, null); // the project targets no runtime
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals("An error occurred while running wsimport.", status.getMessage());
		assertTrue(status.getException().getMessage().startsWith("No server runtime of level 7.0"), status.getException().getMessage());
		wsimport.setUseStubRuntimeForCodeGen(true); // a runtime of the workspace, of level 7.0 only
		// An 8.0 runtime does not meet the 7.0 level, so the command still fails.
		Emitters.runtime(Emitters.V8);
		status = wsimport.execute(null, null);
		assertEquals(IStatus.ERROR, status.getSeverity());
		Emitters.runtime(Emitters.V7);
		status = wsimport.execute(null, null);
		// Emitters.text puts the whole status tree into the failure message.
		assertTrue(status.isOK(), Emitters.text(status));
	}
}
