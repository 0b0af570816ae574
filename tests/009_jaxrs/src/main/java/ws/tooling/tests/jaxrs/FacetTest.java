/*
 * Tests of the JAX-RS facet support against server runtimes that Jaxrs builds over temporary
 * folders. Adding the feature pack's library container to a project's classpath makes the project
 * gain the web2featurepack and ajax.proxy facets. The new-project preset offers the JAX-RS facets
 * only for some runtime types, and the library registry's default implementation follows the
 * runtimes defined. Because the preset and the default library depend on which runtimes exist,
 * every runtime is deleted after each test.
 */
package ws.tooling.tests.jaxrs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrsibraryregistry.JAXRSLibrary;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrsibraryregistry.JAXRSLibraryRegistry;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrslibraryconfig.JAXRSLibraryRegistryUtil;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.core.IPreset;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxrs.common.plugin.Activator;

import ws.tooling.tests.TestSupport;

/** 009: the facet fix-up, the JAX-RS preset of the new-project wizard and the default JAX-RS library. */
class FacetTest {
	@AfterEach
	void deleteRuntimes() throws Exception {
		Jaxrs.deleteRuntimes();
	}

	@Test
	void aJaxrsProjectOnTheLibraryOfTheFeaturePackGetsItsFacets() throws Exception {
		// Non-null shows the plugin has started, so whatever it registers is in place before the
		// project changes.
		assertNotNull(Activator.getDefault());
		IFacetedProject fp = Jaxrs.webProject("fixup", null);
		fp.installProjectFacet(Jaxrs.jaxrs(), null, null);
		TestSupport.waitForJobs(5000);
		// A baseline: right after the JAX-RS facet is installed the feature pack facet is absent,
		// so its later presence comes from the classpath change.
		assertFalse(fp.hasProjectFacet(ProjectFacetsManager.getProjectFacet("web2featurepack")));
		List<IClasspathEntry> cp = new ArrayList<IClasspathEntry>(List.of(JavaCore.create(fp.getProject()).getRawClasspath()));
		// Appended to the existing raw classpath; the path joins the container id and the id of
		// the v7 library.
		cp.add(JavaCore.newContainerEntry(new Path("org.eclipse.jst.ws.jaxrs.core.internal.jaxrslibrarycontainer/com.ibm.ast.ws.jaxrs.v7$$com.ibm.ast.ws.jaxrs.v7.library")));
		JavaCore.create(fp.getProject()).setRawClasspath(cp.toArray(new IClasspathEntry[0]), null);
		TestSupport.waitForJobs(10000);
		// Re-created from the project so the facets are read after the fix-up jobs, not through
		// the earlier handle.
		fp = ProjectFacetsManager.create(fp.getProject());
		assertTrue(fp.hasProjectFacet(ProjectFacetsManager.getProjectFacet("web2featurepack")));
		assertTrue(fp.hasProjectFacet(ProjectFacetsManager.getProjectFacet("ajax.proxy")));
	}

	/**
	 * A new-project working copy targeting the runtime as both targeted and primary runtime; gives
	 * the JAX-RS preset or null, and the finally disposes the working copy even on an early
	 * return.
	 */
	static IPreset jaxrsPreset(IRuntime rt) throws Exception {
		IFacetedProjectWorkingCopy wc = FacetedProjectFramework.createNewProject();
		try {
			// FacetUtil turns the server runtime into the facet framework's runtime.
			wc.setTargetedRuntimes(Collections.singleton(FacetUtil.getRuntime(rt)));
			wc.setPrimaryRuntime(FacetUtil.getRuntime(rt));
			for (IPreset p : wc.getAvailablePresets())
				if ("com.ibm.ast.ws.jaxrs.facet.preset".equals(p.getId()))
					return p;
			return null;
		} finally {
			wc.dispose();
		}
	}

	@Test
	void theJaxrsPresetHasTheHighestJaxrsFeaturePackAndAjaxFacetsOn61And7Only() throws Exception {
		IPreset preset = jaxrsPreset(Jaxrs.runtime(Jaxrs.V61, false, null, null));
		// the highest versions that the server v6.1 supports
		assertTrue(preset.getProjectFacets().contains(Jaxrs.facet("jst.jaxrs", "1.1")), preset.getProjectFacets().toString());
		assertTrue(preset.getProjectFacets().contains(Jaxrs.facet("jst.java", "1.5")), preset.getProjectFacets().toString());
		assertTrue(preset.getProjectFacets().contains(Jaxrs.facet("web2featurepack", "1.0")));
		assertTrue(preset.getProjectFacets().contains(Jaxrs.facet("ajax.proxy", "1.0")));
		// A stub v7 runtime still offers the preset, while a v9 runtime offers none.
		assertNotNull(jaxrsPreset(Jaxrs.runtime(Jaxrs.V7, true, null, null)));
		assertNull(jaxrsPreset(Jaxrs.runtime(Jaxrs.V9, false, null, null)));
	}

	@Test
	void theDefaultLibraryIsOfTheBestRuntimeRealOverStubAnd7Over61() throws Exception {
		assertNotNull(Activator.getDefault());
		JAXRSLibraryRegistry registry = JAXRSLibraryRegistryUtil.getInstance().getJAXRSLibraryRegistry();
		// Runtimes pile up across the steps, none being deleted between them. Step 1 has only a
		// v61 stub; step 2 adds a v7 stub, which wins; step 3 adds a real v61, which beats the v7
		// stub; step 4 adds a real v7, which wins.
		String[][] steps = { { Jaxrs.V61, "true", "v61$$com.ibm.ast.ws.jaxrs.v61stub" }, { Jaxrs.V7, "true", "v7$$com.ibm.ast.ws.jaxrs.v7stub" },
				{ Jaxrs.V61, "false", "v61$$com.ibm.ast.ws.jaxrs.v61" }, { Jaxrs.V7, "false", "v7$$com.ibm.ast.ws.jaxrs.v7" } };
		for (String[] step : steps) {
			Jaxrs.runtime(step[0], Boolean.parseBoolean(step[1]), null, null);
			// A user library is added at each step, yet the default stays the library of the best
			// runtime, never the user$$ one.
			registry.addJAXRSLibrary(new JAXRSLibrary("user$$" + step[2], "user", true, null));
			assertEquals("com.ibm.ast.ws.jaxrs." + step[2] + ".library", registry.getDefaultImplementation().getID());
		}
	}
}
