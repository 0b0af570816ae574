/*
 * Checks that the finder registry behind the Services view lists a project's JAX-WS services,
 * clients and endpoint interfaces, and keeps them in step as sources and the build path change.
 * found waits for workspace jobs first and then filters the registry by category and project, so
 * every assertion reads a settled state. The first test edits and deletes sources of
 * CollectorTest's project. The second compiles client classes with the system compiler, packs them
 * into an in-memory jar, adds the jar to the build path, writes it into the project and then
 * deletes it.
 */
package ws.tooling.tests.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.finder.ClientBinaryFinder;
import com.ibm.ast.ws.jaxws.finder.ServiceDataPropertyTester;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;

import ws.tooling.tests.TestSupport;

/** 013_jaxws, 014_jaxws: the JAX-WS nodes of the Services view, kept by the finders as the sources change. */
class FinderTest {
	/**
	 * The filter compares each node's project, so nodes of projects from other tests never count
	 * toward the sizes asserted.
	 */
	static List<WSInfo> found(String category, IProject p) {
		TestSupport.waitForJobs(10_000); // a workspace job of an earlier test defers the finders' change events
		return FinderCore.getWebServiceRegistry().getWebServices(category, info -> p.equals(info.getProject()));
	}

	@Test
	void servicesClientsAndInterfacesAppearAndGoWithTheirAnnotations() throws Exception {
		IProject p = CollectorTest.project("finder").getProject();
		List<WSInfo> services = found("jaxws.service", p);
		// Exactly one service node is expected here. A stale node left by an earlier edit would
		// make the size two.
		assertEquals(1, services.size());
		WSInfo service = services.get(0);
		// Node properties use internal keys such as _fq_class_name_ and _service_name_. The
		// adapter check on the next lines confirms that a ServiceData with the same name backs
		// them.
		assertEquals("p.Calc", service.getProperty("_fq_class_name_"));
		assertEquals("CalcService", service.getProperty("_service_name_"));
		assertEquals("CalcService", service.getAdapter(ServiceData.class).getServiceName());
		WSInfo client = found("jaxws.client", p).get(0);
		assertEquals("HelloService", client.getAdapter(ClientData.class).getName());
		assertEquals("c.Hello", found("jaxws.sei", p).get(0).getProperty("_wsinfo_label_"));

		// the annotation taken away, the service leaves the view; put back, it returns with its new name
		Jaxws.write(p, "src/p/Calc.java", "package p;\npublic class Calc {}\n");
		// Once the annotation is removed, the service node must leave the registry rather than
		// stay with old data.
		assertTrue(found("jaxws.service", p).isEmpty());
		// Replacing CalcService with Sums shows the node is rebuilt from the new source, not
		// re-added under the cached name.
		Jaxws.write(p, "src/p/Calc.java", CollectorTest.CALC.replace("CalcService", "Sums"));
		assertEquals("Sums", found("jaxws.service", p).get(0).getProperty("_service_name_"));
		IFile clientSource = p.getFile("src/c/HelloService.java");
		TestSupport.told(clientSource, m -> clientSource.delete(true, null));
		// Deleting the client source through TestSupport.told must remove the client node as well.
		assertTrue(found("jaxws.client", p).isEmpty());
		// Per the assertion, the discovery UI property test answers false for the service node in
		// this environment.
		assertFalse(new ServiceDataPropertyTester().test(service, "isDiscoveryUIPresent", null, null));
	}

	@Test
	void clientsInTheJarsOfTheBuildPathAppearToo() throws Exception {
		IJavaProject jp = Jaxws.javaProject("binfinder", "1.8");
		IProject p = jp.getProject();
		// the client classes, compiled against the JAX-WS API of the project's build path, in a jar
		File src = Files.createTempDirectory("client").toFile(), classes = new File(src, "classes");
		Files.createDirectories(new File(src, "c").toPath());
		Files.writeString(new File(src, "c/Hello.java").toPath(), CollectorTest.SEI);
		Files.writeString(new File(src, "c/HelloService.java").toPath(), CollectorTest.CLIENT);
		// The classpath joins every library entry of the raw classpath, which Jaxws.javaProject
		// fills with the JWS, JAX-WS and JAXB API jars, using the platform path separator.
		String cp = Arrays.stream(jp.getRawClasspath()).filter(e -> e.getEntryKind() == IClasspathEntry.CPE_LIBRARY)
				.map(e -> e.getPath().toOSString()).collect(Collectors.joining(File.pathSeparator));
		// A return value of 0 means javac compiled both files. The three null streams mean the
		// compiler uses the standard input, output and error streams.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), "-cp", cp,
				new File(src, "c/Hello.java").getPath(), new File(src, "c/HelloService.java").getPath()));
		// The jar holds just the two class files. try-with-resources closes the JarOutputStream
		// before toByteArray is called, so the archive is complete when it is written.
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		try (JarOutputStream out = new JarOutputStream(jar)) {
			for (String name : new String[] { "c/Hello.class", "c/HelloService.class" }) {
				out.putNextEntry(new JarEntry(name));
				out.write(Files.readAllBytes(new File(classes, name).toPath()));
			}
		}
		// copyOf keeps every existing entry and adds one empty slot for the new library. The jar
		// file is written only after the entry exists, at the same workspace path lib/client.jar.
		IClasspathEntry[] entries = Arrays.copyOf(jp.getRawClasspath(), jp.getRawClasspath().length + 1);
		entries[entries.length - 1] = JavaCore.newLibraryEntry(p.getFullPath().append("lib/client.jar"), null, null);
		jp.setRawClasspath(entries, null);
		Jaxws.write(p, "lib/client.jar", jar.toByteArray());
		WSInfo client = found("jaxws.client", p).get(0);
		// The finder class id shows the node came from ClientBinaryFinder, that is, from the jar.
		assertEquals(ClientBinaryFinder.class.getName(), client.getFinderClassId());
		assertEquals("HelloService", client.getAdapter(ClientData.class).getName());
		IFile jarFile = p.getFile("lib/client.jar");
		// Deleting the jar must remove the binary client node too.
		TestSupport.told(jarFile, m -> jarFile.delete(true, null));
		assertTrue(found("jaxws.client", p).isEmpty());
	}
}
