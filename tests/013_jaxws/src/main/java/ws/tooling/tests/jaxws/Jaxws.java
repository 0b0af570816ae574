package ws.tooling.tests.jaxws;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;

import ws.tooling.tests.TestSupport;

/** What the JAX-WS emitter tests share: the server runtime folder, runtimes, Java projects with the JAX-WS API, files. */
final class Jaxws {
	/**
	 * Server runtime type ids for levels 6.1, 7, 8 and 8.5.
	 */
	static final String V61 = "com.ibm.ws.ast.st.runtime.v61", V7 = "com.ibm.ws.ast.st.runtime.v70", V8 = "com.ibm.ws.ast.st.runtime.v80",
			V85 = "com.ibm.ws.ast.st.runtime.v85";

	private Jaxws() {
	}

	/** The stand-in server runtime folder (bin/ tools running the JAX-WS RI, lib/ its jars). */
	static File runtimeFolder() throws Exception {
		// Optional.get throws if the bundle has no file location.
		return FileLocator.getBundleFileLocation(Platform.getBundle("com.ibm.ws.runtime.folder")).get();
	}

	static IRuntime runtime(String type, File location) throws CoreException {
		IRuntimeWorkingCopy wc = ServerCore.findRuntimeType(type).createRuntime(null, null);
		wc.setLocation(new Path(location.getAbsolutePath()));
		return wc.save(true, null);
	}

	/**
	 * This removes every runtime in the workspace, not only the ones a test made.
	 */
	static void deleteRuntimes() throws CoreException {
		for (IRuntime rt : ServerCore.getRuntimes())
			rt.delete();
	}

	/** A Java project of that compliance with a src folder and the JAX-WS and JAXB APIs of the runtime folder on its build path. */
	static IJavaProject javaProject(String name, String compliance) throws Exception {
		IProject p = TestSupport.createProject(name, JavaCore.NATURE_ID);
		p.getFolder("src").create(true, true, null);
		IJavaProject jp = JavaCore.create(p);
		File lib = new File(runtimeFolder(), "lib");
		// Output goes to bin. The JAX-WS, JWS and JAXB API jars come from the runtime folder's
		// lib.
		jp.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath().append("src")),
				JavaRuntime.getDefaultJREContainerEntry(), library(lib, "jakarta.jws-api"), library(lib, "jakarta.xml.ws-api"),
				library(lib, "jakarta.xml.bind-api") }, p.getFullPath().append("bin"), null);
		// Compliance and source level are set together; the emitter chosen depends on this level.
		jp.setOption(JavaCore.COMPILER_COMPLIANCE, compliance);
		jp.setOption(JavaCore.COMPILER_SOURCE, compliance);
		return jp;
	}

	private static IClasspathEntry library(File lib, String prefix) {
		// The first jar whose name starts with the prefix is used, and listFiles gives no fixed
		// order, so a prefix should match one jar only.
		for (File jar : lib.listFiles())
			if (jar.getName().startsWith(prefix))
				return JavaCore.newLibraryEntry(new Path(jar.getAbsolutePath()), null, null);
		// A missing jar fails at once, naming the prefix and the folder searched.
		throw new IllegalStateException(prefix + " not in " + lib);
	}

	/** Writes the file, making its folders. */
	static IFile write(IProject p, String path, String content) throws CoreException {
		// Text is written as UTF-8.
		return write(p, path, content.getBytes(StandardCharsets.UTF_8));
	}

	static IFile write(IProject p, String path, byte[] content) throws CoreException {
		return TestSupport.write(p, path, content);
	}

	/** Makes the project faceted with these facets (id, version pairs). */
	static IFacetedProject facets(IProject p, String... idVersion) throws CoreException {
		IFacetedProject fp = ProjectFacetsManager.create(p, true, null);
		// The arguments are read in id, version pairs; an odd count runs past the array's end.
		for (int i = 0; i < idVersion.length; i += 2)
			fp.installProjectFacet(ProjectFacetsManager.getProjectFacet(idVersion[i]).getVersion(idVersion[i + 1]), null, null);
		return fp;
	}
}
