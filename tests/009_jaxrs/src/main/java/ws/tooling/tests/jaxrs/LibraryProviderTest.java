/*
 * Tests the JAX-RS facet's library providers: which provider ids a web project is offered, which
 * jars their classpath containers resolve to, and what installing and uninstalling the facet does
 * to the project classpath. Runtimes are built through Jaxrs with a server level, a stub flag and
 * an optional feature-pack name and version. The checks are made through the library registry, the
 * container resolved by JavaCore, and the provider operations or facet actions. The AfterEach hook
 * deletes the runtimes after every test, so each test starts without those left by the previous
 * one.
 */
package ws.tooling.tests.jaxrs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.common.project.facet.core.libprov.ILibraryProvider;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryInstallDelegate;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderFramework;
import org.eclipse.jst.common.project.facet.core.libprov.LibraryProviderOperationConfig;
import org.eclipse.jst.common.project.facet.ui.libprov.LibraryProviderFrameworkUi;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrslibraryconfig.JAXRSLibraryRegistryUtil;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.server.core.IRuntime;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** 007, 010, 005, 006, 008: the JAX-RS library providers, their classpath containers and enablement testers. */
class LibraryProviderTest {
	/**
	 * Prefix shared by every container id in these tests; callers append the level and library
	 * part, for example "v7.jaxrs11.v112.jaxrslibrarycontainer".
	 */
	static final String CONTAINER = "com.ibm.ast.ws.jaxrs.internal.project.facet.";

	@AfterEach
	void deleteRuntimes() throws Exception {
		Jaxrs.deleteRuntimes();
	}

	/** The jar names of the container of that id in the project. */
	static List<String> jars(IFacetedProject fp, String containerId) throws Exception {
		// Keeps only the file name of each entry and sorts it in natural order, so callers can
		// compare with a List.of in alphabetical order whatever order the container returns.
		List<String> names = new ArrayList<String>();
		for (IClasspathEntry e : JavaCore.getClasspathContainer(new Path(containerId), JavaCore.create(fp.getProject())).getClasspathEntries())
			names.add(e.getPath().lastSegment());
		names.sort(null);
		return names;
	}

	/**
	 * Provider ids offered for the JAX-RS facet on the project, in the delegate's order; the V9
	 * test compares this list to a single id, so any extra provider fails it.
	 */
	static List<String> providers(IFacetedProject fp) {
		List<String> ids = new ArrayList<String>();
		for (ILibraryProvider p : new LibraryInstallDelegate(fp, Jaxrs.jaxrs()).getLibraryProviders())
			ids.add(p.getId());
		return ids;
	}

	/** Also: the level's plug-in-provided JAX-RS library lists the feature pack's jars. */
	private void installAndUninstall(String runtimeType, String provider, String containerId, String level) throws Exception {
		IRuntime rt = Jaxrs.runtime(runtimeType, false, "WEB2MOBILE", "1.1.0.0");
		List<String> libraryJars = new ArrayList<String>();
		// The library id is built from the level twice, for example
		// "com.ibm.ast.ws.jaxrs.v7$$com.ibm.ast.ws.jaxrs.v7.library" for "v7".
		for (String jar : JAXRSLibraryRegistryUtil.getInstance().getJAXRSLibraryRegistry()
				.getJAXRSLibraryByID("com.ibm.ast.ws.jaxrs." + level + "$$com.ibm.ast.ws.jaxrs." + level + ".library").getArchiveFiles())
			libraryJars.add(new Path(jar).lastSegment());
		// Sorted because the registry's archive order is not part of what is checked.
		libraryJars.sort(null);
		assertEquals(List.of("jaxrs-impl-1.0.jar", "json-2.0.jar"), libraryJars);
		IFacetedProject fp = Jaxrs.webProject("rest", rt);
		LibraryInstallDelegate choice = new LibraryInstallDelegate(fp, Jaxrs.jaxrs());
		// The delegate's default provider must already be the expected one, because the install at
		// the next step passes the delegate unchanged.
		assertEquals(provider, choice.getLibraryProvider().getId());
		fp.installProjectFacet(Jaxrs.jaxrs(), choice, null);
		assertTrue(Jaxrs.onClasspath(fp.getProject(), containerId));
		assertEquals(List.of("jaxrs-impl-1.0.jar", "json-2.0.jar"), jars(fp, containerId));
		// Uninstall takes no config; removing the facet must also take the container off the
		// classpath, as the next assertion checks.
		fp.uninstallProjectFacet(Jaxrs.jaxrs(), null, null);
		assertFalse(Jaxrs.onClasspath(fp.getProject(), containerId));
	}

	@Test
	void jaxrsFacetOnA7ProjectGetsTheContainerOfTheFeaturePackJarsUntilRemoved() throws Exception {
		installAndUninstall(Jaxrs.V7, "com.ibm.ast.ws.jaxrs.v7.jaxrs11.v112.library", CONTAINER + "v7.jaxrs11.v112.jaxrslibrarycontainer", "v7");
	}

	@Test
	void jaxrsFacetOnA61ProjectGetsTheContainerOfTheFeaturePackJarsUntilRemoved() throws Exception {
		installAndUninstall(Jaxrs.V61, "com.ibm.ast.ws.jaxrs.v61.jaxrs11.v112.library", CONTAINER + "v61.jaxrs11.v112.jaxrslibrarycontainer", "v61");
	}

	@Test
	void aJarWithAQualifierAfterItsLastHyphenLeavesTheOtherJarsInTheLibraryAndContainer() throws Exception {
		IRuntime rt = Jaxrs.runtime(Jaxrs.V7, false, "WEB2MOBILE", "1.1.0.0");
		// Adds an empty jar whose name carries a qualifier after its last hyphen, next to the
		// pack's jars in the runtime's optional libraries folder.
		Files.write(Paths.get(rt.getLocation().toString(), "web2fep/optionalLibraries/jaxrs/jaxrs-impl-1.1.0.v20101113-r5107.jar"), new byte[0]);
		List<String> libraryJars = new ArrayList<String>();
		for (String jar : JAXRSLibraryRegistryUtil.getInstance().getJAXRSLibraryRegistry()
				.getJAXRSLibraryByID("com.ibm.ast.ws.jaxrs.v7$$com.ibm.ast.ws.jaxrs.v7.library").getArchiveFiles())
			libraryJars.add(new Path(jar).lastSegment());
		// Only json-2.0.jar's presence is asserted; the message prints the whole list if it is
		// missing.
		assertTrue(libraryJars.contains("json-2.0.jar"), libraryJars.toString());
		IFacetedProject fp = Jaxrs.webProject("qualified", rt);
		fp.installProjectFacet(Jaxrs.jaxrs(), new LibraryInstallDelegate(fp, Jaxrs.jaxrs()), null);
		assertTrue(jars(fp, CONTAINER + "v7.jaxrs11.v112.jaxrslibrarycontainer").contains("json-2.0.jar"));
	}

	@Test
	void providersAndJarsFollowTheRuntimeLevelItsStubnessAndTheFeaturePackVersion() throws Exception {
		// Neither the full nor the stub v7 provider may be offered on a real runtime that has no
		// feature pack.
		IFacetedProject bare = Jaxrs.webProject("bare", Jaxrs.runtime(Jaxrs.V7, false, null, null));
		assertFalse(providers(bare).contains("com.ibm.ast.ws.jaxrs.v7.jaxrs11.v112.library"));
		assertFalse(providers(bare).contains("com.ibm.ast.ws.jaxrs.v7.stub.jaxrs11.v112.library"));
		// A stub v7 runtime gets only the v7 stub provider, not the real one and not the v61 stub.
		IFacetedProject stub = Jaxrs.webProject("stub", Jaxrs.runtime(Jaxrs.V7, true, null, null));
		assertTrue(providers(stub).contains("com.ibm.ast.ws.jaxrs.v7.stub.jaxrs11.v112.library"));
		assertFalse(providers(stub).contains("com.ibm.ast.ws.jaxrs.v7.jaxrs11.v112.library"));
		assertFalse(providers(stub).contains("com.ibm.ast.ws.jaxrs.v61.stub.jaxrs11.v112.library"));
		// the stub runtime's jars, with no version check; a real runtime without the pack gives none
		assertEquals(List.of("jaxrs-impl-1.0.jar", "json-2.0.jar"), jars(stub, CONTAINER + "v7.stub.jaxrs11.v112.jaxrslibrarycontainer"));
		assertEquals(List.of(), jars(bare, CONTAINER + "v7.jaxrs11.v112.jaxrslibrarycontainer"));
		// a 1.0.1.0 pack is enough for the 1.0 library, not for the 1.0.1.1 one
		Jaxrs.runtime(Jaxrs.V7, false, "web2fep", "1.0.1.0");
		assertEquals(List.of("jaxrs-impl-1.0.jar", "json-2.0.jar"), jars(bare, CONTAINER + "v7.jaxrslibrarycontainer"));
		IFacetedProject old = Jaxrs.webProject("old", Jaxrs.runtime(Jaxrs.V61, false, "web2fep", "1.0.1.0"));
		assertEquals(List.of("jaxrs-impl-1.0.jar", "json-2.0.jar"), jars(old, CONTAINER + "v61.jaxrslibrarycontainer"));
		assertEquals(List.of(), jars(old, CONTAINER + "v61.jaxrs11.jaxrslibrarycontainer"));
		assertTrue(providers(old).contains("com.ibm.ast.ws.jaxrs.v61.library"));
		assertFalse(providers(old).contains("com.ibm.ast.ws.jaxrs.v7.library"));
	}

	@Test
	void olderProvidersInstallNothingAndUninstallTheirOwnContainer() throws Exception {
		// A project with no runtime; both providers are run directly through their operations
		// rather than through the facet.
		IFacetedProject fp = Jaxrs.webProject("older", null);
		// Each row pairs a provider id with the container suffix that is appended to CONTAINER.
		String[][] cases = { { "com.ibm.ast.ws.jaxrs.v7.library", "v7.jaxrslibrarycontainer" },
				{ "com.ibm.ast.ws.jaxrs.v61.jaxrs11.stub.library", "v61.jaxrs11.stub.jaxrslibrarycontainer" } };
		for (String[] c : cases) {
			ILibraryProvider provider = LibraryProviderFramework.getProvider(c[0]);
			LibraryProviderOperationConfig config = new LibraryProviderOperationConfig();
			config.init(fp, Jaxrs.jaxrs(), provider);
			// INSTALL runs with a null monitor and must leave the container off the classpath.
			provider.createOperation("INSTALL").execute(config, null);
			assertFalse(Jaxrs.onClasspath(fp.getProject(), CONTAINER + c[1]));
			// The container entry is added by hand so that UNINSTALL has an entry of its own to
			// remove.
			List<IClasspathEntry> cp = new ArrayList<IClasspathEntry>(List.of(JavaCore.create(fp.getProject()).getRawClasspath()));
			cp.add(JavaCore.newContainerEntry(new Path(CONTAINER + c[1])));
			JavaCore.create(fp.getProject()).setRawClasspath(cp.toArray(new IClasspathEntry[0]), null);
			provider.createOperation("UNINSTALL").execute(config, new NullProgressMonitor());
			assertFalse(Jaxrs.onClasspath(fp.getProject(), CONTAINER + c[1]));
		}
	}

	@Test
	void laterRuntimesInstallNothingAndShowTheirPanel() throws Exception {
		// A V9 runtime with no pack; the following checks show that each of V9 and V8 offers
		// exactly one provider.
		IFacetedProject fp = Jaxrs.webProject("later", Jaxrs.runtime(Jaxrs.V9, false, null, null));
		// each is offered on projects of its server level only
		assertEquals(List.of("com.ibm.ast.ws.jaxrs.v9.library"), providers(fp));
		assertEquals(List.of("com.ibm.ast.ws.jaxrs.v8.library"), providers(Jaxrs.webProject("later8", Jaxrs.runtime(Jaxrs.V8, false, null, null))));
		// Entry count before any install; each pass through the loop must leave it unchanged.
		int entries = JavaCore.create(fp.getProject()).getRawClasspath().length;
		// A parent shell for the install panels; the finally block disposes it even when an
		// assertion fails.
		Shell shell = new Shell(Display.getCurrent());
		try {
			// v85 is also set explicitly on the V9 project, although it is not among the offered
			// providers checked above.
			for (String v : new String[] { "v9", "v8", "v85" }) {
				LibraryInstallDelegate choice = new LibraryInstallDelegate(fp, Jaxrs.jaxrs());
				choice.setLibraryProvider(LibraryProviderFramework.getProvider("com.ibm.ast.ws.jaxrs." + v + ".library"));
				Composite panel = (Composite) LibraryProviderFrameworkUi.createInstallLibraryPanel(shell, choice, "");
				// The panel for each of these providers holds exactly one child control.
				assertEquals(1, panel.getChildren().length, v);
				fp.installProjectFacet(Jaxrs.jaxrs(), choice, null);
				assertEquals(entries, JavaCore.create(fp.getProject()).getRawClasspath().length, v);
				fp.uninstallProjectFacet(Jaxrs.jaxrs(), null, null);
				// The uninstall must succeed so that the next pass can install the facet again.
				assertFalse(fp.hasProjectFacet(Jaxrs.jaxrs()), v);
			}
		} finally {
			shell.dispose();
		}
	}
}
