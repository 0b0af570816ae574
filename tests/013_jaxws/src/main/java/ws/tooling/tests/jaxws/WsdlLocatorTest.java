/*
 * Builds a web project with one annotated service and an enterprise application that contains it.
 * It then creates a server whose install folder holds a minimal serverindex.xml and checks the
 * WSDL URL both locators derive. The URL combines the server's WC_defaulthost endpoint, the
 * application's context root and the servlet mapping of web.xml. It is null while the server is
 * stopped and set once the server runs. The same setup checks J2EEUtil's version answers for the
 * web module.
 */
package ws.tooling.tests.jaxws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.collector.JwsWsdlLocator;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.collector.WasServiceDataWsdlLocator;
import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;

import ws.tooling.tests.TestSupport;

/** 013_jaxws: the WSDL URL of a service deployed, in an enterprise application, to a server of level 6.1 or later. */
class WsdlLocatorTest {
	@AfterEach
	void tearDown() throws Exception {
		Jaxws.deleteRuntimes();
	}

	@Test
	void theUrlIsTheServersAddressTheContextRootAndTheServletMappingOnceTheServerRuns() throws Exception {
		// serverindex.xml is placed under profiles/AppSrv01/config/cells/c/nodes/n of the install
		// folder. Its host localhost and port 9080 become the authority of the expected URL.
		File install = Files.createTempDirectory("was").toFile(), node = new File(install, "profiles/AppSrv01/config/cells/c/nodes/n");
		node.mkdirs();
		Files.writeString(new File(node, "serverindex.xml").toPath(), "<ServerIndex><serverEntries serverName=\"server1\">"
				+ "<specialEndpoints endPointName=\"WC_defaulthost\"><endPoint host=\"localhost\" port=\"9080\"/></specialEndpoints>"
				+ "</serverEntries></ServerIndex>");
		IProject web = Jaxws.javaProject("EchoWeb", "1.6").getProject();
		// The module has jst.web 2.5 plus a second facet at version 7.0. J2EEUtil reports the
		// module as 5.0 at the end of the test.
		Jaxws.facets(web, "jst.web", "2.5", "com.ibm.ws.coexistence.web", "7.0");
		Jaxws.write(web, "src/p/Echo.java", "package p;\n@javax.jws.WebService(serviceName = \"EchoService\")\n"
				+ "public class Echo { public String echo(String s) { return s; } }\n");
		// The servlet named after the class is mapped to /EchoService, which becomes the last path
		// segment of the URL.
		Jaxws.write(web, "WebContent/WEB-INF/web.xml", "<web-app version=\"2.5\"><servlet><servlet-name>p.Echo</servlet-name>"
				+ "<servlet-class>p.Echo</servlet-class></servlet><servlet-mapping><servlet-name>p.Echo</servlet-name>"
				+ "<url-pattern>/EchoService</url-pattern></servlet-mapping></web-app>");
		IProject ear = TestSupport.createProject("EchoEar");
		Jaxws.facets(ear, "jst.ear", "5.0");
		// The component file makes EchoWeb a dependent module of the EAR, archived as EchoWeb.war.
		// application.xml then gives that archive the context root echo.
		Jaxws.write(ear, ".settings/org.eclipse.wst.common.component", "<project-modules><wb-module deploy-name=\"EchoEar\">"
				+ "<wb-resource deploy-path=\"/\" source-path=\"/EarContent\"/>"
				+ "<dependent-module archiveName=\"EchoWeb.war\" handle=\"module:/resource/EchoWeb/EchoWeb\"/></wb-module></project-modules>");
		Jaxws.write(ear, "EarContent/META-INF/application.xml", "<application version=\"5\"><module><web><web-uri>EchoWeb.war</web-uri>"
				+ "<context-root>echo</context-root></web></module></application>");
		// The server is built on a V7 runtime at the temp install folder, given the EAR as its
		// only module and saved before the collector runs.
		IServerWorkingCopy server = ServerCore.findServerType("com.ibm.ws.ast.st.v7.server.base")
				.createServer(null, null, Jaxws.runtime(Jaxws.V7, install), null);
		server.modifyModules(new IModule[] { ServerUtil.getModule(ear) }, null, null);
		server.save(true, null);

		ServiceCollector collector = new ServiceCollector();
		collector.collect(web, false);
		// The collector keys ServiceData by fully qualified class name, here p.Echo.
		ServiceData echo = collector.getServiceDataHash().get("p.Echo");
		assertNull(new JwsWsdlLocator().getWsdlURL(echo, null)); // the server does not run
		server.start("run", null);
		assertEquals("http://localhost:9080/echo/EchoService?WSDL", new JwsWsdlLocator().getWsdlURL(echo, null));
		assertEquals("http://localhost:9080/echo/EchoService?WSDL", new WasServiceDataWsdlLocator(echo).getWsdlURL());
		assertEquals("5.0", J2EEUtil.getJ2EEVersion(web));
		assertTrue(J2EEUtil.isJEE5OrHigher(web));
		server.stop(true, null);
	}
}
