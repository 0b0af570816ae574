/*
 * Holds the fixtures the emitter tests share. Runtimes and projects are built over the runtime
 * folder bundle: the runtime's location is that bundle's folder, and each project gets the JAX-WS,
 * JAXB and JWS API jars from its lib folder on the build path. A one-operation WSDL, a small
 * schema and a built service bean give the generators their input, each written to a folder the
 * caller supplies or under the project. workbenchContext and text support running the tools and
 * reporting their status.
 */
package ws.tooling.tests.emitters;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;

import ws.tooling.tests.TestSupport;

/** What the emitter tests share: server runtimes over the stand-in runtime folder, projects, a WSDL, a schema, a service bean. */
final class Emitters {
	/**
	 * Runtime type ids given to ServerCore.findRuntimeType.
	 */
	static final String V61 = "com.ibm.ws.ast.st.runtime.v61", V7 = "com.ibm.ws.ast.st.runtime.v70", V8 = "com.ibm.ws.ast.st.runtime.v80",
			V85 = "com.ibm.ws.ast.st.runtime.v85";
	/**
	 * Equal to the targetNamespace of the WSDL and of its embedded schema.
	 */
	static final String TNS = "urn:echo";
	/**
	 * A document/literal service with one echo operation that has a request, a response and a
	 * fault message, bound to SOAP over HTTP as port EchoPort of EchoService.
	 */
	static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
			+ " xmlns:tns='urn:echo' xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:echo'><types>"
			+ "<xs:schema targetNamespace='urn:echo' elementFormDefault='qualified'>"
			+ "<xs:element name='echo'><xs:complexType><xs:sequence><xs:element name='text' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
			+ "<xs:element name='echoResponse'><xs:complexType><xs:sequence><xs:element name='return' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
			+ "<xs:element name='echoFault'><xs:complexType><xs:sequence><xs:element name='reason' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
			+ "</xs:schema></types><message name='echo'><part name='parameters' element='tns:echo'/></message>"
			+ "<message name='echoResponse'><part name='parameters' element='tns:echoResponse'/></message>"
			+ "<message name='echoFault'><part name='fault' element='tns:echoFault'/></message>"
			+ "<portType name='Echo'><operation name='echo'><input message='tns:echo'/><output message='tns:echoResponse'/>"
			+ "<fault name='f' message='tns:echoFault'/></operation></portType>"
			+ "<binding name='EchoBinding' type='tns:Echo'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
			+ "<operation name='echo'><soap:operation soapAction=''/><input><soap:body use='literal'/></input><output><soap:body use='literal'/></output>"
			+ "<fault name='f'><soap:fault name='f' use='literal'/></fault></operation></binding><service name='EchoService'>"
			+ "<port name='EchoPort' binding='tns:EchoBinding'><soap:address location='http://localhost:9080/echo'/></port></service></definitions>";

	private Emitters() {
	}

	/**
	 * Not marked as a stub, and located at the runtime folder bundle; get() throws when that
	 * bundle has no file location.
	 */
	static IRuntime runtime(String type) throws Exception {
		IRuntimeWorkingCopy wc = ServerCore.findRuntimeType(type).createRuntime(null, null);
		File folder = FileLocator.getBundleFileLocation(Platform.getBundle("com.ibm.ws.runtime.folder")).get();
		wc.setLocation(new Path(folder.getAbsolutePath()));
		return wc.save(true, null);
	}

	static void deleteRuntimes() throws CoreException {
		for (IRuntime rt : ServerCore.getRuntimes())
			rt.delete();
	}

	/** A Java project with the JAX-WS API of the runtime folder on its build path and the facets (id, version pairs). */
	static IProject project(String name, String compliance, String... facets) throws Exception {
		// The project is created with the Java nature, so JavaCore.create gives its Java project.
		IProject p = TestSupport.createProject(name, JavaCore.NATURE_ID);
		p.getFolder("src").create(true, true, null);
		IJavaProject jp = JavaCore.create(p);
		List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
		entries.add(JavaCore.newSourceEntry(p.getFullPath().append("src")));
		entries.add(JavaRuntime.getDefaultJREContainerEntry());
		// The API jars come after the source folder and the JRE container on the raw class path.
		for (File jar : apis())
			entries.add(JavaCore.newLibraryEntry(new Path(jar.getAbsolutePath()), null, null));
		jp.setRawClasspath(entries.toArray(new IClasspathEntry[0]), p.getFullPath().append("bin"), null);
		// Compliance, source and target are set to the same level, for example "1.6", so the
		// compiler works at one language level.
		jp.setOption(JavaCore.COMPILER_COMPLIANCE, compliance);
		jp.setOption(JavaCore.COMPILER_SOURCE, compliance);
		jp.setOption(JavaCore.COMPILER_CODEGEN_TARGET_PLATFORM, compliance);
		// With no facets the project is left unfaceted; facets come in id, version pairs, and an
		// odd count runs past the end of the array.
		if (facets.length > 0) {
			IFacetedProject fp = ProjectFacetsManager.create(p, true, null);
			for (int i = 0; i < facets.length; i += 2)
				fp.installProjectFacet(ProjectFacetsManager.getProjectFacet(facets[i]).getVersion(facets[i + 1]), null, null);
		}
		return p;
	}

	/** The JAX-WS and JAXB APIs of the runtime folder, as a project on the server has them. */
	static List<File> apis() throws Exception {
		List<File> jars = new ArrayList<File>();
		// Looks in the lib folder of the runtime folder bundle's location.
		File lib = new File(FileLocator.getBundleFileLocation(Platform.getBundle("com.ibm.ws.runtime.folder")).get(), "lib");
		// matches must cover the whole name, so the trailing .* takes the rest after the API name,
		// as in jakarta.jws-api.jar.
		for (File jar : lib.listFiles())
			if (jar.getName().matches("jakarta\\.(jws|xml\\.ws|xml\\.bind)-api.*"))
				jars.add(jar);
		return jars;
	}

	static void target(IProject p, IRuntime rt) throws CoreException {
		// The project must already be faceted, since create is called without converting it.
		IFacetedProject fp = ProjectFacetsManager.create(p);
		fp.setTargetedRuntimes(Collections.singleton(FacetUtil.getRuntime(rt)), null);
		// The runtime is set as primary after the targeted set that holds it.
		fp.setPrimaryRuntime(FacetUtil.getRuntime(rt), null);
	}

	/** Writes the service bean p.EchoBean and builds the project; the class path wsgen takes it from. */
	static String bean(IProject p) throws Exception {
		IFile f = p.getFile("src/p/EchoBean.java");
		// The package folder is created here and must not exist yet.
		p.getFolder("src/p").create(true, true, null);
		f.create(new java.io.ByteArrayInputStream(("package p;\n@javax.jws.WebService public class EchoBean {\n"
				+ "public String echo(String text) { return text; }\n}\n").getBytes()), true, null);
		// A full build compiles the bean into bin, which the assertion then checks.
		p.build(IncrementalProjectBuilder.FULL_BUILD, null);
		assertTrue(p.getFile("bin/p/EchoBean.class").exists(), "the bean is not built");
		// The class path is the bin folder then each API jar, joined by the platform's separator,
		// for example bin:api1.jar:api2.jar on Unix.
		String classpath = p.getFolder("bin").getLocation().toOSString();
		for (File jar : apis())
			classpath += File.pathSeparator + jar.getAbsolutePath();
		return classpath;
	}

	static File dir() throws Exception {
		return Files.createTempDirectory("gen").toFile();
	}

	static String wsdl(File dir) throws Exception {
		File f = new File(dir, "echo.wsdl");
		Files.writeString(f.toPath(), WSDL);
		// A URI string, which is the form setWsdlURI takes.
		return f.toURI().toString();
	}

	static String xsd(File dir) throws Exception {
		File f = new File(dir, "order.xsd");
		// One element with a sequence and one enumerated simple type, in namespace urn:a.
		Files.writeString(f.toPath(), "<schema xmlns='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:a'><element name='order'>"
				+ "<complexType><sequence><element name='id' type='int'/></sequence></complexType></element>"
				+ "<simpleType name='state'><restriction base='string'><enumeration value='open'/></restriction></simpleType></schema>");
		// A plain file path, unlike wsdl, which returns a URI.
		return f.getPath();
	}

	/**
	 * Runs the test's thread with the context class loader of the workbench's threads, the framework's context finder
	 * (which the test runner replaces with its own); the tools find their services through it. Returns the one it replaces.
	 */
	static ClassLoader workbenchContext() {
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		// Takes the first live thread whose context loader's class name ends with .ContextFinder.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getContextClassLoader() != null && t.getContextClassLoader().getClass().getName().endsWith(".ContextFinder")) {
				Thread.currentThread().setContextClassLoader(t.getContextClassLoader());
				// The caller gets the previous loader back to restore it afterwards.
				return old;
			}
		// Thrown when no thread holds such a loader.
		throw new IllegalStateException("no context finder");
	}

	/** The status, its children and their exceptions, for the failure message. */
	static String text(IStatus s) {
		StringBuilder b = new StringBuilder(s.getMessage());
		// Walks the cause chain of the status's exception, adding each cause in brackets.
		for (Throwable t = s.getException(); t != null; t = t.getCause())
			b.append(" [").append(t).append(']');
		for (IStatus c : s.getChildren())
			b.append("\n ").append(text(c));
		return b.toString();
	}
}
