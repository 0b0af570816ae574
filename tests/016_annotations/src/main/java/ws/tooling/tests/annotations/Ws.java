package ws.tooling.tests.annotations;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.compiler.IProblem;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.internal.ui.text.correction.AssistContext;
import org.eclipse.jdt.internal.ui.text.correction.JavaCorrectionProcessor;
import org.eclipse.jdt.internal.ui.text.correction.ProblemLocation;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.ui.text.java.IJavaCompletionProposal;
import org.eclipse.jdt.ui.text.java.IProblemLocation;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

import ws.tooling.tests.TestSupport;

/** Projects, stub runtimes, markers and quick fixes for the tests of the JAX-WS annotation support. */
final class Ws {
	/**
	 * The marker type that markerKinds searches, its subtypes included.
	 */
	static final String MARKER = "com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker";

	private Ws() {
	}

	/** A stub runtime of the server at that level ("61", "70", ...), with a JAX-WS thin client jar. */
	static IRuntime runtime(String level) throws Exception {
		// A new temporary folder on every call, so runtimes of the same level never share a
		// location. Level "70" gives runtime type com.ibm.ws.ast.st.runtime.v70 and the file
		// runtimes/com.ibm.jaxws.thinclient_70.jar.
		Path dir = Files.createTempDirectory("was" + level);
		Files.createDirectories(dir.resolve("runtimes"));
		// The jar is written empty; only its name and place under runtimes are set here.
		Files.write(dir.resolve("runtimes/com.ibm.jaxws.thinclient_" + level + ".jar"), new byte[0]);
		// The level must name an installed runtime type; for any other level there is no type and
		// this line fails.
		IRuntimeWorkingCopy wc = ServerCore.findRuntimeType("com.ibm.ws.ast.st.runtime.v" + level).createRuntime(null, null);
		wc.setLocation(new org.eclipse.core.runtime.Path(dir.toString()));
		wc.setStub(true);
		return wc.save(true, null);
	}

	/**
	 * Deletes every runtime of the workspace, not only the ones made by runtime.
	 */
	static void deleteRuntimes() throws CoreException {
		for (IRuntime rt : ServerCore.getRuntimes())
			rt.delete();
	}

	/** A Java project with a src folder; with the javax.jws jar on its build path when jws. */
	static IProject java(String name, boolean jws) throws Exception {
		IProject p = TestSupport.createProject(name, JavaCore.NATURE_ID);
		p.getFolder("src").create(true, true, null);
		List<IClasspathEntry> cp = new ArrayList<IClasspathEntry>();
		cp.add(JavaCore.newSourceEntry(p.getFullPath().append("src")));
		cp.add(JavaRuntime.getDefaultJREContainerEntry());
		if (jws)
			cp.add(JavaCore.newLibraryEntry(new org.eclipse.core.runtime.Path(
					FileLocator.getBundleFile(Platform.getBundle("jakarta.jws-api")).getAbsolutePath()), null, null));
		IJavaProject jp = JavaCore.create(p);
		jp.setRawClasspath(cp.toArray(new IClasspathEntry[0]), p.getFullPath().append("bin"), null);
		return p;
	}

	/** Makes the project a module with these facets ("jst.web", "2.4", ...) targeting the runtime (none when null). */
	static IFacetedProject module(IProject p, IRuntime rt, String... facets) throws CoreException {
		IFacetedProject fp = ProjectFacetsManager.create(p, true, null);
		// The facets come in id, version pairs, so an odd count fails on the missing version.
		// ("jst.web", "2.4") installs one facet.
		for (int i = 0; i < facets.length; i += 2)
			fp.installProjectFacet(facet(facets[i], facets[i + 1]), null, null);
		if (rt != null) {
			// The runtime is targeted before it is made primary, since the primary runtime must be
			// one of the targeted ones.
			fp.setTargetedRuntimes(Collections.singleton(FacetUtil.getRuntime(rt)), null);
			fp.setPrimaryRuntime(FacetUtil.getRuntime(rt), null);
		}
		return fp;
	}

	static IProjectFacetVersion facet(String id, String version) {
		return ProjectFacetsManager.getProjectFacet(id).getVersion(version);
	}

	static IFile write(IProject p, String path, String text) throws CoreException {
		return TestSupport.write(p, path, text);
	}

	static ICompilationUnit unit(IFile f) {
		return (ICompilationUnit) JavaCore.create(f);
	}

	/** The quick fixes of this project's plug-ins for the compile problems of the unit, as Ctrl+1 collects them. */
	static List<IJavaCompletionProposal> corrections(ICompilationUnit cu) throws Exception {
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setSource(cu);
		// With bindings resolved, the problems include unresolved types and names, which the quick
		// fixes act on.
		parser.setResolveBindings(true);
		List<IJavaCompletionProposal> found = new ArrayList<IJavaCompletionProposal>();
		for (IProblem problem : ((CompilationUnit) parser.createAST(null)).getProblems()) {
			List<IJavaCompletionProposal> all = new ArrayList<IJavaCompletionProposal>();
			// getSourceEnd is inclusive, hence the + 1: a problem from 10 to 14 covers 5
			// characters.
			JavaCorrectionProcessor.collectCorrections(new AssistContext(cu, problem.getSourceStart(),
					problem.getSourceEnd() - problem.getSourceStart() + 1), new IProblemLocation[] { new ProblemLocation(problem) }, all);
			// Keeps only the proposals of com.ibm.ast. classes and drops those of JDT itself.
			for (IJavaCompletionProposal proposal : all)
				if (proposal.getClass().getName().startsWith("com.ibm.ast."))
					found.add(proposal);
		}
		return found;
	}

	/** The proposal of that class among them, or null. */
	static IJavaCompletionProposal proposal(List<IJavaCompletionProposal> proposals, String className) {
		for (IJavaCompletionProposal p : proposals)
			if (p.getClass().getName().equals(className))
				return p;
		return null;
	}

	/** The kinds of the annotation markers of the project (problem markers included), sorted. */
	static List<String> markerKinds(IProject p) throws CoreException {
		List<String> kinds = new ArrayList<String>();
		// true also takes subtypes of MARKER, at every depth of the project.
		for (IMarker m : p.findMarkers(MARKER, true, IResource.DEPTH_INFINITE))
			kinds.add(m.getAttribute("com.ibm.ast.ws.jaxws.annotations.KIND", "") + "/" + m.getAttribute(IMarker.SEVERITY, -1));
		Collections.sort(kinds);
		return kinds;
	}

	/** Runs the UI loop and the jobs until the condition holds, for at most 20 s (jobs may be scheduled with a delay). */
	static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// When the time runs out this returns without failing, so callers must check the condition
		// themselves.
		long until = System.currentTimeMillis() + 20_000;
		while (!condition.call() && System.currentTimeMillis() < until) {
			TestSupport.waitForJobs(500);
			Thread.sleep(50);
		}
	}

	/**
	 * Waits until the marker jobs of the triggers, which are scheduled with a delay and schedule each other (a marker
	 * change updates the markers again), and the other jobs are all done at once.
	 */
	static void settle() throws Exception {
		org.eclipse.core.runtime.jobs.IJobManager jobs = org.eclipse.core.runtime.jobs.Job.getJobManager();
		await(() -> {
			// A single wait is not enough, because a finished marker job may schedule the next
			// one. Only a check that finds the manager idle and no marker job present ends the
			// loop.
			TestSupport.waitForJobs(10_000);
			return jobs.isIdle() && java.util.Arrays.stream(jobs.find(null))
					.noneMatch(j -> j.getName().equals(com.ibm.ast.ws.jaxws.annotations.messages.Messages.MSG_UPDATING_MARKERS));
		});
	}

	static boolean hasFacet(IProject p, String id, String version) throws CoreException {
		return ProjectFacetsManager.create(p).hasProjectFacet(facet(id, version));
	}

	static IRuntime primaryRuntime(IProject p) throws CoreException {
		return FacetUtil.getRuntime(ProjectFacetsManager.create(p).getPrimaryRuntime());
	}
}
