package ws.tooling.tests.was7;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;

import ws.tooling.tests.TestSupport;

/** What the tests of the v7.0 policy set plug-in share: the v7.0 stub runtime, applications, files, dialogs. */
final class Was7 {
	private Was7() {
	}

	/** A v7.0 stub runtime at the stand-in runtime folder, whose development profile holds the default policy sets. */
	static IRuntime stubRuntime() throws Exception {
		// An existing v7.0 stub runtime is reused, so repeated setUp calls do not add one runtime
		// per test.
		for (IRuntime rt : ServerCore.getRuntimes())
			if (rt.isStub() && rt.getRuntimeType().getId().equals("com.ibm.ws.ast.st.runtime.v70"))
				return rt;
		// get() throws if the bundle has no file location.
		File folder = FileLocator.getBundleFileLocation(Platform.getBundle("com.ibm.ws.runtime.folder")).get();
		IRuntimeWorkingCopy wc = ServerCore.findRuntimeType("com.ibm.ws.ast.st.runtime.v70").createRuntime(null, null);
		wc.setLocation(new Path(folder.getAbsolutePath()));
		wc.setStub(true);
		return wc.save(true, null);
	}

	static File tempDir() throws Exception {
		return Files.createTempDirectory("was7").toFile();
	}

	static String read(File f) throws Exception {
		return Files.readString(f.toPath());
	}

	static IFacetedProject facets(IProject p, String... idVersion) throws CoreException {
		IFacetedProject fp = ProjectFacetsManager.create(p, true, null);
		// Arguments come in id, version pairs. An odd count throws on the last id.
		for (int i = 0; i < idVersion.length; i += 2)
			fp.installProjectFacet(ProjectFacetsManager.getProjectFacet(idVersion[i]).getVersion(idVersion[i + 1]), null, null);
		return fp;
	}

	/** An application of the server v7.0 (EAR project) with the module given. */
	static IProject ear(String name, IProject module, String archiveName) throws Exception {
		IProject ear = TestSupport.createProject(name);
		facets(ear, "jst.ear", "5.0", "com.ibm.ws.extended.ear", "7.0", "com.ibm.ws.coexistence.ear", "7.0");
		// Maps EarContent to the application root and lists the module under its archive name.
		// Every test assembles its application this way.
		TestSupport.write(ear, ".settings/org.eclipse.wst.common.component", "<project-modules><wb-module deploy-name=\"" + name + "\">"
				+ "<wb-resource deploy-path=\"/\" source-path=\"/EarContent\"/><dependent-module archiveName=\"" + archiveName
				+ "\" handle=\"module:/resource/" + module.getName() + "/" + module.getName() + "\"/></wb-module></project-modules>");
		org.eclipse.core.resources.IProjectDescription d = ear.getDescription();
		d.setReferencedProjects(new IProject[] { module });
		ear.setDescription(d, null);
		return ear;
	}

	static <T> List<T> all(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	/**
	 * Depth-first, with the root itself included, so the list follows widget order. Callers rely
	 * on that order when they take get(0) or get(1).
	 */
	private static <T> void collect(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				collect(child, type, found);
	}

	/**
	 * Presses every undisposed button with that label, not just the first. Radio buttons and check
	 * boxes are selected first, because the Selection event alone does not change their state.
	 */
	static void press(Control root, String label) {
		for (Button b : all(root, Button.class))
			if (!b.isDisposed() && label.equals(b.getText())) {
				if ((b.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0)
					b.setSelection(true);
				b.notifyListeners(SWT.Selection, new Event());
			}
	}

	/** Selects the item in the combo that has it, as the user would. */
	static void choose(Control root, String item) {
		// Every combo holding the item is set, not only the first one.
		for (org.eclipse.swt.widgets.Combo c : all(root, org.eclipse.swt.widgets.Combo.class))
			if (c.indexOf(item) >= 0) {
				c.select(c.indexOf(item));
				c.notifyListeners(SWT.Selection, new Event());
			}
	}

	/** Opens the dialog without blocking, lets the action fill it in, and presses OK. */
	static int okOn(Window dialog, Consumer<Shell> fill) {
		// Without this, open() would run the event loop until the dialog closed, and fill would
		// only see a disposed shell.
		dialog.setBlockOnOpen(false);
		dialog.open();
		fill.accept(dialog.getShell());
		press(dialog.getShell(), "OK");
		return dialog.getReturnCode();
	}

	/** Answers the next dialog that opens, once the UI loop runs it: the action gets its shell. */
	static void answer(Consumer<Shell> action) {
		// Must run on the UI thread, since getCurrent() returns null elsewhere.
		Display display = Display.getCurrent();
		// Shells open now are excluded, so only a dialog opened later is answered.
		java.util.Set<Shell> before = new java.util.HashSet<>(java.util.Arrays.asList(display.getShells()));
		long until = System.currentTimeMillis() + 30_000; // no dialog: it must not take a later test's
		// Polls every 100 ms. The timer only fires while some event loop runs, such as the loop of
		// the modal dialog being waited for.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (!before.contains(shell) && shell.isVisible()) {
						action.accept(shell);
						return;
					}
				if (System.currentTimeMillis() < until)
					display.timerExec(100, this);
			}
		});
	}

	/** Presses the button of that label in the next dialog that has one, once the UI loop runs it. */
	static void answerWith(String label) {
		// Unlike answer(), this takes any visible shell that has the button, including one open
		// before the call.
		Display display = Display.getCurrent();
		long until = System.currentTimeMillis() + 30_000;
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (shell.isVisible() && all(shell, Button.class).stream().anyMatch(b -> label.equals(b.getText()))) {
						press(shell, label);
						return;
					}
				if (System.currentTimeMillis() < until)
					display.timerExec(100, this);
			}
		});
	}

	/**
	 * The test runner makes its own bundle the context class loader; on the IDE's UI thread it is the framework's
	 * context finder, which finds the classes of the plug-in that calls (JAXB looks up the model packages through
	 * it). The tests run with the plug-in's class loader instead.
	 */
	static ClassLoader pluginContext() {
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		// The previous loader is returned so the caller can put it back afterwards.
		Thread.currentThread().setContextClassLoader(com.ibm.ast.ws.was7.policyset.ui.types.PolicyType.class.getClassLoader());
		return old;
	}

	/** A Java project with the JRE and the JAX-WS API jars (and the entries given) on its build path. */
	static IProject javaProject(String name, org.eclipse.jdt.core.IClasspathEntry... more) throws Exception {
		IProject p = TestSupport.createProject(name, org.eclipse.jdt.core.JavaCore.NATURE_ID);
		p.getFolder("src").create(true, true, null);
		File lib = new File(FileLocator.getBundleFileLocation(Platform.getBundle("com.ibm.ws.runtime.folder")).get(), "lib");
		List<org.eclipse.jdt.core.IClasspathEntry> entries = new ArrayList<>();
		entries.add(org.eclipse.jdt.core.JavaCore.newSourceEntry(p.getFullPath().append("src")));
		entries.add(org.eclipse.jdt.launching.JavaRuntime.getDefaultJREContainerEntry());
		// listFiles() returns null if the lib folder is missing. Prefix matching picks up both API
		// jars whatever their versions.
		for (File jar : lib.listFiles())
			if (jar.getName().startsWith("jakarta.jws-api") || jar.getName().startsWith("jakarta.xml.ws-api"))
				entries.add(org.eclipse.jdt.core.JavaCore.newLibraryEntry(new Path(jar.getAbsolutePath()), null, null));
		java.util.Collections.addAll(entries, more);
		org.eclipse.jdt.core.JavaCore.create(p).setRawClasspath(entries.toArray(new org.eclipse.jdt.core.IClasspathEntry[0]),
				p.getFullPath().append("bin"), null);
		return p;
	}

	/** A web module of the server v7.0 with the Java source given, in the application given (a new EAR project). */
	static IProject webModule(String name, String earName, String path, String source) throws Exception {
		IProject web = javaProject(name);
		facets(web, "jst.web", "2.5", "com.ibm.ws.coexistence.web", "7.0", "com.ibm.ws.extended.web", "7.0");
		TestSupport.write(web, path, source);
		ear(earName, web, name + ".war");
		return web;
	}

	/** The node of the Services view of that category in the project. */
	static com.ibm.ccl.ws.finder.core.WSInfo node(String category, IProject project) {
		// Waits up to 5000 ms for jobs so that the Services registry has indexed the new project.
		TestSupport.waitForJobs(5000);
		for (com.ibm.ccl.ws.finder.core.WSInfo info : com.ibm.ccl.ws.finder.core.FinderCore.getWebServiceRegistry().getWebServices(category))
			if (project.equals(info.getProject()))
				return info;
		throw new IllegalStateException("no " + category + " in " + project);
	}

	/** The policy set attachment wizard on the node, at the first page of the v7.0 level's side. */
	static org.eclipse.jface.wizard.WizardDialog wizard(Object node, boolean client) throws Exception {
		org.eclipse.wst.command.internal.env.ui.widgets.DynamicWizard wizard = new org.eclipse.wst.command.internal.env.ui.widgets.DynamicWizard();
		wizard.setInitialData("com.ibm.ast.ws.policyset.ui.attachmentWizard");
		wizard.init(org.eclipse.ui.PlatformUI.getWorkbench(), new org.eclipse.jface.viewers.StructuredSelection(node));
		org.eclipse.jface.wizard.WizardDialog dialog = new org.eclipse.jface.wizard.WizardDialog(
				org.eclipse.ui.PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// Non-blocking, so the test drives the pages itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Control first = dialog.getCurrentPage().getControl();
		// The level combo is the first combo, and the first two radio buttons are service then
		// client. If the level name is missing, indexOf gives -1 and the selection stays.
		org.eclipse.swt.widgets.Combo levels = all(first, org.eclipse.swt.widgets.Combo.class).get(0);
		levels.select(levels.indexOf("WebSphere Application Server v7.0"));
		List<Button> radios = all(first, Button.class);
		radios.removeIf(b -> (b.getStyle() & SWT.RADIO) == 0);
		radios.get(0).setSelection(!client);
		radios.get(1).setSelection(client);
		TestSupport.next(dialog);
		return dialog;
	}

	/** The table of the page or dialog, after pressing the button of that label with the row given selected; the modal dialog it opens gets the action. */
	static void pressOnRow(Control root, int row, String label, Consumer<Shell> onDialog) {
		org.eclipse.swt.widgets.Table table = all(root, org.eclipse.swt.widgets.Table.class).get(0);
		// A negative row keeps the current selection.
		if (row >= 0) {
			table.select(row);
			table.notifyListeners(SWT.Selection, new Event());
		}
		// Armed before pressing, since the press may open a modal dialog whose loop is the only
		// one that runs the timer.
		answer(onDialog);
		press(root, label);
	}
}
