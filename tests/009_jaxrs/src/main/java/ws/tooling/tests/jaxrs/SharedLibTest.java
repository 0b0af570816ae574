/*
 * Tests JAXRSSharedLibConfigurator: whether a web project's JAX-RS library can become a shared
 * library of an EAR, which configurator handles a library id, and what installSharedLibs writes
 * into the EAR. Runtimes come from Jaxrs.runtime with a WEB2MOBILE version file, and EAR projects
 * get the coexistence and extended facets of a level through Jaxrs.earProject. Every runtime is
 * deleted after each test so none leaks into the next.
 */
package ws.tooling.tests.jaxrs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrssharedlibraryconfig.JAXRSSharedLibConfigurator;
import org.eclipse.wst.server.core.IRuntime;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** 009 WASJAXRSSharedLibConfigurator through the configurators of 011 (7.0), 010 (6.1) and 005 (9.0). */
class SharedLibTest {
	/**
	 * Ids of the real and stub JAX-RS 1.1 libraries of the 7.0 runtime.
	 */
	static final String LIB7 = "com.ibm.ast.ws.jaxrs.v7.jaxrs11.v112.library", STUB7 = "com.ibm.ast.ws.jaxrs.v7.stub.jaxrs11.v112.library";

	@AfterEach
	void deleteRuntimes() throws Exception {
		Jaxrs.deleteRuntimes();
	}

	/**
	 * getContents(true) reads the file even when the workspace is out of sync with disk.
	 */
	static String read(IFile f) throws Exception {
		return new String(f.getContents(true).readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	void the7JaxrsLibraryBecomesASharedLibraryOfAnEarWithThe7Facets() throws Exception {
		IRuntime rt = Jaxrs.runtime(Jaxrs.V7, false, "WEB2MOBILE", "1.1.0.0");
		IProject web = Jaxrs.webProject("web7", rt).getProject(), ear = Jaxrs.earProject("ear7", rt, "7.0");
		assertTrue(JAXRSSharedLibConfigurator.isSharedLibSupported(web, ear, true, LIB7));
		JAXRSSharedLibConfigurator.installSharedLibs(web, ear, LIB7, Collections.<String>emptyList(), null);
		String cells = "EarContent/META-INF/ibmconfig/cells/defaultCell/";
		String libraries = read(ear.getFile(cells + "nodes/defaultNode/servers/defaultServer/libraries.xml"));
		assertTrue(libraries.contains("name=\"JAX-RS 1.1 Library for Server v7.0\""), libraries);
		// The runtime folder also holds jaxrs-impl-1.1.jar, but the library entry checked here
		// names the 1.0 jar, under the WAS_INSTALL_ROOT variable.
		assertTrue(libraries.contains("${WAS_INSTALL_ROOT}/web2fep/optionalLibraries/jaxrs/jaxrs-impl-1.0.jar"), libraries);
		// The application's deployment refers to the library by the same name as libraries.xml.
		assertTrue(read(ear.getFile(cells + "applications/defaultApp.ear/deployments/defaultApp/deployment.xml"))
				.contains("libraryName=\"JAX-RS 1.1 Library for Server v7.0\""));
	}

	@Test
	void sharedLibrariesNeedAnEarWithTheFacetsOfTheLevelAndAConfiguratorOfTheLibrary() throws Exception {
		IRuntime rt7 = Jaxrs.runtime(Jaxrs.V7, false, "WEB2MOBILE", "1.1.0.0");
		IProject web = Jaxrs.webProject("web", rt7).getProject(), ear = Jaxrs.earProject("ear", rt7, "7.0");
		// With the third argument false, or with a null EAR, sharing is refused.
		assertFalse(JAXRSSharedLibConfigurator.isSharedLibSupported(web, ear, false, LIB7));
		assertFalse(JAXRSSharedLibConfigurator.isSharedLibSupported(web, null, true, LIB7));
		// A project name with no project behind it is accepted.
		assertTrue(JAXRSSharedLibConfigurator.isSharedLibSupported(web, ResourcesPlugin.getWorkspace().getRoot().getProject("none"), true, LIB7));
		// An EAR without the level facets, or with 6.1 facets on a 7.0 runtime, is refused.
		assertFalse(JAXRSSharedLibConfigurator.isSharedLibSupported(web, Jaxrs.earProject("plain", rt7, null), true, LIB7));
		assertFalse(JAXRSSharedLibConfigurator.isSharedLibSupported(web, Jaxrs.earProject("ear61", rt7, "6.1"), true, LIB7));
		// each 7.0 configurator leaves the other's library to it
		assertEquals("WAS7JAXRSSharedLibConfigurator", JAXRSSharedLibConfigurator.getConfigurator(web, ear, true, LIB7).getClass().getSimpleName());
		assertEquals("WAS7StubJAXRSSharedLibConfigurator", JAXRSSharedLibConfigurator.getConfigurator(web, ear, true, STUB7).getClass().getSimpleName());
		IRuntime rt61 = Jaxrs.runtime(Jaxrs.V61, false, "WEB2MOBILE", "1.1.0.0");
		assertEquals("WAS61JAXRSSharedLibConfigurator", JAXRSSharedLibConfigurator.getConfigurator(Jaxrs.webProject("web61", rt61).getProject(),
				Jaxrs.earProject("ear61b", rt61, "6.1"), true, "com.ibm.ast.ws.jaxrs.v61.jaxrs11.v112.library").getClass().getSimpleName());
		IRuntime rt9 = Jaxrs.runtime(Jaxrs.V9, false, null, null);
		// A 9.0 runtime with 9.0 EAR facets has no configurator for the 7.0 library.
		assertNull(JAXRSSharedLibConfigurator.getConfigurator(Jaxrs.webProject("web9", rt9).getProject(), Jaxrs.earProject("ear9", rt9, "9.0"), true, LIB7));
	}
}
