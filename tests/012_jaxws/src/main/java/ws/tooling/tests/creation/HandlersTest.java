/*
 * Exercises the handler-chain tooling on both sides: the client popup action creates the missing
 * descriptor, opens the handlers wizard and adds a new handler class, while the service page
 * reorders a port component's chain. Both tests drive the dialogs through Creation.withDialogs,
 * with a lambda for each dialog the test answers, then match the written descriptor with a regular
 * expression.
 */
package ws.tooling.tests.creation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.handlers.ui.wizard.HandlersWizard;
import com.ibm.ast.ws.jaxws.handlers.ui.wizard.ServiceHandlerWizardPage;

/** 034_ui: the handler chains of a client's service reference and of a service's port component. */
class HandlersTest {
	@Test
	void clientHandlerActionMakesTheServiceRefAndAddsANewHandlerClass() throws Exception {
		IProject p = Creation.module("clienthandlers", "jst.web", "2.5", "WebContent", "src/c/Echo.java", Creation.SEI,
				"src/c/EchoService.java", Creation.CLIENT).getProject();
		Object client = Creation.found("jaxws.client", p).get(0);
		// The lambda cannot throw the checked Exception that action declares, so the exception is
		// wrapped in IllegalStateException.
		Creation.withDialogs(() -> {
			try {
				CreationTest.action("com.ibm.ast.ws.jaxws.handlers.ui.actions.ClientHandlerPopupAction", client).run(null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, question -> Creation.press(question, "Yes"), // the descriptor is missing: make it
				wizard -> {
					// Add... opens the dialog answered by the last lambda, which names the handler
					// before Finish writes the chain.
					Creation.press(wizard, "Add...");
					Creation.press(wizard, "Finish");
				}, add -> {
					// The first text field takes the handler name and the second takes its class.
					Creation.texts(add).get(0).setText("Log");
					Creation.texts(add).get(1).setText("h.LogHandler");
					Creation.press(add, "OK");
				});
		String webXml = Creation.read(p, "WebContent/WEB-INF/web.xml");
		// The chain must sit inside the service-ref for c.EchoService, not at the web-app level.
		assertTrue(webXml.matches("(?s).*<service-ref>.*<service-interface>c.EchoService</service-interface>.*<handler-chains>\\s*<handler-chain>\\s*<handler>"
				+ "\\s*<handler-name>Log</handler-name>\\s*<handler-class>h.LogHandler</handler-class>.*</service-ref>.*"), webXml);
		// The new class is generated as a SOAPHandler of SOAPMessageContext under the source
		// folder.
		assertTrue(Creation.read(p, "src/h/LogHandler.java").contains("public class LogHandler implements SOAPHandler<SOAPMessageContext>"));
	}

	/**
	 * The port component starts with chain A then B and a description that the rewrite must
	 * preserve.
	 */
	@Test
	void serviceHandlerPageMovesAHandlerDownTheChain() throws Exception {
		IProject p = Creation.module("servicehandlers", "jst.web", "2.5", "WebContent", "src/p/Echo.java", Creation.SERVICE,
				"WebContent/WEB-INF/webservices.xml", "<webservices xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"1.2\">"
						+ "<webservice-description><webservice-description-name>EchoService</webservice-description-name><port-component>"
						+ "<description>kept</description><port-component-name>Echo</port-component-name><service-impl-bean><servlet-link>p.Echo</servlet-link>"
						+ "</service-impl-bean><handler-chains><handler-chain><handler><handler-name>A</handler-name><handler-class>h.A</handler-class></handler>"
						+ "<handler><handler-name>B</handler-name><handler-class>h.B</handler-class></handler></handler-chain></handler-chains>"
						+ "</port-component></webservice-description></webservices>").getProject();
		// The page works on the ServiceData adapter of the first found service.
		ServiceData service = Creation.found("jaxws.service", p).get(0).getAdapter(ServiceData.class);
		HandlersWizard wizard = new HandlersWizard();
		wizard.addPage(new ServiceHandlerWizardPage("Service-Side Handlers", service));
		Creation.withDialogs(() -> new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard).open(), dialog -> {
			Tree tree = (Tree) Creation.find(dialog, Tree.class);
			// SWT's setSelection fires no event, so a Selection event naming the first item, A, is
			// sent for the page to treat it as selected before Move Down.
			tree.setSelection(tree.getItem(0));
			Event e = new Event();
			e.item = tree.getItem(0);
			tree.notifyListeners(SWT.Selection, e);
			Creation.press(dialog, "Move Down");
			Creation.press(dialog, "Finish");
		});
		String wsdd = Creation.read(p, "WebContent/WEB-INF/webservices.xml");
		// After the move the chain reads B then A, and the untouched description is still present.
		assertTrue(wsdd.matches("(?s).*<description>kept</description>.*<handler-name>B</handler-name>.*<handler-name>A</handler-name>.*"), wsdd);
	}
}
