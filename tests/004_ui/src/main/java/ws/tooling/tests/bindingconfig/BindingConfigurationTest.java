/*
 * Tests of the binding configuration dialogs of a web service, driven through SWT on the UI
 * thread. service() builds a Java project holding one @WebService class and wraps its type as
 * ServiceData. all() and ok() walk the widget tree to find controls, and action() builds a
 * popup-menu action delegate from the extension registry and gives it a selection whose content
 * the test chooses. pump() spins the event loop so delayed dialog work and editor openings finish
 * before the assertions. A test that opens a blocking dialog schedules a timerExec callback first,
 * because run() does not return until the dialog closes.
 */
package ws.tooling.tests.bindingconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.binding.config.ui.dialogs.AddBindingConfigurationDialog;
import com.ibm.ast.ws.binding.config.ui.dialogs.EditBindingConfigurationDialog;
import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplate;
import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplateRegistry;
import com.ibm.ast.ws.binding.config.ui.templates.SkeletonBindingConfigurationTemplate;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ccl.ws.finder.core.WSInfo;

import ws.tooling.tests.TestSupport;

/** 004_ui: the binding configurations of a service, added from a template and edited, and the template registry. */
class BindingConfigurationTest {

	/** The service of a new Java project, as the Services view's finder gives it. */
	static ServiceData service(String projectName) throws Exception {
		IProject project = TestSupport.createProject(projectName, JavaCore.NATURE_ID);
		IJavaProject javaProject = JavaCore.create(project);
		// The src folder must exist before the classpath names it; the classpath holds only this
		// source entry, so findType on Svc resolves from the source file written next.
		project.getFolder("src").create(true, true, null);
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath().append("src")) }, null);
		project.getFile("src/Svc.java").create(new ByteArrayInputStream("@javax.jws.WebService public class Svc {}".getBytes()), true, null);
		return new ServiceData(javaProject.findType("Svc"), null);
	}

	/**
	 * Depth first, pre-order, and c itself is included when it matches, so get(0) in the tests is
	 * the first Table or Text in tree order; found is the accumulator and is returned for
	 * chaining.
	 */
	static <T> List<T> all(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, type, found);
		return found;
	}

	/**
	 * Matches the exact OK label; returns null when there is none, and callers dereference the
	 * result directly, so a missing OK button shows as a NullPointerException.
	 */
	static Button ok(Shell shell) {
		for (Button b : all(shell, Button.class, new ArrayList<>()))
			if (IDialogConstants.OK_LABEL.equals(b.getText()))
				return b;
		return null;
	}

	/** Runs the UI loop past the dialog's typing delay (500 ms). */
	static void pump() throws InterruptedException {
		// Display.getCurrent is null off the UI thread, so this must run on it. The loop lasts
		// 1200 ms whatever the events, well past the 500 ms delay; when readAndDispatch finds
		// nothing pending it sleeps 20 ms instead of spinning.
		Display display = Display.getCurrent();
		for (long until = System.currentTimeMillis() + 1200; System.currentTimeMillis() < until;)
			if (!display.readAndDispatch())
				Thread.sleep(20);
	}

	/**
	 * Searches every popupMenus contribution for an action of that id and instantiates its class
	 * attribute; returns null when no action has the id.
	 */
	static IObjectActionDelegate action(String id, Action proxy, Object content) throws Exception {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus"))
			for (IConfigurationElement a : e.getChildren("action"))
				if (id.equals(a.getAttribute("id"))) {
					IObjectActionDelegate action = (IObjectActionDelegate) a.createExecutableExtension("class");
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					// setActivePart needs a workbench part, so the Project Explorer is shown to
					// supply one.
					action.setActivePart(proxy, page.showView("org.eclipse.ui.navigator.ProjectExplorer"));
					// The anonymous WSInfo returns the given content whatever the monitor, so a
					// test decides what the delegate sees; the tests then read the delegate's
					// verdict from proxy.isEnabled().
					action.selectionChanged(proxy, new StructuredSelection(new WSInfo("jaxws.service", "finder", "svc") {
						public Object getContent(IProgressMonitor monitor) {
							return content;
						}
					}));
					return action;
				}
		return null;
	}

	@Test
	void addingFromTheServicesViewCopiesTheCheckedPolicyTypesOfTheTemplateAndOpensThem() throws Exception {
		ServiceData service = service("bindingAdd");
		Action proxy = new Action() {
		};
		// The id is set before action() because the delegate is looked up by proxy.getId().
		proxy.setId("com.ibm.ast.ws.binding.config.ui.add");
		IObjectActionDelegate add = action(proxy.getId(), proxy, service);
		assertTrue(proxy.isEnabled());
		Display display = Display.getCurrent();
		// Scheduled before run() because run() blocks in the dialog's modal loop; this callback
		// fires inside that loop, leaves only WSSecurity checked in the first table and presses
		// OK.
		display.timerExec(500, () -> {
			Shell dialog = display.getActiveShell();
			Table types = all(dialog, Table.class, new ArrayList<>()).get(0);
			for (int i = 0; i < types.getItemCount(); i++)
				types.getItem(i).setChecked(types.getItem(i).getText().equals("WSSecurity"));
			ok(dialog).notifyListeners(SWT.Selection, new Event());
		});
		add.run(proxy);
		// Gives the copy and the opening of the editor time to finish before the workspace is
		// checked.
		pump();

		// Binding1 is the default name when the project has no binding yet (the next test gets
		// Binding2 once Binding1 exists).
		IFolder binding = service.getProject().getFolder("META-INF/Binding1");
		assertTrue(binding.getFile("bindingDefinition.xml").exists());
		assertTrue(binding.getFile("PolicyTypes/WSSecurity/bindings.xml").exists());
		// HTTPTransport was unchecked, so its folder is not copied.
		assertFalse(binding.getFolder("PolicyTypes/HTTPTransport").exists());
		assertEquals(binding.getFile("PolicyTypes/WSSecurity/bindings.xml"),
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().getEditorInput().getAdapter(IFile.class));

		// a node whose content is no service or client offers no dialog
		action(proxy.getId(), proxy, "not a service");
		assertFalse(proxy.isEnabled());
	}

	@Test
	void addNamesTheNextFreeBindingWarnsOfReplacedTypesAndNeedsAName() throws Exception {
		ServiceData service = service("bindingRules");
		// The folder is made through java.io, so refreshLocal is needed for the workspace, and the
		// dialog, to see it; with Binding1 taken the default becomes Binding2.
		service.getProject().getFolder("META-INF/Binding1/PolicyTypes/WSSecurity").getLocation().toFile().mkdirs();
		service.getProject().refreshLocal(IProject.DEPTH_INFINITE, null);
		AddBindingConfigurationDialog dialog = new AddBindingConfigurationDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), service);
		// Non-blocking, so open() returns and the test can inspect the shell while it is showing.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			Shell shell = dialog.getShell();
			Text name = all(shell, Text.class, new ArrayList<>()).get(0);
			assertEquals("Binding2", name.getText());
			Table types = all(shell, Table.class, new ArrayList<>()).get(0);

			name.setText("Binding1");
			// The dialog reacts to typing only after its 500 ms delay, hence pump() after each
			// setText.
			pump();
			// Types already present in Binding1 (WSSecurity) start unchecked and every other type
			// checked.
			for (int i = 0; i < types.getItemCount(); i++)
				assertEquals(!types.getItem(i).getText().equals("WSSecurity"), types.getItem(i).getChecked(), "existing types start unchecked");
			for (int i = 0; i < types.getItemCount(); i++)
				types.getItem(i).setChecked(true);
			// setChecked fires no event, so a Selection event is sent by hand to make the dialog
			// recompute its message.
			types.notifyListeners(SWT.Selection, new Event());
			// Checking WSSecurity again means replacing the existing type, and the warning ends
			// with its name.
			assertTrue(dialog.getMessage().endsWith("WSSecurity"), dialog.getMessage());

			// A name of only spaces counts as empty: OK is disabled and the error asks for a name.
			name.setText("  ");
			pump();
			assertFalse(ok(shell).isEnabled());
			assertEquals("Enter a name for the binding configuration.", dialog.getErrorMessage());
		} finally {
			// Closed in finally so a failed assertion does not leave the dialog open over later
			// tests.
			dialog.close();
		}
		assertThrows(IllegalArgumentException.class, () -> new AddBindingConfigurationDialog(null, "not a service"));
	}

	@Test
	void editListsTheApplicationsBindingsAndOpensTheCheckedTypes() throws Exception {
		ServiceData service = service("bindingEdit");
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// With no configuration under META-INF the dialog opens with this error message.
		EditBindingConfigurationDialog none = new EditBindingConfigurationDialog(shell, service);
		none.setBlockOnOpen(false);
		none.open();
		assertEquals("No binding configurations are defined for this application.", none.getErrorMessage());
		none.close();

		// The folder is named Mine, not BindingN, and the dialog still lists its HTTPTransport
		// type.
		File folder = service.getProject().getFolder("META-INF/Mine").getLocation().toFile();
		new File(folder, "PolicyTypes/HTTPTransport").mkdirs();
		// createNewFile returning true proves the files did not exist before.
		assertTrue(new File(folder, "bindingDefinition.xml").createNewFile());
		assertTrue(new File(folder, "PolicyTypes/HTTPTransport/bindings.xml").createNewFile());
		service.getProject().refreshLocal(IProject.DEPTH_INFINITE, null);
		EditBindingConfigurationDialog dialog = new EditBindingConfigurationDialog(shell, service);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Table types = all(dialog.getShell(), Table.class, new ArrayList<>()).get(0);
		assertEquals("HTTPTransport", types.getItem(0).getText());
		// OK with the default check state opens the bindings.xml of the checked type, as the
		// assertion below shows.
		ok(dialog.getShell()).notifyListeners(SWT.Selection, new Event());
		pump();
		assertEquals(service.getProject().getFile("META-INF/Mine/PolicyTypes/HTTPTransport/bindings.xml"),
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().getEditorInput().getAdapter(IFile.class));
	}

	@Test
	void theSkeletonTemplateOfEachKindHoldsItsPolicyTypes() {
		for (String kind : new String[] { "provider", "client" }) {
			// Each kind has its own registry; getTemplates is keyed by template name.
			BindingConfigurationTemplate skeleton = new BindingConfigurationTemplateRegistry(kind).getTemplates().get("Skeleton");
			assertSame(SkeletonBindingConfigurationTemplate.class, skeleton.getProvider().getClass());
			// The binding URL is used as a local folder that holds the policy type files.
			assertTrue(new File(skeleton.getBindingURL(), "PolicyTypes/WSSecurity/bindings.xml").isFile());
			// The folder's last segment is the kind itself, e.g. provider or client.
			assertEquals(kind, new File(skeleton.getBindingURL()).getName());
		}
		// An unknown template name gives null rather than an error.
		assertNull(new BindingConfigurationTemplateRegistry("provider").getTemplates().get("none"));
	}
}
