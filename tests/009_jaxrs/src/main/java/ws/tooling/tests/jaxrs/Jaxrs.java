package ws.tooling.tests.jaxrs;

import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

import ws.tooling.tests.TestSupport;

/** What the JAX-RS tests share: server runtime folders, web and EAR projects targeting them, files. */
final class Jaxrs {
	static final String V61 = "com.ibm.ws.ast.st.runtime.v61", V7 = "com.ibm.ws.ast.st.runtime.v70", V8 = "com.ibm.ws.ast.st.runtime.v80",
			V9 = "com.ibm.ws.ast.st.runtime.v90";

	private Jaxrs() {
	}

	/** A runtime over a new folder holding the JAX-RS jars of the feature pack, and pack's version file when pack is not null. */
	static IRuntime runtime(String type, boolean stub, String pack, String version) throws Exception {
		// Layout: <tmp>/web2fep/optionalLibraries/jaxrs, plus a lib subfolder. The jars are empty
		// files. The tests expect only jaxrs-impl-1.0.jar and json-2.0.jar from them.
		java.nio.file.Path dir = Files.createTempDirectory("rt"), jaxrs = dir.resolve("web2fep/optionalLibraries/jaxrs");
		Files.createDirectories(jaxrs.resolve("lib"));
		for (String jar : new String[] { "jaxrs-impl-1.1.jar", "jaxrs-impl-1.0.jar", "commons-codec-1.3.jar", "lib/json-2.0.jar" })
			Files.write(jaxrs.resolve(jar), new byte[0]);
		if (pack != null) {
			Files.createDirectories(dir.resolve("properties/version"));
			Files.write(dir.resolve("properties/version/" + pack + ".product"), ("<product><version>" + version + "</version></product>").getBytes());
		}
		IRuntimeWorkingCopy wc = ServerCore.findRuntimeType(type).createRuntime(null, null);
		wc.setLocation(new Path(dir.toString()));
		wc.setStub(stub);
		return wc.save(true, null);
	}

	/**
	 * Removes every registered runtime, not only those made by runtime().
	 */
	static void deleteRuntimes() throws CoreException {
		for (IRuntime rt : ServerCore.getRuntimes())
			rt.delete();
	}

	static IProjectFacetVersion facet(String id, String version) {
		return ProjectFacetsManager.getProjectFacet(id).getVersion(version);
	}

	static IProjectFacetVersion jaxrs() {
		return facet("jst.jaxrs", "1.1");
	}

	/** A faceted project with those facets, targeting the runtime (none when null). */
	static IFacetedProject faceted(IProject p, IRuntime rt, IProjectFacetVersion... facets) throws CoreException {
		// The true flag converts a plain project into a faceted one.
		IFacetedProject fp = ProjectFacetsManager.create(p, true, null);
		if (rt != null) {
			org.eclipse.wst.common.project.facet.core.runtime.IRuntime frt = FacetUtil.getRuntime(rt);
			// The primary runtime has to be among the targeted ones, hence this order.
			fp.setTargetedRuntimes(Collections.singleton(frt), null);
			fp.setPrimaryRuntime(frt, null);
		}
		for (IProjectFacetVersion fv : facets)
			fp.installProjectFacet(fv, null, null);
		return fp;
	}

	/** A Java web project with a src folder and WebContent, targeting the runtime. */
	static IFacetedProject webProject(String name, IRuntime rt) throws CoreException {
		IProject p = TestSupport.createProject(name, JavaCore.NATURE_ID);
		p.getFolder("src").create(true, true, null);
		p.getFolder("WebContent").create(true, true, null);
		JavaCore.create(p).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath().append("src")),
				JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER")) }, null);
		return faceted(p, rt, facet("jst.web", "2.5"));
	}

	/** An EAR project (content in EarContent) with the coexistence and extended facets of that level, or none. */
	static IProject earProject(String name, IRuntime rt, String level) throws CoreException {
		IProject p = TestSupport.createProject(name);
		// Maps the deploy root to EarContent.
		TestSupport.write(p, ".settings/org.eclipse.wst.common.component",
				"<project-modules><wb-module><wb-resource deploy-path=\"/\" source-path=\"/EarContent\"/></wb-module></project-modules>");
		p.getFolder("EarContent").create(true, true, null);
		// A null level leaves the EAR with no facets.
		if (level == null)
			faceted(p, rt);
		else
			faceted(p, rt, facet("com.ibm.ws.coexistence.ear", level), facet("com.ibm.ws.extended.ear", level));
		return p;
	}

	/**
	 * The whole path string must match, so containerId is the full container path.
	 */
	static boolean onClasspath(IProject p, String containerId) throws CoreException {
		for (IClasspathEntry e : JavaCore.create(p).getRawClasspath())
			if (e.getPath().toString().equals(containerId))
				return true;
		return false;
	}

	/**
	 * Watches for a shell of that title (a dialog that the next call opens and waits in) and closes it; the result
	 * then holds the text of its Text field, or "" when it has none.
	 */
	static String[] closeWhenOpen(final String title) {
		// An array, so the timer can fill it. The entry stays null when no such shell is seen
		// within 10 s.
		final String[] seen = new String[1];
		final Display display = Display.getCurrent();
		final long until = System.currentTimeMillis() + 10000;
		// Polls every 50 ms and reschedules itself until the 10 s deadline; this method returns at
		// once so the caller can make the call that opens the dialog.
		display.timerExec(50, new Runnable() {
			public void run() {
				for (Shell s : display.getShells())
					if (title.equals(s.getText()) && s.isVisible()) {
						seen[0] = text(s);
						s.close();
						return;
					}
				if (System.currentTimeMillis() < until)
					display.timerExec(50, this);
			}
		});
		return seen;
	}

	/**
	 * Returns the first Text found depth-first. A nested Text that is empty is passed over like
	 * none, but an empty Text directly inside c ends the search with "".
	 */
	private static String text(Composite c) {
		for (Control child : c.getChildren()) {
			if (child instanceof Text)
				return ((Text) child).getText();
			if (child instanceof Composite && !text((Composite) child).isEmpty())
				return text((Composite) child);
		}
		return "";
	}
}
