/*
 * Runs the JAX-RPC emitter commands (WSDL2Java for 6.1 and 8.0, EndpointEnabler and Java2WSDL for
 * 7.0) against a stub server runtime and checks their status and the files they write. stubRuntime
 * makes a temporary folder holding a copy of the runtime bundle's jar under plugins/, defines a
 * stub runtime there and keeps it in a field that the after-each method deletes.
 * facetedJavaProject and webClient prepare a faceted Java project and the emitter parameters. Each
 * command is given its parameters and a console environment before execute, and the output is read
 * back with text or entry. Two tests read a private field of the command to reach the loaded stub
 * class and call it by reflection.
 */
package ws.tooling.tests.jaxrpc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.wst.common.environment.EnvironmentService;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.v61.consumption.j2ee14.command.AbstractEmitterAdapterCommand;
import com.ibm.ast.ws.v61.consumption.j2ee14.command.WSDL2JavaCommand;
import com.ibm.ast.ws.v61.emitterdata.j2ee14.JavaWSDLParameter;
import com.ibm.ast.ws.v7.jaxrpc.jee5.command.EndpointEnablerCommand;
import com.ibm.ast.ws.v7.jaxrpc.jee5.command.Java2WSDLCommand;
import com.ibm.etools.webservice.was.emitterdata.EndpointEnablerInput;
import com.ibm.etools.webservice.was.emitterdata.EndpointEnablerOutput;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

import ws.tooling.tests.TestSupport;

/**
 * 041-045: the JAX-RPC emitter launchers load their stubs by name in a class loader over the server runtime, here
 * a stub runtime whose folder the test makes (the server runtime's jar in plugins/).
 */
class JaxRpcEmitterTest {
	static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
			+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='http://echo.example.org/ws' targetNamespace='http://echo.example.org/ws'>"
			+ "<message name='echoRequest'><part name='in-text' type='xsd:string'/></message>"
			+ "<message name='echoResponse'><part name='out' type='xsd:string'/></message>"
			+ "<portType name='EchoPortType'><operation name='echo'><input message='tns:echoRequest'/><output message='tns:echoResponse'/>"
			+ "</operation></portType><binding name='EchoBinding' type='tns:EchoPortType'><soap:binding style='rpc'"
			+ " transport='http://schemas.xmlsoap.org/soap/http'/></binding><service name='EchoService'>"
			+ "<port name='EchoPort' binding='tns:EchoBinding'><soap:address location='http://localhost:9080/echo'/></port></service></definitions>";

	/**
	 * The runtime defined by the latest stubRuntime call, or null if the test defined none.
	 */
	private IRuntime runtime;

	@AfterEach
	void removeRuntime() throws Exception {
		// JUnit makes a new instance for each test by default, so a test that never calls
		// stubRuntime leaves this null and nothing is deleted.
		if (runtime != null)
			runtime.delete();
	}

	/** A stub runtime of the type, defined in the workspace, at a new folder with the server runtime's jar in plugins/. */
	private File stubRuntime(String typeId) throws Exception {
		File dir = Files.createTempDirectory("was").toFile();
		new File(dir, "plugins").mkdirs();
		// Copies the runtime bundle's own jar under a fixed file name; the stubs test later
		// asserts that the emitter class is loaded from this copy.
		File jar = FileLocator.getBundleFile(Platform.getBundle("com.ibm.ws.runtime"));
		Files.copy(jar.toPath(), new File(dir, "plugins/com.ibm.ws.runtime_1.0.0.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
		IRuntimeWorkingCopy wc = ServerCore.findRuntimeType(typeId).createRuntime(null, null);
		wc.setName("stub " + typeId);
		wc.setLocation(new Path(dir.getPath()));
		wc.setStub(true);
		// Stored in the field so the after-each method removes the runtime even when the test
		// fails.
		runtime = wc.save(true, null);
		return dir;
	}

	private static IProject facetedJavaProject(String name) throws Exception {
		IProject p = TestSupport.createProject(name, JavaCore.NATURE_ID);
		// Makes the project faceted before the src folder and classpath are added.
		ProjectFacetsManager.create(p, true, null);
		p.getFolder("src").create(true, true, null);
		// The classpath holds only src, with no JRE container; the Java2WSDL test replaces it
		// because it has to compile a class.
		JavaCore.create(p).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath().append("src")) }, null);
		return p;
	}

	private static WSDL2JavaCommand wsdl2Java(JavaWSDLParameter param) {
		WSDL2JavaCommand cmd = new WSDL2JavaCommand();
		cmd.setJavaWSDLParam(param);
		cmd.setEnvironment(EnvironmentService.getEclipseConsoleEnvironment());
		return cmd;
	}

	private static JavaWSDLParameter webClient(IProject p) throws Exception {
		return webClient(new JavaWSDLParameter(), p);
	}

	/** The parameters of a web client of Echo.wsdl (made in the project), classes to src/, deployment to WebContent/. */
	private static <P extends JavaWSDLParameterBase> P webClient(P param, IProject p) throws Exception {
		TestSupport.write(p, "Echo.wsdl", WSDL);
		param.setProject(p);
		// A platform:/resource URL to the Echo.wsdl just written into the project.
		param.setInputWsdlLocation("platform:/resource/" + p.getName() + "/Echo.wsdl");
		// With 0 the 6.1 test expects the role client and container web; the 8.0 test sets 1
		// instead and expects develop-server.
		param.setServerSide(0);
		// Both outputs are file system paths under the project's location: generated classes to
		// src, deployment files to WebContent.
		param.setJavaOutput(p.getLocation().append("src").toOSString());
		param.setOutput(p.getLocation().append("WebContent").toOSString());
		return param;
	}

	private static String text(IProject p, String path) throws Exception {
		return new String(p.getFile(path).getContents().readAllBytes(), UTF_8);
	}

	@Test
	void wsdl2JavaWritesTheInterfacesAndTheMappingOfAWebClient() throws Exception {
		stubRuntime("com.ibm.ws.ast.st.runtime.v61");
		IProject p = facetedJavaProject("rpc61");
		JavaWSDLParameter param = webClient(p);
		WSDL2JavaCommand cmd = wsdl2Java(param);

		// Without a stub runtime this returns an error status, as the next test shows, rather than
		// throwing.
		IStatus status = cmd.execute(null, null);

		assertTrue(status.isOK(), status.toString());
		assertEquals("client", param.getRole());
		assertEquals("web", param.getContainer());
		// The package comes from the WSDL's target namespace: the host echo.example.org reversed
		// to org.example.echo, then the path ws appended.
		String sei = text(p, "src/org/example/echo/ws/EchoPortType.java");
		assertTrue(sei.contains("public java.lang.String echo(java.lang.String inText) throws java.rmi.RemoteException;"), sei);
		assertTrue(text(p, "src/org/example/echo/ws/EchoService.java").contains("public EchoPortType getEchoPort()"));
		assertTrue(text(p, "WebContent/WEB-INF/Echo_mapping.xml").contains("<package-type>org.example.echo.ws</package-type>"));
		// Dashes and dots are dropped and the next letter upper-cased; a Java keyword such as
		// class gets a leading underscore.
		assertEquals("myEchoName", cmd.xmlNameToJava("my-echo.name"));
		assertEquals("_class", cmd.xmlNameToJava("class"));
	}

	@Test
	void noStubRuntimeOrOneWhoseFolderIsGoneIsAnError() throws Exception {
		IProject p = facetedJavaProject("rpc61none");
		// No stubRuntime call precedes this, so no runtime of the type exists and the status
		// message starts with "No server runtime".
		IStatus status = wsdl2Java(webClient(p)).execute(null, null);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().startsWith("No server runtime"), status.getMessage());

		File dir = stubRuntime("com.ibm.ws.ast.st.runtime.v61");
		// The jar, then plugins, then the folder are deleted in that order, because Files.delete
		// fails on a directory that is not empty.
		Files.delete(new File(dir, "plugins/com.ibm.ws.runtime_1.0.0.jar").toPath());
		Files.delete(new File(dir, "plugins").toPath());
		Files.delete(dir.toPath());
		status = wsdl2Java(webClient(facetedJavaProject("rpc61gone"))).execute(null, null);
		assertEquals(IStatus.ERROR, status.getSeverity());
		// The message names the runtime by the name stubRuntime gave it: "stub " followed by the
		// type id.
		assertTrue(status.getMessage().contains("stub com.ibm.ws.ast.st.runtime.v61 does not exist"), status.getMessage());
	}

	private static void jar(IProject p, String name, String entry) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The zip stream is closed before toByteArray, so the archive's directory is written; only
		// the entry's path matters to the tests, not its "<x/>" content.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write("<x/>".getBytes(UTF_8));
		}
		p.getFile(name).create(new ByteArrayInputStream(bytes.toByteArray()), true, null);
	}

	@Test
	void stubsRunOverTheRuntimeFolderAndCollectTheCustomBindingJars() throws Exception {
		File dir = stubRuntime("com.ibm.ws.ast.st.runtime.v61");
		IProject p = facetedJavaProject("rpc61cb");
		// Only provider.jar holds the META-INF/services/CustomBindingProvider.xml entry; plain.jar
		// is on the classpath ahead of it as a contrast.
		jar(p, "provider.jar", "META-INF/services/CustomBindingProvider.xml");
		jar(p, "plain.jar", "META-INF/other.xml");
		IJavaProject jp = JavaCore.create(p);
		jp.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath().append("src")),
				JavaCore.newLibraryEntry(p.getFile("plain.jar").getFullPath(), null, null),
				JavaCore.newLibraryEntry(p.getFile("provider.jar").getFullPath(), null, null) }, null);
		WSDL2JavaCommand cmd = wsdl2Java(webClient(p));
		// The test relies on stubClass_ being set once this call returns, since it reads that
		// field right after.
		assertEquals("echo", cmd.xmlNameToJava("echo"));
		Field loaded = AbstractEmitterAdapterCommand.class.getDeclaredField("stubClass_");
		loaded.setAccessible(true);
		Class<?> stub = (Class<?>) loaded.get(cmd);
		// The stub comes from a class loader other than the command's, the loader built over the
		// runtime folder.
		assertNotSame(WSDL2JavaCommand.class.getClassLoader(), stub.getClassLoader());
		URL emitter = stub.getClassLoader().loadClass("com.ibm.ws.webservices.tools.wsad.WSDL2Java").getProtectionDomain()
				.getCodeSource().getLocation();
		// Canonical files are compared so the check does not depend on how the temporary folder's
		// path is spelled or linked.
		assertEquals(new File(dir, "plugins/com.ibm.ws.runtime_1.0.0.jar").getCanonicalFile(), new File(emitter.toURI()).getCanonicalFile());

		Object collector = stub.getDeclaredConstructor().newInstance();
		URL[] urls = (URL[]) stub.getMethod("getProviderURLs", IJavaProject.class).invoke(collector, jp);
		// Three URLs: provider.jar first and the runtime's commonlib jar second; the third is not
		// checked.
		assertEquals(3, urls.length);
		assertTrue(urls[0].getPath().endsWith("/rpc61cb/provider.jar"), urls[0].toString());
		assertTrue(urls[1].getPath().endsWith("commonlib/com.ibm.ws.runtime_6.1.0.jar"), urls[1].toString());
	}

	@Test
	void customBindingJarsOfAUserLibraryAreCollectedWhenTheProjectIsTheSourceFolder() throws Exception {
		stubRuntime("com.ibm.ws.ast.st.runtime.v61");
		IProject p = facetedJavaProject("rpc61lib");
		jar(p, "provider.jar", "META-INF/services/CustomBindingProvider.xml");
		IJavaProject jp = JavaCore.create(p);
		// A user library container path named Providers, bound below to an anonymous container
		// whose one entry is provider.jar by its file system location.
		IPath lib = new Path(JavaCore.USER_LIBRARY_CONTAINER_ID).append("Providers");
		IClasspathEntry[] jars = { JavaCore.newLibraryEntry(p.getFile("provider.jar").getLocation(), null, null) };
		JavaCore.setClasspathContainer(lib, new IJavaProject[] { jp }, new IClasspathContainer[] { new IClasspathContainer() {
			public IClasspathEntry[] getClasspathEntries() {
				return jars;
			}

			public String getDescription() {
				return "Providers";
			}

			public int getKind() {
				return K_APPLICATION;
			}

			public IPath getPath() {
				return lib;
			}
		} }, null);
		// The source folder is the project root itself, with the root also as output, which is the
		// case this test covers; the container was bound to the project before this, so it
		// resolves here.
		jp.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath()), JavaCore.newContainerEntry(lib) }, p.getFullPath(), null);
		WSDL2JavaCommand cmd = wsdl2Java(webClient(p));
		assertEquals("echo", cmd.xmlNameToJava("echo"));
		Field loaded = AbstractEmitterAdapterCommand.class.getDeclaredField("stubClass_");
		loaded.setAccessible(true);
		Class<?> stub = (Class<?>) loaded.get(cmd);
		URL[] urls = (URL[]) stub.getMethod("getProviderURLs", IJavaProject.class).invoke(stub.getDeclaredConstructor().newInstance(), jp);
		// Again three URLs, the first being the provider jar reached through the user library.
		assertEquals(3, urls.length);
		assertTrue(urls[0].getPath().endsWith("/rpc61lib/provider.jar"), urls[0].toString());
	}

	private static File ear(File dir) throws IOException {
		File ear = new File(dir, "Echo.ear");
		// The inner EJB jar is built in memory and closed before its bytes are copied as the
		// EchoEJB.jar entry of the outer EAR.
		ByteArrayOutputStream ejb = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(ejb)) {
			zip.putNextEntry(new ZipEntry("META-INF/ejb-jar.xml"));
			zip.write("<ejb-jar version='2.1'/>".getBytes(UTF_8));
			zip.putNextEntry(new ZipEntry("META-INF/webservices.xml"));
			// Declares one port component, EchoPort, which gives the HTTP router's URL pattern
			// /services/EchoPort.
			zip.write("<webservices><webservice-description><port-component><port-component-name>EchoPort</port-component-name>"
					.concat("</port-component></webservice-description></webservices>").getBytes(UTF_8));
		}
		try (OutputStream out = new FileOutputStream(ear); ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("EchoEJB.jar"));
			zip.write(ejb.toByteArray());
			zip.putNextEntry(new ZipEntry("META-INF/application.xml"));
			zip.write("<application/>".getBytes(UTF_8));
		}
		return ear;
	}

	private static String entry(String zipPath, String name) throws IOException {
		try (ZipFile zip = new ZipFile(zipPath)) {
			// Reads the named entry of a zip file on disk as UTF-8 text, closing the file
			// afterwards.
			return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), UTF_8);
		}
	}

	@Test
	void endpointEnablerMakesTheRouterModulesOfTheEjbWebServices() throws Exception {
		File dir = stubRuntime("com.ibm.ws.ast.st.runtime.v70");
		EndpointEnablerInput input = new EndpointEnablerInput();
		input.setProject(facetedJavaProject("rpc7ear"));
		input.setEarPath(ear(dir).getPath());
		// Both transports are asked for, so the output holds HTTP and JMS router infos.
		input.setTransports("http,jms");
		input.setHttpRouterSuffix("_Http");
		input.setJmsRouterSuffix("_Jms");
		input.setJmsDestination("topic");
		input.setInputPortName("_Port");
		EndpointEnablerCommand cmd = new EndpointEnablerCommand();
		cmd.setEmitterData(input);
		cmd.setEnvironment(EnvironmentService.getEclipseConsoleEnvironment());

		IStatus status = cmd.execute(null, null);

		assertTrue(status.isOK(), status.toString());
		EndpointEnablerOutput output = cmd.getOutput();
		assertEquals(1, output.getHttpRouterInfos().size());
		assertEquals("EchoEJB.jar", output.getHttpRouterInfos().get(0).getEjbJarName());
		// The router name is the EJB jar's name without .jar plus the HTTP suffix, so EchoEJB.jar
		// becomes EchoEJB_Http.war.
		assertEquals("EchoEJB_Http.war", output.getHttpRouterInfos().get(0).getTargetURI());
		assertTrue(entry(output.getHttpRouterInfos().get(0).getPath(), "WEB-INF/web.xml").contains("<url-pattern>/services/EchoPort</url-pattern>"));
		String mdb = entry(output.getJmsRouterInfos().get(0).getPath(), "META-INF/ejb-jar.xml");
		// The JMS router's bean uses a Topic from the "topic" destination and joins the module
		// name to the input port suffix, giving EchoEJB_Port.
		assertTrue(mdb.contains("javax.jms.Topic") && mdb.contains("EchoEJB_Port"), mdb);

		// a file that is not an archive
		input.setEarPath(Files.writeString(new File(dir, "text.ear").toPath(), "not a zip").toString());
		// A new command is used so that getOutput reflects only this failed run and is expected to
		// be null.
		EndpointEnablerCommand missing = new EndpointEnablerCommand();
		missing.setEmitterData(input);
		missing.setEnvironment(EnvironmentService.getEclipseConsoleEnvironment());
		assertEquals(IStatus.ERROR, missing.execute(null, null).getSeverity());
		assertNull(missing.getOutput());
	}

	@Test
	void java2WsdlWritesTheWsdlOfABeanOfTheProject() throws Exception {
		stubRuntime("com.ibm.ws.ast.st.runtime.v70");
		IProject p = facetedJavaProject("rpc7bean");
		// Adds the JRE container and a bin output folder so that the full build below compiles
		// echo.Echo for the emitter.
		JavaCore.create(p).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath().append("src")),
				JavaRuntime.getDefaultJREContainerEntry() }, p.getFullPath().append("bin"), null);
		TestSupport.write(p, "src/echo/Echo.java", "package echo; public class Echo { public String echo(String text) { return text; } }");
		p.build(IncrementalProjectBuilder.FULL_BUILD, null);
		com.ibm.ast.ws.v7.emitterdata.jee5.JavaWSDLParameter param = new com.ibm.ast.ws.v7.emitterdata.jee5.JavaWSDLParameter();
		param.setProject(p);
		param.setBeanName("echo.Echo");
		param.setSEIName("echo.Echo");
		param.setNamespace("http://echo");
		param.setTransport("http");
		param.setStyle("rpc");
		param.setUse("literal");
		param.setUrlLocation("http://localhost:9080/echo/services/Echo");
		// The WSDL is written on disk under WebContent/WEB-INF/wsdl and read back with Files
		// rather than through the workspace.
		File wsdl = p.getLocation().append("WebContent/WEB-INF/wsdl/Echo.wsdl").toFile();
		param.setOutputWsdlLocation(wsdl.getPath());
		Java2WSDLCommand cmd = new Java2WSDLCommand();
		cmd.setJavaWSDLParam(param);
		cmd.setEnvironment(EnvironmentService.getEclipseConsoleEnvironment());

		IStatus status = cmd.execute(null, null);

		assertTrue(status.isOK(), status.toString());
		String text = Files.readString(wsdl.toPath());
		assertTrue(text.contains("<wsdl:operation name=\"echo\">") && text.contains("targetNamespace=\"http://echo\""), text);
		assertTrue(text.contains("<wsdlsoap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>")
				&& text.contains("<wsdlsoap:body use=\"literal\" namespace=\"http://echo\"/>") && text.contains("<wsdl:service name=\"EchoService\">")
				&& text.contains("<wsdlsoap:address location=\"http://localhost:9080/echo/services/Echo\"/>"), text);

		// Re-runs the same command with an SEI class that does not exist; the result is an error
		// status with a fixed message.
		param.setSEIName("echo.Missing");
		status = cmd.execute(null, null);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals("The WSDL document could not be generated.", status.getMessage());
	}

	@Test
	void v8Wsdl2JavaGeneratesTheServiceAndDeploysIt() throws Exception {
		stubRuntime("com.ibm.ws.ast.st.runtime.v80");
		IProject p = facetedJavaProject("rpc8");
		// Uses the generic webClient with the 8.0 parameter type, then switches server side to 1.
		com.ibm.ast.ws.v8.emitterdata.jee6.JavaWSDLParameter param = webClient(new com.ibm.ast.ws.v8.emitterdata.jee6.JavaWSDLParameter(), p);
		param.setServerSide(1);
		// Java 5 and later take annotations: the service is generated for the develop role, then deployed
		JavaCore.create(p).setOption(JavaCore.COMPILER_SOURCE, JavaCore.VERSION_17);
		com.ibm.ast.ws.v8.jaxrpc.jee6.command.WSDL2JavaCommand cmd = new com.ibm.ast.ws.v8.jaxrpc.jee6.command.WSDL2JavaCommand();
		cmd.setEmitterData(param);
		cmd.setEnvironment(EnvironmentService.getEclipseConsoleEnvironment());

		IStatus status = cmd.execute(null, null);

		assertTrue(status.isOK(), status.toString());
		assertEquals("develop-server", param.getRole());
		assertTrue(text(p, "src/org/example/echo/ws/EchoPortType.java").contains(" echo(java.lang.String inText)"));
		assertTrue(p.getFile("WebContent/WEB-INF/Echo_mapping.xml").exists());
		// the deploy step (WSDeployStub) writes to the Java output
		assertTrue(p.getFile("src/WEB-INF/Echo_mapping.xml").exists());
		// Here the first letter is lower-cased: EchoPort becomes echoPort.
		assertEquals("echoPort", cmd.xmlNameToJava("EchoPort"));
	}
}
