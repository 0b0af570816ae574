/*
 * Tests the web services editors by opening them as the Services view's popup menu does.
 * contribution finds an element in an extension point. open instantiates that element's delegate,
 * gives it a selection, runs it, waits for jobs and returns the active editor. web builds faceted
 * projects from a facet version and path/content pairs. Editor sections are reached through
 * private fields by reflection. add and press click section buttons and answer any dialog they
 * open with a display timer. After saving, tests read the binding and extension models back from
 * the project. The last two tests check the property tester and the menu's enablement by module
 * version.
 */
package ws.tooling.tests.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.internal.ObjectActionContributor;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.etools.webservice.was.ext.model.WsbndArtifactEdit;
import com.ibm.etools.webservice.was.ext.model.WscbndArtifactEdit;
import com.ibm.etools.webservice.was.ext.model.WscextArtifactEdit;
import com.ibm.etools.webservice.wsbnd.PCBinding;
import com.ibm.etools.webservice.wsbnd.WSDescBinding;
import com.ibm.etools.webservice.wsbnd.WsbndFactory;
import com.ibm.etools.webservice.wscbnd.PortQnameBinding;
import com.ibm.etools.webservice.wscommonbnd.Parameter;
import com.ibm.etools.webservice.wscommonbnd.TrustAnchor;

import ws.tooling.tests.TestSupport;

/** 003_ui: the web services editors, opened by their actions on a Services view entry, and their enablement. */
class WebServicesEditorsTest {
	/**
	 * Prefix of the ids of the plug-in's actions, property tester and contribution.
	 */
	private static final String PLUGIN = "com.ibm.ast.ws.atk.was.v7.ui";

	/** A faceted web module of that version, with the files given as path, content pairs (under WebContent). */
	private static IProject web(String name, String version, String... files) throws CoreException {
		// The facet nature plus a settings file that installs jst.web at the given version; the
		// remaining arguments are path/content pairs written under WebContent.
		IProject p = TestSupport.createProject(name, "org.eclipse.wst.common.project.facet.core.nature");
		TestSupport.write(p, ".settings/org.eclipse.wst.common.project.facet.core.xml",
				"<faceted-project><installed facet=\"jst.web\" version=\"" + version + "\"/></faceted-project>");
		for (int i = 0; i < files.length; i += 2)
			TestSupport.write(p, "WebContent/" + files[i], files[i + 1]);
		return p;
	}

	private static IConfigurationElement contribution(String point, String id) {
		// popupMenus elements are objectContribution wrappers whose action children carry the ids,
		// so those are searched one level down; elements of other points are matched directly.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(point))
			for (IConfigurationElement c : e.getName().equals("objectContribution") ? e.getChildren("action") : new IConfigurationElement[] { e })
				if (id.equals(c.getAttribute("id")))
					return c;
		// Failing here rather than returning null makes a missing contribution fail with its id
		// and point named.
		throw new AssertionError(id + " is not in " + point);
	}

	/** Opens an editor with the open action of the plug-in, as the Services view's menu runs it. */
	private static IEditorPart open(String actionClass, Object selected) throws CoreException {
		IObjectActionDelegate action = (IObjectActionDelegate) contribution("org.eclipse.ui.popupMenus", PLUGIN + ".actions." + actionClass).createExecutableExtension("class");
		action.selectionChanged(null, new StructuredSelection(selected));
		action.run(null);
		// If the action opened nothing, the result is whatever editor was already active.
		TestSupport.waitForJobs(2000);
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField only sees fields of that exact class, so the loop climbs the
		// superclasses; the first match wins, so a subclass field hides a superclass field of the
		// same name. A wrong T fails at the caller with ClassCastException.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		throw new AssertionError(name);
	}

	/**
	 * Depth-first search for the first Button whose text equals the label exactly, including any
	 * "..."; returns null if none.
	 */
	private static Button button(Control c, String text) {
		if (c instanceof Button && text.equals(((Button) c).getText()))
			return (Button) c;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren()) {
				Button b = button(child, text);
				if (b != null)
					return b;
			}
		return null;
	}

	/** The first control of that type in c, c itself included. */
	private static <T extends Control> T first(Control c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				if (first(child, type) != null)
					return first(child, type);
		return null;
	}

	/**
	 * Presses a section's button of that label; a dialog it opens is filled by fill and closed with OK, keeping
	 * what it offers otherwise.
	 */
	private static void press(Control section, String label, Consumer<Shell> fill) {
		Display display = Display.getCurrent();
		Shell main = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// If the button opens a modal dialog, that dialog's nested event loop runs this timer
		// while notifyListeners is still blocked. The runnable fills every visible shell that has
		// a default button and presses that button.
		Runnable ok = () -> {
			for (Shell s : main.getShells())
				if (s.isVisible() && s.getDefaultButton() != null) {
					fill.accept(s);
					s.getDefaultButton().notifyListeners(SWT.Selection, new Event());
				}
		};
		display.timerExec(500, ok);
		button(section, label).notifyListeners(SWT.Selection, new Event());
		// A delay of -1 cancels the pending timerExec of that runnable.
		display.timerExec(-1, ok); // no dialog: it must not press a later test's default button
	}

	/** Presses a section's Add button; a dialog it opens gets the given text in its first text field, if any. */
	private static void add(Control section, String... typed) {
		press(section, "Add...", s -> {
			// Types only when text is given; otherwise the values the dialog offers are kept.
			if (typed.length > 0)
				first(s, Text.class).setText(typed[0]);
		});
	}

	@Test
	void serviceEditorBindsADescriptionAndSavesItsParameter() throws Exception {
		IProject p = web("wsEditor", "2.5", "WEB-INF/webservices.xml", "<webservices xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"1.2\">"
				+ "<webservice-description><webservice-description-name>HelloService</webservice-description-name>"
				+ "<port-component><port-component-name>HelloPort</port-component-name></port-component></webservice-description></webservices>");
		IEditorPart editor = open("OpenWebServicesEditorAction", new WSInfo("jaxws.service", "finder", "HelloService", p, null));
		assertEquals("com.ibm.ast.ws.atk.was.v7.ui.editor.WebServicesEditor", editor.getSite().getId());
		// the texts of plugin.properties: the menu item, the editor's tab, the page's title
		assertEquals("Open Web Services Editor", contribution("org.eclipse.ui.popupMenus", PLUGIN + ".actions.OpenWebServicesEditorAction").getAttribute("label"));
		assertEquals("Web Services Editor", editor.getTitle());
		// The page's first child is the ScrolledForm whose title is checked.
		Object page = field(editor, "bndPage");
		assertEquals("Web Service Bindings", ((ScrolledForm) ((Composite) page).getChildren()[0]).getText());
		// Adding to the description section with no typed text binds the description; the
		// parameter section then adds a parameter, which is expected to be named "name".
		add(field(page, "wsDescBindingSection_"));
		add(field(page, "parameterSection_"));
		assertTrue(editor.isDirty());
		editor.doSave(null);
		assertFalse(editor.isDirty());
		editor.getSite().getPage().closeEditor(editor, false);

		WsbndArtifactEdit saved = WsbndArtifactEdit.getWSBNDArtifactEditForRead(p);
		WSDescBinding d = (WSDescBinding) saved.getWSBinding().getWsdescBindings().get(0);
		assertEquals("HelloService", d.getWsDescNameLink());
		assertEquals("name", ((Parameter) d.getParameters().get(0)).getName());
		assertTrue(p.getFile("WebContent/WEB-INF/ibm-webservices-bnd.xmi").exists());
	}

	@Test
	void portPageAddsATrustAnchorToTheRequestConsumerSecurityOfABindingInTheFile() throws Exception {
		IProject p = web("wsPorts", "2.5", "WEB-INF/webservices.xml", "<webservices/>");
		// Writes a description and port binding to the file before opening, so the port page has a
		// port to edit.
		WsbndArtifactEdit edit = WsbndArtifactEdit.getWSBNDArtifactEditForWrite(p);
		WSDescBinding description = WsbndFactory.eINSTANCE.createWSDescBinding();
		description.setWsDescNameLink("HelloService");
		PCBinding port = WsbndFactory.eINSTANCE.createPCBinding();
		port.setPcNameLink("HelloPort");
		description.getPcBindings().add(port);
		edit.getWSBinding().getWsdescBindings().add(description);
		edit.save(null);
		IEditorPart editor = open("OpenWebServicesEditorAction", new WSInfo("jaxws.service", "finder", "HelloService", p, null));
		// Three hops: the port page, its request consumer binding, then that binding's trust
		// anchor section; "anchor1" goes into the dialog's first text field.
		add(field(field(field(editor, "portPage"), "RequestConsumerBnd_"), "trustAnchor_"), "anchor1");
		editor.doSave(null);
		editor.getSite().getPage().closeEditor(editor, false);

		WSDescBinding saved = (WSDescBinding) WsbndArtifactEdit.getWSBNDArtifactEditForRead(p).getWSBinding().getWsdescBindings().get(0);
		TrustAnchor anchor = (TrustAnchor) ((PCBinding) saved.getPcBindings().get(0)).getSecurityRequestConsumerBindingConfig().getTrustAnchor().get(0);
		assertEquals("anchor1", anchor.getName());
	}

	@Test
	void clientEditorAddsAServiceRefWithThePortOfItsWsdlToBindingAndExtension() throws Exception {
		IProject p = web("wsClientEditor", "2.5",
				"WEB-INF/web.xml", "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\"><service-ref>"
						+ "<service-ref-name>service/Hello</service-ref-name><wsdl-file>WEB-INF/wsdl/hello.wsdl</wsdl-file></service-ref></web-app>",
				"WEB-INF/wsdl/hello.wsdl", "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" targetNamespace=\"http://hello\">"
						+ "<service name=\"HelloService\"><port name=\"HelloPort\" binding=\"b\"/></service></definitions>");
		IEditorPart editor = open("OpenWebServicesClientEditorAction", new WSInfo("jaxws.client", "finder", "Hello", p, null));
		// Adds the ref on both the extension and binding pages, so each model must hold it after
		// saving.
		add(field(field(editor, "extPage"), "serviceRefSection_"));
		add(field(field(editor, "bndPage"), "serviceRefSection_"));
		editor.doSave(null);
		assertFalse(editor.isDirty());
		editor.getSite().getPage().closeEditor(editor, false);

		com.ibm.etools.webservice.wscbnd.ServiceRef bnd = (com.ibm.etools.webservice.wscbnd.ServiceRef) WscbndArtifactEdit.getWSCBNDArtifactEditForRead(p).getClientBinding().getServiceRefs().get(0);
		assertEquals("service/Hello", bnd.getServiceRefLink());
		PortQnameBinding port = (PortQnameBinding) bnd.getPortQnameBindings().get(0);
		assertEquals("HelloPort", port.getPortQnameLocalNameLink());
		assertEquals("http://hello", port.getPortQnameNamespaceLink());
		com.ibm.etools.webservice.wscext.ServiceRef ext = (com.ibm.etools.webservice.wscext.ServiceRef) WscextArtifactEdit.getWSCEXTArtifactEditForRead(p).getWsClientExtension().getServiceRefs().get(0);
		assertEquals("service/Hello", ext.getServiceRefLink());
		assertEquals(1, ext.getPortQnameBindings().size());
	}

	@Test
	void clientEditorEditsAPortBindingThatHasNoNamespace() throws Exception {
		// This WSDL has no targetNamespace and two ports, so the edit can switch to OtherPort.
		IProject p = web("wsClientEdit", "2.5",
				"WEB-INF/web.xml", "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\"><service-ref>"
						+ "<service-ref-name>service/Hello</service-ref-name><wsdl-file>WEB-INF/wsdl/hello.wsdl</wsdl-file></service-ref></web-app>",
				"WEB-INF/wsdl/hello.wsdl", "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\">"
						+ "<service name=\"HelloService\"><port name=\"HelloPort\" binding=\"b\"/><port name=\"OtherPort\" binding=\"b\"/></service></definitions>");
		IEditorPart editor = open("OpenWebServicesClientEditorAction", new WSInfo("jaxws.client", "finder", "Hello", p, null));
		add(field(field(editor, "bndPage"), "serviceRefSection_"));
		Composite ports = field(field(editor, "bndPage"), "portQNameBindingSection_");
		Table table = first(ports, Table.class);
		table.setSelection(0); // the user clicks the port binding
		// setSelection fires no event, so the listener is notified by hand; that is what enables
		// Edit.
		table.notifyListeners(SWT.Selection, new Event());
		assertTrue(button(ports, "Edit...").isEnabled());
		// The Edit dialog's first Combo is set to OtherPort and closed with OK.
		press(ports, "Edit...", s -> first(s, Combo.class).setText("OtherPort"));
		editor.doSave(null);
		editor.getSite().getPage().closeEditor(editor, false);

		com.ibm.etools.webservice.wscbnd.ServiceRef bnd = (com.ibm.etools.webservice.wscbnd.ServiceRef) WscbndArtifactEdit.getWSCBNDArtifactEditForRead(p).getClientBinding().getServiceRefs().get(0);
		assertEquals("OtherPort", ((PortQnameBinding) bnd.getPortQnameBindings().get(0)).getPortQnameLocalNameLink());
	}

	@Test
	void actionsAreForJavaEE5ModulesOnlyAndOpenNothingWithoutAService() throws Exception {
		IConfigurationElement e = contribution("org.eclipse.core.expressions.propertyTesters", PLUGIN + ".ModulePropertyTester");
		PropertyTester tester = (PropertyTester) e.createExecutableExtension("class");
		// Expected: facet versions 2.5 and 3.0 pass, 2.4 fails, a project without the facet fails,
		// and any object that is not a WSInfo fails.
		assertTrue(tester.test(new WSInfo("c", "f", "a", web("web25", "2.5"), null), "isJEE5Module", null, null));
		assertTrue(tester.test(new WSInfo("c", "f", "b", web("web30", "3.0"), null), "isJEE5Module", null, null));
		assertFalse(tester.test(new WSInfo("c", "f", "c", web("web24", "2.4"), null), "isJEE5Module", null, null));
		assertFalse(tester.test(new WSInfo("c", "f", "d", TestSupport.createProject("plain"), null), "isJEE5Module", null, null));
		assertFalse(tester.test("not a service", "isJEE5Module", null, null));

		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		int editors = page.getEditorReferences().length;
		// Running the action on something that is not a service must leave the editor count
		// unchanged.
		open("OpenWebServicesEditorAction", "not a service");
		assertEquals(editors, page.getEditorReferences().length);
	}

	@Test
	void itemsAreOfferedOnTheEntriesOfJavaEE5ModulesOnlyBeforeThePluginHasStarted() throws Exception {
		String wsdd = "<webservices><webservice-description><webservice-description-name>S</webservice-description-name>"
				+ "<jaxrpc-mapping-file>m.xml</jaxrpc-mapping-file></webservice-description></webservices>";
		IProject j2ee14 = web("entries24", "2.4", "WEB-INF/webservices.xml", wsdd);
		IProject jee5 = web("entries25", "2.5", "WEB-INF/webservices.xml", wsdd);
		ObjectActionContributor items = null;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus"))
			if ((PLUGIN + ".WSInfo").equals(e.getAttribute("id")))
				items = new ObjectActionContributor(e);
		Platform.getBundle(PLUGIN).stop(Bundle.STOP_TRANSIENT); // as in a freshly started IDE
		// Each query takes the first jaxrpc service entry of its project; only the 2.5 module's
		// entry may get the items.
		assertFalse(items.isApplicableTo(FinderCore.getWebServiceRegistry().getWebServices("jaxrpc.service", i -> j2ee14.equals(i.getProject())).get(0)));
		assertTrue(items.isApplicableTo(FinderCore.getWebServiceRegistry().getWebServices("jaxrpc.service", i -> jee5.equals(i.getProject())).get(0)));
	}
}
