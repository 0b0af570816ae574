/*
 * Tests what the plug-in contributes to Services view nodes: the Open WSDL pop-up action, the
 * label decorator's overlays, and the adapter to an editor input. Each contribution is looked up
 * by id in the extension registry and called directly, with no menus or view involved. webModule
 * builds a faceted web project holding JAX-WS service and client sources and waits for the
 * finders, entry fetches the node a finder registered for a class, and openWSDLError catches the
 * error dialog the action shows.
 */
package ws.tooling.tests.policyset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.junit.jupiter.api.Test;

import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;

import ws.tooling.tests.TestSupport;

/** 001_ibm: what the plug-in adds to the nodes of the Services view: Open WSDL, the icon overlay, the editor input. */
class ServicesViewTest {

	/** A node whose content is the given object, as its finder would give it. */
	static WSInfo node(String category, String id, Object content, Map<String, String> properties) {
		// The finder id is fixed as "finder", and getContent ignores the monitor and returns the
		// given object.
		return new WSInfo(category, "finder", id, null, properties) {
			public Object getContent(IProgressMonitor monitor) {
				return content;
			}
		};
	}

	/** Runs Open WSDL of the Services view's pop-up menu on the node. */
	static void openWSDL(WSInfo node) throws Exception {
		// setActivePart needs a part, so showView opens Project Explorer if it is not already
		// open.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus"))
			for (IConfigurationElement a : e.getChildren("action"))
				if ("com.ibm.ast.ws.policyset.ui.openWSDL".equals(a.getAttribute("id"))) {
					// Each call creates a new delegate instance; only pop-up actions with exactly
					// this id are run.
					IObjectActionDelegate action = (IObjectActionDelegate) a.createExecutableExtension("class");
					Action proxy = new Action() {
					};
					action.setActivePart(proxy, page.showView("org.eclipse.ui.navigator.ProjectExplorer"));
					action.selectionChanged(proxy, new StructuredSelection(node));
					action.run(proxy);
				}
	}

	/** A web module (content folder WebContent) with the JRE and the JAX-WS APIs on its build path and these path, content pairs. */
	static IProject webModule(String name, String... files) throws Exception {
		IProject p = TestSupport.createProject(name, JavaCore.NATURE_ID, "org.eclipse.wst.common.project.facet.core.nature");
		// Declaring the jst.web facet makes the project a web module.
		TestSupport.write(p, ".settings/org.eclipse.wst.common.project.facet.core.xml", "<faceted-project><installed facet=\"jst.web\" version=\"3.0\"/></faceted-project>");
		// getBundleFileLocation gives an Optional; get throws if the bundle is not present as a
		// file on disk.
		File lib = new File(FileLocator.getBundleFileLocation(Platform.getBundle("com.ibm.ws.runtime.folder")).get(), "lib");
		List<IClasspathEntry> entries = new ArrayList<>(List.of(JavaCore.newSourceEntry(p.getFullPath().append("src")),
				JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER"))));
		// listFiles gives null when lib is not a directory, which makes the loop throw. Jars are
		// matched by name prefix, so any version of the two API jars is picked up.
		for (File jar : lib.listFiles())
			if (jar.getName().startsWith("jakarta.jws-api") || jar.getName().startsWith("jakarta.xml.ws-api"))
				entries.add(JavaCore.newLibraryEntry(new Path(jar.getAbsolutePath()), null, null));
		p.getFolder("src").create(true, true, null);
		JavaCore.create(p).setRawClasspath(entries.toArray(new IClasspathEntry[0]), null);
		// Arguments come in path and content pairs: with ("a", "x", "b"), i = 2 reads files[3],
		// which throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < files.length; i += 2)
			TestSupport.write(p, files[i], files[i + 1]);
		TestSupport.waitForJobs(10_000); // the finders take the new sources
		return p;
	}

	/** The Services view's entry of the service or client class in the project, as its finder made it. */
	static WSInfo entry(IProject p, String category, String className) {
		// First filters by category and project, then by the finder's "_fq_class_name_" property;
		// get throws if the finder has not made the entry, for example when its jobs are still
		// running after the wait.
		return FinderCore.getWebServiceRegistry().getWebServices(category, i -> p.equals(i.getProject())).stream()
				.filter(i -> className.equals(i.getProperty("_fq_class_name_"))).findFirst().get();
	}

	/** The source of a JAX-WS client, the generated service class, of that WSDL location. */
	static String client(String name, String wsdlLocation) {
		return "package c;\n@javax.xml.ws.WebServiceClient(name = \"" + name + "\", targetNamespace = \"urn:x\", wsdlLocation = \"" + wsdlLocation
				+ "\")\npublic class " + name + " extends javax.xml.ws.Service {\n protected " + name + "() { super(null, null); }\n}\n";
	}

	/** The title of the error that Open WSDL shows on the entry, closed once read. */
	static String openWSDLError(WSInfo entry) throws Exception {
		// A one-element array lets the timer lambda hand back the title.
		String[] shown = new String[1];
		Display display = Display.getCurrent();
		// timerExec runs only while an event loop turns, which here is the loop of the modal
		// dialog the action opens. The timer reads and closes that dialog so openWSDL can return.
		// If no dialog opens, openWSDL returns before 500 ms and the method gives null.
		display.timerExec(500, () -> {
			shown[0] = display.getActiveShell().getText();
			display.getActiveShell().close();
		});
		openWSDL(entry);
		return shown[0];
	}

	@Test
	void openWSDLOpensTheDocumentOfTheServiceOrClientOrSaysThereIsNone() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Named and Portable point at x.wsdl relative to WebContent; Plain has no location and
		// Remote has an http one. These are the four cases the assertions below cover.
		IProject web = webModule("openwsdl", "WebContent/WEB-INF/wsdl/x.wsdl", "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\"/>",
				"src/p/Named.java", "package p;\n@javax.jws.WebService(wsdlLocation = \"WEB-INF/wsdl/x.wsdl\")\npublic class Named {}\n",
				"src/p/Plain.java", "package p;\n@javax.jws.WebService\npublic class Plain {}\n",
				"src/c/Portable.java", client("Portable", "WEB-INF/wsdl/x.wsdl"), "src/c/Remote.java", client("Remote", "http://localhost/x?wsdl"));
		IFile wsdl = web.getFile("WebContent/WEB-INF/wsdl/x.wsdl");
		openWSDL(entry(web, "jaxws.service", "p.Named"));
		assertEquals(wsdl, page.getActiveEditor().getEditorInput().getAdapter(IFile.class));
		page.closeAllEditors(false);

		openWSDL(entry(web, "jaxws.client", "c.Portable"));
		assertEquals(wsdl, page.getActiveEditor().getEditorInput().getAdapter(IFile.class));
		page.closeAllEditors(false);

		// Where no workspace WSDL can be found, the action shows an error titled Open WSDL instead
		// of opening an editor.
		assertEquals("Open WSDL", openWSDLError(entry(web, "jaxws.service", "p.Plain")));
		assertEquals("Open WSDL", openWSDLError(entry(web, "jaxws.client", "c.Remote")));
	}

	@Test
	void portableClientsAndOtherNodesGetTheirOverlay() throws Exception {
		// decorator stays null if the id is not contributed, and the decorate calls below then
		// throw a NullPointerException.
		ILightweightLabelDecorator decorator = null;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.decorators"))
			if ("com.ibm.ast.ws.policyset.ui.decorator".equals(e.getAttribute("id")))
				decorator = (ILightweightLabelDecorator) e.createExecutableExtension("class");
		List<Object> overlays = new ArrayList<>();
		// The proxy records the first argument of each addOverlay call and returns null for every
		// other IDecoration method.
		IDecoration decoration = (IDecoration) Proxy.newProxyInstance(IDecoration.class.getClassLoader(), new Class<?>[] { IDecoration.class },
				(p, method, args) -> {
					if (method.getName().equals("addOverlay"))
						overlays.add(args[0]);
					return null;
				});
		IProject web = webModule("overlay", "WebContent/WEB-INF/wsdl/x.wsdl", "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\"/>",
				"src/c/Portable.java", client("Portable", "WEB-INF/wsdl/x.wsdl"), "src/c/Remote.java", client("Remote", "http://localhost/x?wsdl"));
		decorator.decorate(entry(web, "jaxws.client", "c.Portable"), decoration);
		decorator.decorate(entry(web, "jaxws.client", "c.Remote"), decoration);
		// Order matters: the portable client gets portableclient.gif and the remote one gets
		// jaxws_decorator.gif. The comparison relies on descriptors made for the same plug-in path
		// being equal.
		assertEquals(List.of(AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.ast.ws.policyset.ui", "icons/ovr16/portableclient.gif"),
				AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.ast.ws.policyset.ui", "icons/ovr16/jaxws_decorator.gif")), overlays);
	}

	@Test
	void jaxwsNodesOfSourceTypesOpenTheirFile() throws Exception {
		// A plain Java project with no web facet, since the adapter works from the node id alone.
		IProject project = TestSupport.createProject("services", JavaCore.NATURE_ID);
		IJavaProject javaProject = JavaCore.create(project);
		project.getFolder("src").create(true, true, null);
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath().append("src")) }, null);
		IFile source = project.getFile("src/Svc.java");
		source.create(new ByteArrayInputStream("public class Svc {}".getBytes()), true, null);
		// The node id is the Java element handle of Svc, which is what the adapter resolves back
		// to Svc.java.
		String handle = javaProject.findType("Svc").getHandleIdentifier();

		// loadAdapter also starts the contributing plug-in if needed. A jaxws.service node gives
		// the source file's editor input, while the same handle under wsdl.service gives null.
		Object input = Platform.getAdapterManager().loadAdapter(node("jaxws.service", handle, null, null), IEditorInput.class.getName());
		assertEquals(new FileEditorInput(source), input);
		assertNull(Platform.getAdapterManager().loadAdapter(node("wsdl.service", handle, null, null), IEditorInput.class.getName()));
	}
}
