/*
 * Runs the server-level quick fixes for JAX-WS code and checks what each one does to the project.
 * For unresolved types, Ws.corrections collects the proposals that Ctrl+1 would show, and apply
 * runs one of them on a copy of the source and waits for its import and jobs. For plain Java
 * projects, resolution validates the project, takes its single annotation marker and finds the
 * marker resolution by class name, which the test then runs on that marker. Afterwards the tests
 * check facets, the primary runtime, the manifest, the build path or the added import.
 */
package ws.tooling.tests.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.text.java.IJavaCompletionProposal;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.validation.ValidationFramework;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ws.tooling.tests.TestSupport;

/**
 * 017-021: the quick fixes of each server level for unresolved JAX-WS types (Ctrl+1, as JDT collects them from the
 * quick fix processors) and for the markers of JAX-WS annotations in plain Java projects (the marker resolutions);
 * the v8.0 and v8.5 proposals through the processor of the JAX-WS 2.2 levels.
 */
class QuickFixTest {
	/**
	 * Proposals and resolutions are matched by their exact runtime class name, which is this
	 * prefix plus the relative name each test gives.
	 */
	static final String QF = "com.ibm.ast.ws.jaxws.annotations.";
	static final String SERVICE = "package a;\n@WebService public class Svc {}\n";

	@AfterEach
	void cleanUp() throws Exception {
		Ws.deleteRuntimes();
		// Editors are closed without saving, so no editor opened by one test carries its document
		// into the next.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	/** A J2EE 1.4 web module with the unresolved service, targeting the runtime (none when null). */
	private static ICompilationUnit web14(String name, IRuntime rt, String source) throws Exception {
		// Uses the Java facet 1.5 unless a caller gives another level.
		return web14(name, rt, "1.5", source);
	}

	private static ICompilationUnit web14(String name, IRuntime rt, String java, String source) throws Exception {
		// Without the javax.jws jar the annotation stays unresolved.
		IProject p = Ws.java(name, false);
		p.getFolder("WebContent").create(true, true, null);
		// With a null runtime the module targets none, which is the case the runtime-target
		// proposals handle.
		Ws.module(p, rt, "jst.java", java, "jst.web", "2.4");
		return Ws.unit(Ws.write(p, "src/a/Svc.java", source));
	}

	/** Applies the proposal of that class to the unit's text; the text once the import is there. */
	private static String apply(List<IJavaCompletionProposal> fixes, String className, ICompilationUnit cu) throws Exception {
		// Ws.proposal gives null when no proposal has that class; the assertion then lists every
		// proposal found.
		IJavaCompletionProposal fix = Ws.proposal(fixes, QF + className);
		assertNotNull(fix, className + " in " + fixes);
		// The proposal edits a fresh Document holding the unit's source, and the text returned is
		// that document's.
		Document doc = new Document(cu.getSource());
		fix.apply(doc);
		// Ws.await gives up after 20 s without failing, so a missing import surfaces only in the
		// caller's assertions.
		Ws.await(() -> doc.get().contains("import javax"));
		// Waits for the facet, runtime and file changes the proposal schedules, so the callers'
		// checks see them.
		TestSupport.waitForJobs(10_000);
		return doc.get();
	}

	/** The resolution of that class for the unmanaged marker that Validate puts on the plain Java project's service. */
	private static IMarkerResolution resolution(IProject p, String className) throws Exception {
		// Pending trigger jobs finish first so the validation result is not changed afterwards.
		Ws.settle();
		ValidationFramework.getDefault().validate(new IProject[] { p }, true, false, null);
		TestSupport.waitForJobs(10_000);
		IMarker[] markers = p.findMarkers(Ws.MARKER, true, IResource.DEPTH_INFINITE);
		// Exactly one marker is expected, so markers[0] is the unmanaged marker.
		assertEquals(1, markers.length);
		for (IMarkerResolution r : IDE.getMarkerHelpRegistry().getResolutions(markers[0]))
			if (r.getClass().getName().equals(QF + className))
				return r;
		// No resolution of that class for the marker gives null.
		return null;
	}

	/**
	 * Expects the marker to be there already; resolution has just validated the project.
	 */
	private static IMarker marker(IProject p) throws Exception {
		return p.findMarkers(Ws.MARKER, true, IResource.DEPTH_INFINITE)[0];
	}

	@Test
	void v61ModuleOnTheV61RuntimeGetsTheFeaturePackFacet() throws Exception {
		ICompilationUnit cu = web14("fp61", Ws.runtime("61"), SERVICE);
		String text = apply(Ws.corrections(cu), "v61.quickfix.AddWsfpFacetProposal", cu);
		assertTrue(text.contains("import javax.jws.WebService;"), text);
		IProject p = cu.getJavaProject().getProject();
		assertTrue(Ws.hasFacet(p, "com.ibm.websphere.wsfp.web", "1.0"));
		// The proposal installs the feature pack facet and also writes the scan policy key into
		// the module's manifest.
		assertTrue(new String(p.getFile("WebContent/META-INF/MANIFEST.MF").getContents().readAllBytes()).contains("UseWSFEP61ScanPolicy: true"));
	}

	@Test
	void v61ProposalsByTheModulesRuntimeAndLevel() throws Exception {
		IRuntime v61 = Ws.runtime("61");
		// no runtime: target the v6.1 stub runtime with the server's web facets and the feature pack
		ICompilationUnit untargeted = web14("none61", null, SERVICE);
		apply(Ws.corrections(untargeted), "v61.quickfix.AddRuntimeTargetProposal", untargeted);
		IProject p = untargeted.getJavaProject().getProject();
		assertEquals(v61, Ws.primaryRuntime(p));
		assertTrue(Ws.hasFacet(p, "com.ibm.ws.extended.web", "6.1") && Ws.hasFacet(p, "com.ibm.websphere.wsfp.web", "1.0"));
		// on the server v6.0 (Java 1.4): moved to v6.1
		ICompilationUnit on60 = web14("on60", Ws.runtime("60"), "1.4", SERVICE);
		apply(Ws.corrections(on60), "v61.quickfix.Convert60To61Proposal", on60);
		assertEquals(v61, Ws.primaryRuntime(on60.getJavaProject().getProject()));
		// a Java EE 5 module is no concern of the v6.1 fixes
		ICompilationUnit ee5 = Ws.unit(Ws.write(Ws.java("ee5", false), "src/a/Svc.java", SERVICE));
		Ws.module(ee5.getJavaProject().getProject(), null, "jst.java", "1.6", "jst.web", "2.5");
		assertNull(Ws.proposal(Ws.corrections(ee5), QF + "v61.quickfix.AddRuntimeTargetProposal"));
	}

	@Test
	void v61MarkerResolutionMakesAWeb24ProjectWithTheFeaturePack() throws Exception {
		IRuntime v61 = Ws.runtime("61");
		IProject p = Ws.java("res61", false);
		Ws.write(p, "src/a/Svc.java", SERVICE);
		// The 6.1 runtime is registered before the resolution runs, and the resolution targets it.
		resolution(p, "v61.quickfix.WSMarkerJws20Resolution").run(marker(p));
		TestSupport.waitForJobs(10_000);
		assertTrue(Ws.hasFacet(p, "jst.web", "2.4") && Ws.hasFacet(p, "com.ibm.ws.coexistence.web", "6.1"));
		assertTrue(Ws.hasFacet(p, "com.ibm.websphere.wsfp.web", "1.0"));
		assertEquals(v61, Ws.primaryRuntime(p));
		// With the facets in place the validation marker is gone.
		assertEquals(0, p.findMarkers(Ws.MARKER, true, IResource.DEPTH_INFINITE).length);
	}

	@Test
	void v7ConvertsAPlainJavaProjectOrAddsTheThinClient() throws Exception {
		IRuntime v7 = Ws.runtime("70");
		// A plain Java project with no facets, with the 7.0 runtime in the workspace.
		ICompilationUnit cu = Ws.unit(Ws.write(Ws.java("plain7", false), "src/a/Svc.java", SERVICE));
		List<IJavaCompletionProposal> fixes = Ws.corrections(cu);
		// a JSR-181 type: no thin client, the project is converted
		assertNull(Ws.proposal(fixes, QF + "quickfix.AddWasTCProposal"));
		String text = apply(fixes, "v7.quickfix.AddJws21Proposal", cu);
		assertTrue(text.contains("import javax.jws.WebService;"), text);
		IProject p = cu.getJavaProject().getProject();
		assertTrue(Ws.hasFacet(p, "jst.web", "2.5") && Ws.hasFacet(p, "com.ibm.ws.extended.web", "7.0"));
		assertEquals(v7, Ws.primaryRuntime(p));

		// JAX-WS client types: the thin client jar of the v7.0 runtime goes on the build path
		ICompilationUnit client = Ws.unit(Ws.write(Ws.java("client7", false), "src/a/C.java", "package a;\npublic class C { Service s; }\n"));
		apply(Ws.corrections(client), "quickfix.AddWasTCProposal", client);
		// Ws.java puts the source folder at index 0 and the JRE container at 1, so index 2 is the
		// added jar, here com.ibm.jaxws.thinclient_70.jar from the 7.0 runtime.
		assertTrue(JavaCore.create(client.getJavaProject().getProject()).getRawClasspath()[2].getPath().lastSegment().startsWith("com.ibm.jaxws.thinclient"));
	}

	@Test
	void v7MovesAV61ModuleOffTheFeaturePack() throws Exception {
		IRuntime v7 = Ws.runtime("70");
		ICompilationUnit cu = web14("on61", Ws.runtime("61"), SERVICE);
		IProject p = cu.getJavaProject().getProject();
		// A null runtime leaves the 6.1 target in place and only installs the feature pack facet
		// on the module.
		Ws.module(p, null, "com.ibm.websphere.wsfp.web", "1.0");
		apply(Ws.corrections(cu), "v7.quickfix.Convert61To70Proposal", cu);
		assertEquals(v7, Ws.primaryRuntime(p));
		assertFalse(Ws.hasFacet(p, "com.ibm.websphere.wsfp.web", "1.0"));
		// The conversion removes the feature pack facet and raises the Java facet from 1.5 to 1.6.
		assertTrue(Ws.hasFacet(p, "jst.java", "1.6"));
	}

	@Test
	void v7MarkerResolutionMakesAStatelessBeanAnEjb30Project() throws Exception {
		IRuntime v7 = Ws.runtime("70");
		IProject p = Ws.java("res7", false);
		// An editor is opened on the marked source so the resolution writes its import into the
		// editor's document.
		IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
				Ws.write(p, "src/a/Svc.java", SERVICE.replace("@WebService", "@Stateless @javax.jws.WebService")));
		resolution(p, "v7.quickfix.WSMarkerJws21Resolution").run(marker(p));
		// The import is checked in the document the editor shows.
		IDocument doc = JavaUI.getDocumentProvider().getDocument(editor.getEditorInput());
		Ws.await(() -> doc.get().contains("import javax.ejb.Stateless;"));
		assertTrue(doc.get().contains("import javax.ejb.Stateless;"), doc.get());
		assertTrue(Ws.hasFacet(p, "jst.ejb", "3.0") && Ws.hasFacet(p, "com.ibm.ws.extended.ejb", "7.0"));
		assertEquals(v7, Ws.primaryRuntime(p));
	}

	@Test
	void v7MarkerResolutionWithNoEditorOpenAddsTheImportToTheMarkedFile() throws Exception {
		// A 7.0 runtime is registered, but only the import in the closed file is checked.
		Ws.runtime("70");
		IProject p = Ws.java("res7closed", false);
		ICompilationUnit cu = Ws.unit(Ws.write(p, "src/a/Svc.java", SERVICE.replace("@WebService", "@Stateless @javax.jws.WebService")));
		resolution(p, "v7.quickfix.WSMarkerJws21Resolution").run(marker(p));
		// With no editor open the import must reach the compilation unit itself.
		Ws.await(() -> cu.getSource().contains("import javax.ejb.Stateless;"));
		assertTrue(cu.getSource().contains("import javax.ejb.Stateless;"), cu.getSource());
	}

	@Test
	void jaxws22ProcessorOffersTheV8AndV85Levels() throws Exception {
		// Both 8.5 and 8.0 runtimes are registered but no 9.0 one, so the processor offers v8 and
		// v85 proposals and no v9 one.
		IRuntime v85 = Ws.runtime("85");
		Ws.runtime("80");
		ICompilationUnit cu = Ws.unit(Ws.write(Ws.java("plain85", false), "src/a/Svc.java", SERVICE));
		List<IJavaCompletionProposal> fixes = Ws.corrections(cu);
		assertNotNull(Ws.proposal(fixes, QF + "v8.quickfix.AddJws22Proposal"));
		assertNull(Ws.proposal(fixes, QF + "v9.quickfix.AddJws22Proposal"));
		apply(fixes, "v85.quickfix.AddJws22Proposal", cu);
		IProject p = cu.getJavaProject().getProject();
		// The 8.5 level brings web 3.0, Java 1.7 and the 8.5 extended web facet.
		assertTrue(Ws.hasFacet(p, "jst.web", "3.0") && Ws.hasFacet(p, "jst.java", "1.7") && Ws.hasFacet(p, "com.ibm.ws.extended.web", "8.5"));
		assertEquals(v85, Ws.primaryRuntime(p));

		// a module on the server v7.0 may move to each later level
		Ws.runtime("90");
		ICompilationUnit on70 = web14("on70", Ws.runtime("70"), SERVICE);
		fixes = Ws.corrections(on70);
		assertNotNull(Ws.proposal(fixes, QF + "v9.quickfix.Convert70To90Proposal"));
		assertNotNull(Ws.proposal(fixes, QF + "v8.quickfix.Convert70To80Proposal"));
		apply(fixes, "v85.quickfix.Convert70To85Proposal", on70);
		assertEquals(v85, Ws.primaryRuntime(on70.getJavaProject().getProject()));
	}

	@Test
	void v9TargetsAModuleWithTheUnresolvedImport() throws Exception {
		IRuntime v9 = Ws.runtime("90");
		// The source already imports javax.jws.WebService, so the problem is the unresolved import
		// and the fix is applied without waiting for an import.
		ICompilationUnit cu = web14("none9", null, "package a;\nimport javax.jws.WebService;\n@WebService public class Svc {}\n");
		IJavaCompletionProposal fix = Ws.proposal(Ws.corrections(cu), QF + "v9.quickfix.AddRuntimeTargetProposal");
		fix.apply(new Document(cu.getSource()));
		TestSupport.waitForJobs(10_000);
		IProject p = cu.getJavaProject().getProject();
		assertEquals(v9, Ws.primaryRuntime(p));
		assertTrue(Ws.hasFacet(p, "com.ibm.ws.coexistence.web", "9.0") && Ws.hasFacet(p, "com.ibm.ws.extended.web", "9.0"));
		// Targeting 9.0 also writes the scan policy key into the module's manifest.
		assertTrue(new String(p.getFile("WebContent/META-INF/MANIFEST.MF").getContents().readAllBytes()).contains("UseWSFEP61ScanPolicy: true"));
	}

	@Test
	void v9MarkerResolutionMakesAWeb31Project() throws Exception {
		IRuntime v9 = Ws.runtime("90");
		IProject p = Ws.java("res9", false);
		Ws.write(p, "src/a/Svc.java", SERVICE);
		resolution(p, "v9.quickfix.WSMarkerJws22Resolution").run(marker(p));
		TestSupport.waitForJobs(10_000);
		// The 9.0 resolution makes the project a web 3.1 module on Java 1.8.
		assertTrue(Ws.hasFacet(p, "jst.web", "3.1") && Ws.hasFacet(p, "jst.java", "1.8") && Ws.hasFacet(p, "com.ibm.ws.extended.web", "9.0"));
		assertEquals(v9, Ws.primaryRuntime(p));
		assertEquals(0, p.findMarkers(Ws.MARKER, true, IResource.DEPTH_INFINITE).length);
	}

	@Test
	void v9MarkerResolutionWithNoEditorOpenAddsTheImportToTheMarkedFile() throws Exception {
		Ws.runtime("90");
		IProject p = Ws.java("res9closed", false);
		// @Singleton is unresolved here, so the resolution has to add import javax.ejb.Singleton.
		ICompilationUnit cu = Ws.unit(Ws.write(p, "src/a/Svc.java", SERVICE.replace("@WebService", "@Singleton @javax.jws.WebService")));
		resolution(p, "v9.quickfix.WSMarkerJws22Resolution").run(marker(p));
		Ws.await(() -> cu.getSource().contains("import javax.ejb.Singleton;"));
		assertTrue(cu.getSource().contains("import javax.ejb.Singleton;"), cu.getSource());
	}
}
