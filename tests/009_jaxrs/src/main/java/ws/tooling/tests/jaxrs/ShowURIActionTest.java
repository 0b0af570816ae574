/*
 * Tests the Show URI action on a resource method of the Services view. showURI builds in memory a
 * root resource items with a method all, selects it as a WSInfo, runs the action and returns the
 * text of the dialog it opens, caught by Jaxrs.closeWhenOpen. The URI comes from the web.xml
 * servlet mapping of the servlet with the javax.ws.rs.Application init parameter, or, with no
 * web.xml, from the @ApplicationPath class; each failing case shows a dialog with its own title.
 */
package ws.tooling.tests.jaxrs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxrs.model.JAXRSResourceMethod;
import com.ibm.ast.ws.jaxrs.model.JAXRSRootResource;
import com.ibm.ccl.ws.finder.core.WSInfo;

import ws.tooling.tests.TestSupport;

/** 009: Show URI on a resource method of the Services view, from web.xml or from @ApplicationPath. */
class ShowURIActionTest {
	/**
	 * Searches the popupMenus contributions for the action of that id; returns null when none has
	 * it.
	 */
	static IObjectActionDelegate action() throws Exception {
		for (IConfigurationElement c : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus"))
			for (IConfigurationElement a : c.getChildren("action"))
				if ("com.ibm.ast.ws.jaxrs.actions.ShowURIAction".equals(a.getAttribute("id")))
					return (IObjectActionDelegate) a.createExecutableExtension("class");
		return null;
	}

	/** Runs Show URI on the method "all" of the resource "items" of the project; the text of the dialog of that title. */
	static String showURI(IProject p, String title) throws Exception {
		// The model is built directly instead of through the finder, so only the URI computation
		// is tested.
		JAXRSRootResource root = new JAXRSRootResource();
		root.setPathAnnotationValue("items");
		JAXRSResourceMethod method = new JAXRSResourceMethod();
		method.setPathAnnotationValue("all");
		method.setMethodSignature("list ()");
		method.setProject(p);
		root.addJAXRSResourceMethod(method);
		// The handle of shop.Items is needed, so each test writes Items.java first.
		String id = JavaCore.create(p).findType("shop.Items").getHandleIdentifier();
		IObjectActionDelegate action = action();
		action.selectionChanged(null, new StructuredSelection(new WSInfo("jaxrs.resource", "f", id, p, new Hashtable<String, String>(), method)));
		// Armed before run() because run() waits in the dialog; seen[0] gets the dialog's text, or
		// "" when it has no Text field.
		String[] seen = Jaxrs.closeWhenOpen(title);
		action.run(null);
		return seen[0];
	}

	/**
	 * The web.xml prefix is left unclosed so each test ends it with or without a servlet mapping.
	 */
	static final String MAPPED = "<web-app><servlet><servlet-name>rest</servlet-name><init-param><param-name>javax.ws.rs.Application</param-name>"
			+ "<param-value>shop.App</param-value></init-param></servlet>";

	@Test
	void theUriOfAMethodJoinsHostContextRootServletMappingAndPaths() throws Exception {
		IProject p = Jaxrs.webProject("Shop", null).getProject();
		TestSupport.write(p, "src/shop/Items.java", "package shop; public class Items { }");
		TestSupport.write(p, "WebContent/WEB-INF/web.xml", MAPPED + "<servlet-mapping><servlet-name>rest</servlet-name><url-pattern>/rest/*</url-pattern></servlet-mapping></web-app>");
		assertEquals("http://localhost:9080/Shop/rest/items/all", showURI(p, "REST URI"));
	}

	@Test
	void withoutMappingItWarnsAndWithoutWebXmlTheApplicationPathCounts() throws Exception {
		IProject p = Jaxrs.webProject("Shop2", null).getProject();
		TestSupport.write(p, "src/shop/Items.java", "package shop; public class Items { }");
		TestSupport.write(p, "WebContent/WEB-INF/web.xml", MAPPED + "</web-app>");
		// The servlet has no mapping, so the warning dialog has no text field and the result is
		// "".
		assertEquals("", showURI(p, "No Servlet Mapping"));
		TestSupport.write(p, "WebContent/WEB-INF/web.xml", "<web-app/>");
		assertEquals("", showURI(p, "No JAX-RS Servlet"));
		// The web.xml is removed so that @ApplicationPath is consulted.
		p.getFile("WebContent/WEB-INF/web.xml").delete(true, null);
		TestSupport.write(p, "src/javax/ws/rs/ApplicationPath.java", "package javax.ws.rs; @java.lang.annotation.Retention("
				+ "java.lang.annotation.RetentionPolicy.RUNTIME) public @interface ApplicationPath { String value(); }");
		TestSupport.write(p, "src/javax/ws/rs/core/Application.java", "package javax.ws.rs.core; public class Application { }");
		TestSupport.write(p, "src/shop/App.java", "package shop; @javax.ws.rs.ApplicationPath(\"/api/\") public class App extends javax.ws.rs.core.Application { }");
		// Waits so the new App class is seen before the action runs.
		TestSupport.waitForJobs(5000);
		// The slashes of "/api/" do not double: the result is /Shop2/api/items/all.
		assertEquals("http://localhost:9080/Shop2/api/items/all", showURI(p, "REST URI"));
		TestSupport.write(p, "src/shop/App.java", "package shop; public class App extends javax.ws.rs.core.Application { }");
		TestSupport.waitForJobs(5000);
		assertEquals("", showURI(p, "No Application Path"));
	}
}
