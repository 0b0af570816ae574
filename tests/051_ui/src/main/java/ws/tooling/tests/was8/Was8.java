/*
 * Helpers shared by the v8.0 and v8.5 tests. They build projects on a stub v8.0 runtime, locate
 * Services view nodes, open the attachment wizard and drive SWT widgets without user input.
 * Project setup goes through javaProject and facets; webModule also pairs the module with an
 * application that lists it as a dependent module. The UI helpers find widgets by walking the
 * control tree with all, then fire Selection events on them, and pressOnRow polls for a newly
 * visible shell so a callback can fill the modal dialog a button opens. test evaluates a property
 * tester through an expression built from XML.
 */
package ws.tooling.tests.was8;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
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
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;

import ws.tooling.tests.TestSupport;

/** What the tests of the v8.0 and v8.5 policy set plug-ins share: stub runtimes, applications, the wizard, dialogs. */
final class Was8 {
	/**
	 * Its serviceName and targetNamespace give the QName {urn:echo}EchoService that the attachment
	 * tests expect in the written files.
	 */
	static final String SERVICE = "package p;\n@javax.jws.WebService(serviceName = \"EchoService\", targetNamespace = \"urn:echo\")\npublic class Echo {}\n";
	static final String SEI = "package c;\n@javax.jws.WebService public interface Hello { String sayHi(String n); }\n";
	/**
	 * Client class whose service QName {urn:h}HelloService the client-side tests look for; its
	 * port returns the Hello interface of SEI, in the same package c.
	 */
	static final String CLIENT = "package c;\nimport javax.xml.ws.*;\n"
			+ "@WebServiceClient(name = \"HelloService\", targetNamespace = \"urn:h\", wsdlLocation = \"h.wsdl\")\n"
			+ "public class HelloService extends Service {\n protected HelloService() { super(null, null); }\n"
			+ " @WebEndpoint(name = \"HelloPort\") public Hello getHelloPort() { return null; }\n}\n";

	private Was8() {
	}

	static File runtimeFolder() {
		// get() throws if the bundle has no file location on disk.
		return FileLocator.getBundleFileLocation(Platform.getBundle("com.ibm.ws.runtime.folder")).get();
	}

	/** A stub runtime of that type (e.g. com.ibm.ws.ast.st.runtime.v80) at the stand-in runtime folder, which holds the default policy sets. */
	static IRuntime stubRuntime(String type) throws Exception {
		// An existing stub runtime of the type is reused, so repeated calls across tests create at
		// most one per type.
		for (IRuntime rt : ServerCore.getRuntimes())
			if (rt.isStub() && rt.getRuntimeType().getId().equals(type))
				return rt;
		// Otherwise a new runtime is created that points at the runtime folder, is marked as stub
		// and is saved with force set.
		IRuntimeWorkingCopy wc = ServerCore.findRuntimeType(type).createRuntime(null, null);
		wc.setLocation(new Path(runtimeFolder().getAbsolutePath()));
		wc.setStub(true);
		return wc.save(true, null);
	}

	/** The project with those facets (id, version, ...), targeting the v8.0 stub runtime. */
	static IFacetedProject facets(IProject p, String... idVersion) throws Exception {
		IFacetedProject fp = ProjectFacetsManager.create(p, true, null);
		// The facet runtime wrapping the v8.0 server runtime becomes both the only targeted
		// runtime and the primary one before any facet is installed.
		org.eclipse.wst.common.project.facet.core.runtime.IRuntime rt = FacetUtil.getRuntime(stubRuntime("com.ibm.ws.ast.st.runtime.v80"));
		fp.setTargetedRuntimes(Collections.singleton(rt), null);
		fp.setPrimaryRuntime(rt, null);
		// idVersion holds id and version pairs, so jst.web and 3.0 install web 3.0; an odd count
		// fails on idVersion[i + 1].
		for (int i = 0; i < idVersion.length; i += 2)
			fp.installProjectFacet(ProjectFacetsManager.getProjectFacet(idVersion[i]).getVersion(idVersion[i + 1]), null, null);
		return fp;
	}

	/** A Java project with src/ and the JAX-WS API of the runtime folder, and the classpath entries given. */
	static IProject javaProject(String name, IClasspathEntry... more) throws CoreException {
		IProject p = TestSupport.createProject(name, JavaCore.NATURE_ID);
		p.getFolder("src").create(true, true, null);
		List<IClasspathEntry> entries = new ArrayList<>();
		entries.add(JavaCore.newSourceEntry(p.getFullPath().append("src")));
		entries.add(org.eclipse.jdt.launching.JavaRuntime.getDefaultJREContainerEntry());
		// Only jars whose names start with the JWS or XML-WS API prefixes are added; if lib is
		// missing, listFiles returns null and the loop throws.
		for (File jar : new File(runtimeFolder(), "lib").listFiles())
			if (jar.getName().startsWith("jakarta.jws-api") || jar.getName().startsWith("jakarta.xml.ws-api"))
				entries.add(JavaCore.newLibraryEntry(new Path(jar.getAbsolutePath()), null, null));
		Collections.addAll(entries, more);
		// The raw classpath is source, JRE container, API jars, then any extra entries in that
		// order, with output to bin.
		JavaCore.create(p).setRawClasspath(entries.toArray(new IClasspathEntry[0]), p.getFullPath().append("bin"), null);
		return p;
	}

	/** A v8.0 web module (content in WebContent) with the Java source given, in a new v8.0 application. */
	static IProject webModule(String name, String earName, String path, String source) throws Exception {
		IProject web = javaProject(name);
		// Maps the deploy root onto WebContent under the module's deploy name.
		TestSupport.write(web, ".settings/org.eclipse.wst.common.component", "<project-modules><wb-module deploy-name=\"" + name + "\">"
				+ "<wb-resource deploy-path=\"/\" source-path=\"/WebContent\"/></wb-module></project-modules>");
		facets(web, "jst.web", "3.0", "com.ibm.ws.coexistence.web", "8.0", "com.ibm.ws.extended.web", "8.0");
		TestSupport.write(web, path, source);
		IProject ear = TestSupport.createProject(earName);
		facets(ear, "jst.ear", "6.0", "com.ibm.ws.extended.ear", "8.0", "com.ibm.ws.coexistence.ear", "8.0");
		// Declares the web module as name.war, the archive name that appears in attachment
		// patterns such as WebService:/EchoWeb8.war:{urn:echo}EchoService.
		TestSupport.write(ear, ".settings/org.eclipse.wst.common.component", "<project-modules><wb-module deploy-name=\"" + earName + "\">"
				+ "<wb-resource deploy-path=\"/\" source-path=\"/EarContent\"/><dependent-module archiveName=\"" + name
				+ ".war\" handle=\"module:/resource/" + name + "/" + name + "\"/></wb-module></project-modules>");
		org.eclipse.core.resources.IProjectDescription d = ear.getDescription();
		d.setReferencedProjects(new IProject[] { web });
		ear.setDescription(d, null);
		return web;
	}

	/** The node of the Services view of that category in the project. */
	static WSInfo node(String category, IProject project) {
		// Waiting for jobs gives the finder time to register the newly built node; the first node
		// in the project wins, and no match throws.
		TestSupport.waitForJobs(5000);
		for (WSInfo info : FinderCore.getWebServiceRegistry().getWebServices(category))
			if (project.equals(info.getProject()))
				return info;
		throw new IllegalStateException("no " + category + " in " + project);
	}

	/** The policy set attachment wizard on the node, at the first page of the v8.0 level's side. */
	static WizardDialog attachmentWizard(Object node, boolean client) throws Exception {
		DynamicWizard wizard = new DynamicWizard();
		wizard.setInitialData("com.ibm.ast.ws.policyset.ui.attachmentWizard");
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(node));
		// The dialog opens without blocking, so the test keeps the UI thread and drives the wizard
		// itself.
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Control first = dialog.getCurrentPage().getControl();
		// The first combo on the first page chooses the server level, and the first two radio
		// buttons choose the service or the client side.
		Combo levels = all(first, Combo.class).get(0);
		levels.select(levels.indexOf("WebSphere Application Server v8.0"));
		List<Button> radios = all(first, Button.class);
		// Non-radio buttons are dropped so that indexes 0 and 1 address radios only; a page with
		// fewer than two radios throws.
		radios.removeIf(b -> (b.getStyle() & SWT.RADIO) == 0);
		radios.get(0).setSelection(!client);
		radios.get(1).setSelection(client);
		// The dialog returned already shows the first page of the chosen side.
		TestSupport.next(dialog);
		return dialog;
	}

	/**
	 * Collects the root and all its descendants that are instances of type, depth first in child
	 * order; callers that pick by index rely on that order.
	 */
	static <T> List<T> all(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(all(child, type));
		return found;
	}

	static Table table(Control root, int index) {
		return all(root, Table.class).get(index);
	}

	static void press(Control root, String label) {
		for (Button b : all(root, Button.class))
			if (label.equals(b.getText())) {
				// Every button with the label is selected and notified, not only the first;
				// setSelection first lets check and radio buttons report the new state to their
				// listeners.
				b.setSelection(true);
				b.notifyListeners(SWT.Selection, new Event());
			}
	}

	/** Selects the item in the combo that offers it. */
	static void choose(Control root, String item) {
		for (Combo c : all(root, Combo.class))
			if (c.indexOf(item) >= 0) {
				c.select(c.indexOf(item));
				c.notifyListeners(SWT.Selection, new Event());
			}
	}

	/** Selects the row of the table (none when negative) and presses the button beside it; the action gets the modal dialog it opens. */
	static void pressOnRow(Table table, int row, String label, Consumer<Shell> onDialog) {
		if (row >= 0) {
			table.select(row);
			table.notifyListeners(SWT.Selection, new Event());
		}
		Display display = Display.getCurrent();
		// Shells open before the press are remembered so the callback only gets a shell the press
		// opened.
		List<Shell> before = java.util.Arrays.asList(display.getShells());
		long until = System.currentTimeMillis() + 30_000; // no dialog: it must not take a later test's
		// Polling is scheduled before the press because a modal dialog opened by the button's
		// listener keeps press from returning until it closes; the timer runs inside that dialog's
		// event loop every 200 ms.
		display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell opened : display.getShells())
					if (!before.contains(opened) && opened.isVisible()) {
						onDialog.accept(opened);
						return;
					}
				if (System.currentTimeMillis() < until)
					display.timerExec(200, this);
			}
		});
		// The button is searched among the table's siblings under its parent composite.
		press(table.getParent(), label);
	}

	static String read(IFile f) throws Exception {
		// Refreshing first picks up contents written outside the workspace's view of the file;
		// depth 0 refreshes the file alone.
		f.refreshLocal(0, null);
		return new String(f.getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The value of the property (com.ibm.ast.ws.was8.policyset.ui.NAME) of the receiver, through the expression framework. */
	static boolean test(String property, Object receiver) throws Exception {
		// forcePluginActivation lets the tester's plug-in be started if it is not yet active,
		// instead of the expression yielding not loaded.
		String test = "<test property=\"com.ibm.ast.ws.was8.policyset.ui." + property + "\" forcePluginActivation=\"true\"/>";
		org.w3c.dom.Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(test.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		// Only TRUE counts, so FALSE and NOT_LOADED both give false.
		return ExpressionConverter.getDefault().perform(e).evaluate(new EvaluationContext(null, receiver)) == EvaluationResult.TRUE;
	}
}
