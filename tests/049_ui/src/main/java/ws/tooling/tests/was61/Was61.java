package ws.tooling.tests.was61;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.ui.widgets.DynamicWizard;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;

import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;

import ws.tooling.tests.TestSupport;

/** What the tests of the v6.1 policy set plug-in share: the v6.1 stub runtime, modules, files, wizard and dialogs. */
final class Was61 {
	/**
	 * A JAX-WS service class with an explicit service name and namespace.
	 */
	static final String SERVICE = "package p;\n@javax.jws.WebService(serviceName = \"EchoService\", targetNamespace = \"urn:echo\")\n"
			+ "public class Echo { public String echo(String s) { return s; } }\n";

	private Was61() {
	}

	/** A v6.1 stub runtime at the stand-in runtime folder, whose profile's cell holds the default policy sets. */
	static IRuntime stubRuntime() throws Exception {
		// Returns the first stub runtime of the v6.1 type, so repeated calls create only one.
		for (IRuntime rt : ServerCore.getRuntimes())
			if (rt.isStub() && rt.getRuntimeType().getId().equals("com.ibm.ws.ast.st.runtime.v61"))
				return rt;
		// get() throws if the bundle has no file location.
		File folder = FileLocator.getBundleFileLocation(Platform.getBundle("com.ibm.ws.runtime.folder")).get();
		IRuntimeWorkingCopy wc = ServerCore.findRuntimeType("com.ibm.ws.ast.st.runtime.v61").createRuntime(null, null);
		wc.setLocation(new Path(folder.getAbsolutePath()));
		wc.setStub(true);
		return wc.save(true, null);
	}

	/**
	 * The tests run with the plug-in's class loader as the context class loader, as a thread of the IDE has the
	 * framework's context finder (JAXB looks up the model packages through it).
	 */
	static ClassLoader pluginContext() {
		// Returned so the caller can restore it.
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(com.ibm.ast.ws.was61.policyset.ui.types.PolicyType.class.getClassLoader());
		return old;
	}

	static String read(File f) throws Exception {
		return Files.readString(f.toPath());
	}

	static IFacetedProject facets(IProject p, String... idVersion) throws Exception {
		IFacetedProject fp = ProjectFacetsManager.create(p, true, null);
		// The arguments are id, version pairs installed in order. For example "jst.web", "2.4",
		// "com.ibm.websphere.wsfp.web", "1.0" installs two facets. An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < idVersion.length; i += 2)
			fp.installProjectFacet(ProjectFacetsManager.getProjectFacet(idVersion[i]).getVersion(idVersion[i + 1]), null, null);
		return fp;
	}

	static IProject javaProject(String name) throws Exception {
		IProject p = TestSupport.createProject(name, JavaCore.NATURE_ID);
		// Sources go in src and output in bin, as set on the classpath below.
		p.getFolder("src").create(true, true, null);
		List<IClasspathEntry> cp = new ArrayList<>(List.of(JavaCore.newSourceEntry(p.getFullPath().append("src")),
				JavaRuntime.getDefaultJREContainerEntry()));
		File lib = new File(FileLocator.getBundleFileLocation(Platform.getBundle("com.ibm.ws.runtime.folder")).get(), "lib");
		// Only the jakarta jws and xml.ws API jars are added. listFiles returns null if lib is
		// missing, and the loop then throws.
		for (File jar : lib.listFiles()) // the JAX-WS API of the runtime
			if (jar.getName().matches("jakarta\\.(jws|xml\\.ws)-api.*"))
				cp.add(JavaCore.newLibraryEntry(new Path(jar.getAbsolutePath()), null, null));
		JavaCore.create(p).setRawClasspath(cp.toArray(new IClasspathEntry[0]), p.getFullPath().append("bin"), null);
		JavaCore.create(p).setOption(JavaCore.COMPILER_SOURCE, "1.8"); // annotations
		return p;
	}

	/** A web module of the web services feature pack with the Java source given, in a new v6.1 application unless ear is null. */
	static IProject webModule(String name, String ear, String path, String source) throws Exception {
		IProject web = javaProject(name);
		facets(web, "jst.web", "2.4", "com.ibm.websphere.wsfp.web", "1.0");
		TestSupport.write(web, path, source);
		if (ear != null) {
			IProject app = TestSupport.createProject(ear);
			facets(app, "jst.ear", "1.4", "com.ibm.ws.extended.ear", "6.1");
			// The component file roots the application at EarContent and lists the web module as
			// <name>.war.
			TestSupport.write(app, ".settings/org.eclipse.wst.common.component", "<project-modules><wb-module deploy-name=\"" + ear + "\">"
					+ "<wb-resource deploy-path=\"/\" source-path=\"/EarContent\"/><dependent-module archiveName=\"" + name
					+ ".war\" handle=\"module:/resource/" + name + "/" + name + "\"/></wb-module></project-modules>");
		}
		return web;
	}

	/** The node of the Services view of that category in the project. */
	static WSInfo node(String category, IProject project) {
		// Waits up to 5000 ms for jobs, so the registry has seen the newly written source.
		TestSupport.waitForJobs(5000);
		for (WSInfo info : FinderCore.getWebServiceRegistry().getWebServices(category))
			if (project.equals(info.getProject()))
				return info;
		// Throws rather than returning null, so a missing node fails at its cause.
		throw new IllegalStateException("no " + category + " in " + project);
	}

	/** The policy set attachment wizard on the node, at the first page of the v6.1 level's side. */
	static WizardDialog wizard(Object node, boolean client) throws Exception {
		DynamicWizard wizard = new DynamicWizard();
		wizard.setInitialData("com.ibm.ast.ws.policyset.ui.attachmentWizard");
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(node));
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Control first = dialog.getCurrentPage().getControl();
		Combo levels = all(first, Combo.class).get(0);
		// indexOf gives -1 if the level is absent, and Combo.select ignores an index out of range.
		levels.select(levels.indexOf("WebSphere Application Server v6.1"));
		List<Button> radios = all(first, Button.class);
		// Keeps the radio buttons only. The first is chosen for the service side and the second
		// for the client side. Setting them fires no event.
		radios.removeIf(b -> (b.getStyle() & SWT.RADIO) == 0);
		radios.get(0).setSelection(!client);
		radios.get(1).setSelection(client);
		TestSupport.next(dialog);
		return dialog;
	}

	/**
	 * Depth-first and pre-order, with the root included. Index-based lookups rely on this order.
	 */
	static <T> List<T> all(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	private static <T> void collect(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				collect(child, type, found);
	}

	static void press(Control root, String label) {
		for (Button b : all(root, Button.class))
			if (label.equals(b.getText()))
				b.notifyListeners(SWT.Selection, new Event());
	}

	/** Opens the dialog without blocking, lets the action fill it in, and presses OK. */
	static int okOn(Window dialog, Consumer<Shell> fill) {
		// Opening without blocking lets fill run on the live shell before OK is pressed.
		dialog.setBlockOnOpen(false);
		dialog.open();
		fill.accept(dialog.getShell());
		press(dialog.getShell(), "OK");
		return dialog.getReturnCode();
	}

	/**
	 * Selects the row of the table (the n-th of the page) and presses the button of that label; the modal dialog
	 * it opens gets the action, once the UI loop runs it.
	 */
	static void pressOnRow(Control page, int table, int row, String label, Consumer<Shell> onDialog) {
		// A negative row skips the selection. table counts the page's tables in depth-first order.
		if (row >= 0) {
			Table t = all(page, Table.class).get(table);
			t.select(row);
			t.notifyListeners(SWT.Selection, new Event());
		}
		Display display = Display.getCurrent();
		Shell main = display.getActiveShell();
		// After 30 s the polling stops without acting, so an unrelated dialog opened later is not
		// taken.
		long until = System.currentTimeMillis() + 30_000; // no dialog: it must not take a later test's
		// Scheduled before the press, because pressing opens a modal dialog whose event loop is
		// what runs this timer.
		display.timerExec(200, new Runnable() {
			public void run() {
				Shell active = display.getActiveShell();
				// Polls every 200 ms while no new shell is active, then hands the new shell to
				// onDialog once.
				if ((active == null || active == main) && System.currentTimeMillis() < until)
					display.timerExec(200, this);
				else if (active != null && active != main)
					onDialog.accept(active);
			}
		});
		press(page, label);
	}
}
