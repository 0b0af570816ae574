/*
 * Drives three JAX-WS tools from the workbench: the action that generates ibm-ws-bnd.xml, the
 * action that opens a service's deployment descriptor, and the policy attachment page. The two
 * action tests get delegates through `CreationTest.action`, run them, and then compare the file of
 * the active editor, read by `activeEditorFile`, with the file they expect. The policy test builds
 * the attachment widget over a WSDL and an attachment file in a throwaway `Shell`. It reads the
 * widget's status before and after checking an element in its private tree viewer, which it
 * reaches by reflection.
 */
package ws.tooling.tests.creation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.tools.internal.PolicyAttachUtil.PolicyScopeExpression;
import com.ibm.ast.ws.jaxws.tools.wizard.policyattachment.DataModel;
import com.ibm.ast.ws.jaxws.tools.wizard.policyattachment.PolicyAttachmentWidget;
import com.ibm.ast.ws.jaxws.tools.wsdl.MessageWrapper;
import com.ibm.ast.ws.jaxws.tools.wsdl.WSDLElementWrapper;
import com.ibm.ccl.ws.finder.core.WSInfo;

import ws.tooling.tests.TestSupport;

/** 035_tools: ibm-ws-bnd.xml generation, opening a service's deployment descriptor, the policy attachment page. */
class ToolsTest {
	/**
	 * Lets pending jobs run first so the editor an action opened is the active one; it throws if
	 * no editor is open or the active editor's input is not a file.
	 */
	private static IFile activeEditorFile() {
		TestSupport.waitForJobs(2000);
		return ((IFileEditorInput) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().getEditorInput()).getFile();
	}

	@Test
	void bindingFileIsGeneratedInTheDescriptorFolderAndOpened() throws Exception {
		IProject p = Creation.module("wsbnd", "jst.web", "3.0", "WebContent", "WebContent/WEB-INF/web.xml", "<web-app/>").getProject();
		// An empty `Action` is enough as the `IAction` the delegate enables or disables; the test
		// reads only `isEnabled`.
		Action action = new Action() {
		};
		IActionDelegate generate = CreationTest.action("com.ibm.ast.ws.jaxws.tools.actions.GenerateIBMWSBndAction", p);
		// Selecting the project while it has no binding file enables the action.
		generate.selectionChanged(action, new org.eclipse.jface.viewers.StructuredSelection(p));
		assertTrue(action.isEnabled());
		generate.run(action);
		IFile bnd = p.getFile("WebContent/WEB-INF/ibm-ws-bnd.xml");
		// The file is found under the descriptor folder `WebContent/WEB-INF`, and its content
		// holds a `webservices-bnd` element.
		assertTrue(Creation.read(p, "WebContent/WEB-INF/ibm-ws-bnd.xml").contains("<webservices-bnd"));
		assertEquals(bnd, activeEditorFile());
		// The same selection sent again after generation is rejected because the file now exists.
		generate.selectionChanged(action, new org.eclipse.jface.viewers.StructuredSelection(p));
		assertFalse(action.isEnabled()); // there is one already
	}

	@Test
	void openDDActionOpensTheDescriptorOfTheServiceAsTheModuleHasItNow() throws Exception {
		// The module has the service source and a `web.xml` but no `webservices.xml`, so the first
		// open has to fall back to `web.xml`.
		IProject p = Creation.module("opendd", "jst.web", "3.0", "WebContent", "src/p/Echo.java", Creation.SERVICE,
				"WebContent/WEB-INF/web.xml", "<web-app/>").getProject();
		WSInfo service = Creation.found("jaxws.service", p).get(0);
		IActionDelegate open = CreationTest.action("com.ibm.ast.ws.jaxws.tools.actions.OpenDDAction", service);
		// The delegate is run with a null action, so it does not need the `IAction` argument here.
		open.run(null);
		assertEquals(p.getFile("WebContent/WEB-INF/web.xml"), activeEditorFile()); // no webservices.xml: the module's own
		IFile wsdd = p.getFile("WebContent/WEB-INF/webservices.xml");
		IActionDelegate generate = CreationTest.action("com.ibm.ast.ws.jaxws.creation.ui.ddgen.GenerateDDAction", service);
		TestSupport.told(wsdd, m -> generate.run(null));
		// Once `webservices.xml` has been generated, the same delegate opens it; after it is
		// deleted, the next run opens `web.xml` again, so the descriptor is looked up on each run.
		open.run(null);
		assertEquals(wsdd, activeEditorFile());
		TestSupport.told(wsdd, m -> wsdd.delete(true, null));
		open.run(null);
		assertEquals(p.getFile("WebContent/WEB-INF/web.xml"), activeEditorFile());
	}

	@Test
	void policyAttachmentPageShowsTheSubjectsOfTheAttachmentFile() throws Exception {
		IProject p = TestSupport.createProject("attach");
		// Dropping the name of the part "s" leaves one unnamed part in the WSDL, which the last
		// check relies on.
		IFile wsdl = Creation.write(p, "echo.wsdl", Creation.WSDL.replace("<part name=\"s\"", "<part"));
		// The attachment applies to a port that is in the WSDL, a service Gone that is not, and an
		// endpoint reference whose address only the attachment names.
		IFile attachment = Creation.write(p, "policyAttachments.xml", "<attachments xmlns:wsp=\"http://www.w3.org/ns/ws-policy\" "
				+ "xmlns:wsa=\"http://www.w3.org/2005/08/addressing\"><wsp:PolicyAttachment><wsp:AppliesTo>"
				+ "<wsp:URI>urn:echo#wsdl11.port(EchoService/EchoPort)</wsp:URI><wsp:URI>urn:echo#wsdl11.service(Gone)</wsp:URI>"
				+ "<wsa:EndpointReference><wsa:Address>http://elsewhere/echo</wsa:Address></wsa:EndpointReference>"
				+ "</wsp:AppliesTo><wsp:PolicyReference URI=\"UsernameToken.xml\"/></wsp:PolicyAttachment></attachments>");
		DataModel model = new DataModel();
		PolicyAttachmentWidget widget = new PolicyAttachmentWidget(model);
		// The `_portable_wsdl_` property holds the WSDL's workspace path.
		widget.setWSInfo(new WSInfo("jaxws.service", "finder", "id", p, Map.of("_portable_wsdl_", wsdl.getFullPath().toString())));
		widget.setWebservice(wsdl);
		widget.setAttachmentFile(attachment);
		// The widget needs a real parent for its controls; the shell is disposed in `finally` so a
		// failed assertion leaves no window open.
		Shell shell = new Shell();
		try {
			widget.addControls(shell, e -> {
			});
			// `internalize` reads the attachment file into the model and the widget's subject
			// expressions; the assertions that follow depend on it.
			widget.internalize();
			assertEquals("urn:echo", model.getTargetNamespace());
			assertEquals("UsernameToken.xml", model.getTemplateName());
			assertEquals("urn:echo#wsdl11.port(EchoService/EchoPort)", widget.getDomainIriExpressions().get(0).getIRI());
			assertTrue(widget.getDomainEndpointExpressions().stream().map(PolicyScopeExpression::getEndpointReference)
					.anyMatch("http://elsewhere/echo"::equals)); // an endpoint only the attachment names is shown too
			IStatus status = widget.getStatus();
			// A subject that is missing from the WSDL lowers the status only to a warning, with
			// one child status naming it.
			assertEquals(IStatus.WARNING, status.getSeverity()); // the service Gone is not in the WSDL
			assertTrue(status.getChildren()[0].getMessage().contains("urn:echo#wsdl11.service(Gone)"));

			// a part without a name cannot be a policy subject
			Field f = PolicyAttachmentWidget.class.getDeclaredField("viewer");
			f.setAccessible(true);
			CheckboxTreeViewer viewer = (CheckboxTreeViewer) f.get(widget);
			viewer.expandAll();
			// The first tree item's children are the two endpoints of the WSDL plus the one only
			// the attachment names.
			assertEquals(Set.of("http://elsewhere/echo", "http://localhost:9080/echo/EchoService", "http://localhost:9080/echo/EchoService2"),
					Stream.of(viewer.getTree().getItem(0).getItems()).map(TreeItem::getText).collect(Collectors.toSet()));
			// In the expanded tree, the first child of the message "echo" is the unnamed part;
			// checking it turns the status into the error asserted below.
			for (Object item : viewer.getExpandedElements())
				if (item instanceof MessageWrapper && ((MessageWrapper) item).getName().equals("echo"))
					viewer.setChecked(((WSDLElementWrapper) item).getChildren(item)[0], true);
			status = widget.getStatus();
			assertEquals(IStatus.ERROR, status.getSeverity());
			assertEquals(com.ibm.ast.ws.jaxws.tools.wsdl.Messages.Error_NoNamePart, status.getMessage());
		} finally {
			shell.dispose();
		}
	}
}
