/*
 * Evaluates core expressions against Services-view nodes to check the hasBindings property tester
 * and the enablement of an edit contribution, and runs an object action delegate taken from the
 * same popup-menu extension point. The static test helper builds a one-element test expression
 * from an XML string; ClientAttachmentTest reuses it. Both tests create a web module inside its
 * own EAR. The first makes hasBindings true by writing a binding definition into the EAR, and the
 * second checks that the action opens webservices.xml in an editor.
 */
package ws.tooling.tests.was7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.ibm.ccl.ws.finder.core.WSInfo;

import ws.tooling.tests.TestSupport;

/**
 * 050_ui: the hasBindings tester of services and clients, which enables 004's "Edit Binding Configuration" on the
 * Services view, and the "Open Deployment Descriptor" action.
 */
class PropertyTesterTest {

	/**
	 * Builds a test element that names the property under the plug-in's namespace and evaluates it
	 * with the receiver as the default variable; forcePluginActivation lets the tester run even if
	 * its plug-in has not started. Any result other than TRUE, including NOT_LOADED, counts as
	 * false.
	 */
	static boolean test(String property, Object receiver) throws Exception {
		String test = "<test property=\"com.ibm.ast.ws.was7.policyset.ui." + property + "\" forcePluginActivation=\"true\"/>";
		org.w3c.dom.Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(test.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		return ExpressionConverter.getDefault().perform(e).evaluate(new EvaluationContext(null, receiver)) == EvaluationResult.TRUE;
	}

	/**
	 * Scans the popupMenus contributions for one whose id attribute matches; an unknown id fails
	 * at once, with the id as the message, instead of returning null.
	 */
	private static IConfigurationElement contribution(String id) {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus"))
			if (id.equals(e.getAttribute("id")))
				return e;
		throw new IllegalStateException(id);
	}

	private static boolean editEnabled(WSInfo node) throws Exception {
		// Takes the first enablement child of the contribution and converts it the same way as the
		// test helper, with the node itself as receiver.
		IConfigurationElement enablement = contribution("com.ibm.ast.ws.binding.config.ui.wsinfo.edit").getChildren("enablement")[0];
		return ExpressionConverter.getDefault().perform(enablement).evaluate(new EvaluationContext(null, node)) == EvaluationResult.TRUE;
	}

	@Test
	void editBindingConfigurationNeedsBindingsInTheApplication() throws Exception {
		// This test switches the loader itself, in try/finally, because the class has no setup or
		// teardown methods.
		ClassLoader context = Was7.pluginContext();
		try {
			IProject web = Was7.webModule("TesterWeb", "TesterEar", "src/p/Echo.java",
					"package p;\n@javax.jws.WebService(serviceName = \"EchoService\", targetNamespace = \"urn:echo\")\npublic class Echo {}\n");
			WSInfo node = Was7.node("jaxws.service", web);
			// With no binding in the application, both the tester and the edit enablement are
			// false.
			assertFalse(test("hasBindings", node.getContent(null)));
			assertFalse(editEnabled(node));
			IProject ear = web.getWorkspace().getRoot().getProject("TesterEar");
			// A bindingDefinition.xml in a binding folder of the EAR's META-INF is enough to make
			// both true.
			TestSupport.write(ear, "EarContent/META-INF/b1/bindingDefinition.xml", "<bindingDefinition/>");
			assertTrue(test("hasBindings", node.getContent(null)));
			assertTrue(editEnabled(node));
		} finally {
			Thread.currentThread().setContextClassLoader(context);
		}
	}

	@Test
	void openDeploymentDescriptorOpensTheFileOfTheService() throws Exception {
		IProject p = Was7.webModule("OpenDD7", "OpenDD7Ear", "src/p/Echo.java", "package p;\n@javax.jws.WebService\npublic class Echo {}\n");
		IFile dd = TestSupport.write(p, "WebContent/WEB-INF/webservices.xml", "<webservices/>");
		WSInfo service = Was7.node("jaxws.service", p);
		IConfigurationElement action = contribution("com.ibm.ast.ws.was7.policyset.ui.wsinfo").getChildren("action")[0];
		IObjectActionDelegate open = (IObjectActionDelegate) action.createExecutableExtension("class");
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// The delegate needs an active part, so the Problems view is opened to supply one.
		open.setActivePart(null, page.showView("org.eclipse.ui.views.ProblemView"));
		open.selectionChanged(null, new org.eclipse.jface.viewers.StructuredSelection(service));
		open.run(null);
		// Waits for pending jobs before reading the active editor, since opening the file may
		// happen asynchronously.
		TestSupport.waitForJobs(2000);
		assertEquals(dd, ((IFileEditorInput) page.getActiveEditor().getEditorInput()).getFile());
	}
}
