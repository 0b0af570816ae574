/*
 * Two checks of v8.0 support. The first checks that the provider template named Provider sample
 * has a bindingDefinition.xml in its folder and is offered for a JAX-WS service node but not for a
 * bare project. The second checks that the isServlet property tester answers by a type's
 * superclass, using one class that extends HttpServlet and one plain class.
 */
package ws.tooling.tests.was8;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplate;
import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplateRegistry;

import ws.tooling.tests.TestSupport;

/** 051_ui: the general bindings of the v8.0 level as templates of 004's registry, offered for v8.0 services; the servlet tester. */
class TestersAndTemplateTest {
	@Test
	void generalBindingIsATemplateOfV8Services() throws Exception {
		IProject web = Was8.webModule("TemplateWeb8", "TemplateEar8", "src/p/Echo.java", Was8.SERVICE);
		BindingConfigurationTemplate sample = new BindingConfigurationTemplateRegistry("provider").getTemplates().get("Provider sample");
		assertTrue(new File(sample.getBindingURL(), "bindingDefinition.xml").isFile(), sample.getBindingURL());
		assertTrue(sample.getProvider().isSupported(Was8.node("jaxws.service", web).getContent(null)));
		// The project itself is not a supported target; only the content of the service node is.
		assertFalse(sample.getProvider().isSupported(web));
	}

	@Test
	void aTypeIsAServletByItsSuperclass() throws Exception {
		IProject p = Was8.javaProject("Servlets8");
		TestSupport.write(p, "src/s/S.java", "package s;\npublic class S extends HttpServlet {}\n");
		TestSupport.write(p, "src/s/Plain.java", "package s;\npublic class Plain {}\n");
		// Waiting up to two seconds for background jobs lets findType see the newly written
		// compilation units.
		TestSupport.waitForJobs(2000);
		assertTrue(Was8.test("isServlet", JavaCore.create(p).findType("s.S")));
		assertFalse(Was8.test("isServlet", JavaCore.create(p).findType("s.Plain")));
	}
}
