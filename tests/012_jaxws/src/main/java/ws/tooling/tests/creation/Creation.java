package ws.tooling.tests.creation;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;

import ws.tooling.tests.TestSupport;

/** What the JAX-WS creation, handler, tools and security tests share: modules with JAX-WS sources, files, dialogs. */
final class Creation {
	/**
	 * SERVICE serves EchoService and EchoPort in urn:echo. SEI and CLIENT are the client side of
	 * the same names, and getEchoPort names the port EchoPort.
	 */
	static final String SERVICE = "package p;\n@javax.jws.WebService(serviceName = \"EchoService\", portName = \"EchoPort\", targetNamespace = \"urn:echo\")\n"
			+ "public class Echo {\n public String echo(String s) { return s; }\n}\n";
	static final String SEI = "package c;\n@javax.jws.WebService(name = \"Echo\", targetNamespace = \"urn:echo\")\npublic interface Echo { String echo(String s); }\n";
	static final String CLIENT = "package c;\n@javax.xml.ws.WebServiceClient(name = \"EchoService\", targetNamespace = \"urn:echo\", wsdlLocation = \"file:/WEB-INF/wsdl/echo.wsdl\")\n"
			+ "public class EchoService extends javax.xml.ws.Service {\n protected EchoService() { super(null, null); }\n"
			+ " @javax.xml.ws.WebEndpoint(name = \"EchoPort\") public Echo getEchoPort() { return null; }\n}\n";
	/** A WSDL of one service, EchoService, with the ports EchoPort and EchoPort2 of the binding EchoBinding. */
	static final String WSDL = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"\n"
			+ " xmlns:tns=\"urn:echo\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:echo\" name=\"Echo\">\n"
			+ " <message name=\"echo\"><part name=\"s\" type=\"xsd:string\"/></message>\n"
			+ " <message name=\"echoResponse\"><part name=\"return\" type=\"xsd:string\"/></message>\n"
			+ " <portType name=\"Echo\"><operation name=\"echo\"><input message=\"tns:echo\"/><output message=\"tns:echoResponse\"/></operation></portType>\n"
			+ " <binding name=\"EchoBinding\" type=\"tns:Echo\"><soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n"
			+ "  <operation name=\"echo\"><soap:operation soapAction=\"\"/><input><soap:body use=\"literal\" namespace=\"urn:echo\"/></input>"
			+ "<output><soap:body use=\"literal\" namespace=\"urn:echo\"/></output></operation></binding>\n"
			+ " <service name=\"EchoService\"><port name=\"EchoPort\" binding=\"tns:EchoBinding\"><soap:address location=\"http://localhost:9080/echo/EchoService\"/></port>\n"
			+ "  <port name=\"EchoPort2\" binding=\"tns:EchoBinding\"><soap:address location=\"http://localhost:9080/echo/EchoService2\"/></port></service>\n"
			+ "</definitions>\n";

	private Creation() {
	}

	/**
	 * A Java project with a src folder and the JAX-WS API on its build path, made a module of the facet given (the
	 * content folder being its root), with the files given as path, content pairs.
	 */
	static IJavaProject module(String name, String facet, String version, String contentFolder, String... files) throws Exception {
		// The facet nature and the facet file written next make the project a module, without a
		// facet install.
		IProject p = TestSupport.createProject(name, JavaCore.NATURE_ID, "org.eclipse.wst.common.project.facet.core.nature");
		write(p, ".settings/org.eclipse.wst.common.project.facet.core.xml",
				"<faceted-project><installed facet=\"" + facet + "\" version=\"" + version + "\"/></faceted-project>");
		p.getFolder("src").create(true, true, null);
		p.getFolder(contentFolder).create(true, true, null);
		IJavaProject jp = JavaCore.create(p);
		// The API jars come from the lib folder of that bundle. If there is no such folder,
		// listFiles returns null and the loop throws.
		File lib = new File(FileLocator.getBundleFileLocation(Platform.getBundle("com.ibm.ws.runtime.folder")).get(), "lib");
		List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>(Arrays.asList(JavaCore.newSourceEntry(p.getFullPath().append("src")),
				JavaRuntime.getDefaultJREContainerEntry()));
		// Jars are matched by name prefix, so any version of the two APIs fits.
		for (File jar : lib.listFiles())
			if (jar.getName().startsWith("jakarta.jws-api") || jar.getName().startsWith("jakarta.xml.ws-api"))
				entries.add(JavaCore.newLibraryEntry(new Path(jar.getAbsolutePath()), null, null));
		jp.setRawClasspath(entries.toArray(new IClasspathEntry[0]), p.getFullPath().append("bin"), null);
		// Compliance and source are both set to 1.8, so the sources compile the same whatever the
		// workspace default.
		jp.setOption(JavaCore.COMPILER_COMPLIANCE, "1.8");
		jp.setOption(JavaCore.COMPILER_SOURCE, "1.8");
		// files holds path and content pairs; an odd count throws on the last path.
		for (int i = 0; i < files.length; i += 2)
			write(p, files[i], files[i + 1]);
		return jp;
	}

	static IFile write(IProject p, String path, String content) throws CoreException {
		return TestSupport.write(p, path, content);
	}

	static String read(IProject p, String path) throws Exception {
		IFile f = p.getFile(path);
		// Depth zero refreshes only the file itself, so a file written outside the resource API is
		// known. getContents(true) also reads a file that is out of sync.
		f.refreshLocal(0, null);
		try (InputStream in = f.getContents(true)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The entries of that category the Services view shows for the project. */
	static List<WSInfo> found(String category, IProject p) {
		TestSupport.waitForJobs(10_000); // a workspace job (of the annotation triggers) defers the finders' change events
		return FinderCore.getWebServiceRegistry().getWebServices(category, info -> p.equals(info.getProject()));
	}

	/** The action (or other element) of that id among the extensions of the point. */
	static IConfigurationElement contribution(String point, String id) {
		// For an objectContribution its action children are matched by id; any other element is
		// matched itself. An id that is not found fails the test.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(point))
			for (IConfigurationElement c : e.getName().equals("objectContribution") ? e.getChildren("action") : new IConfigurationElement[] { e })
				if (id.equals(c.getAttribute("id")))
					return c;
		throw new AssertionError(id + " is not in " + point);
	}

	/**
	 * Runs the code, which opens dialogs: each handler is given the next dialog shell that opens, in turn. A dialog
	 * left open when the code returns, or that no handler was left for, is closed. The progress dialog that the IDE shows
	 * while an operation of the code takes long (on a loaded machine) is left to it.
	 */
	@SafeVarargs
	static void withDialogs(Runnable code, Consumer<Shell>... handlers) {
		// Must run on the UI thread: Display.getCurrent() is null elsewhere, and the next line
		// then throws.
		Display display = Display.getCurrent();
		// Shells open before the code runs are never handed to a handler or closed.
		List<Shell> known = new ArrayList<Shell>(Arrays.asList(display.getShells()));
		// One-element arrays, so the lambda can change them; poll refers to itself to reschedule.
		int[] next = { 0 };
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			display.timerExec(100, poll[0]); // first, so that a dialog the handler opens is handled too
			for (Shell s : display.getShells()) {
				// At most one new shell per tick: break leaves the others for the next poll, 100
				// ms later.
				if (!known.contains(s) && s.isVisible() && !(s.getData() instanceof ProgressMonitorDialog)) {
					// Recorded at once, so a shell the handler leaves open is not handed on a
					// second time.
					known.add(s);
					// Handlers are used up in turn; any dialog past the last handler is closed.
					if (next[0] < handlers.length)
						handlers[next[0]++].accept(s);
					else
						s.close();
					break;
				}
			}
		};
		display.timerExec(100, poll[0]);
		try {
			code.run();
		} finally { // also when the code failed: the poll must not take a later test's dialogs
			// A delay of -1 cancels the pending poll.
			display.timerExec(-1, poll[0]);
			// This also closes a progress dialog that is still open, which the poll left alone.
			for (Shell s : display.getShells())
				if (!known.contains(s) && s.isVisible())
					s.close();
		}
	}

	/** Presses the button of the shell whose label (without mnemonics) is that. */
	static void press(Control c, String label) {
		Button b = button(c, label);
		if (b == null)
			throw new AssertionError("no button " + label);
		// Radio and check buttons are selected first, as a click would do, before the Selection
		// event is sent.
		if ((b.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0)
			b.setSelection(true);
		b.notifyListeners(SWT.Selection, new Event());
	}

	private static Button button(Control c, String label) {
		if (c instanceof Button && label.equals(((Button) c).getText().replace("&", "")))
			return (Button) c;
		// Searches depth first, and the first match wins.
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren()) {
				Button b = button(child, label);
				if (b != null)
					return b;
			}
		return null;
	}

	/** The first control of that class in the control, depth first. */
	static Control find(Control c, Class<?> type) {
		if (type.isInstance(c))
			return c;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				if (find(child, type) != null)
					return find(child, type);
		return null;
	}

	/** The text fields of the control, in order. */
	static List<Text> texts(Control c) {
		List<Text> list = new ArrayList<Text>();
		if (c instanceof Text)
			list.add((Text) c);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				list.addAll(texts(child));
		return list;
	}

	/** The texts of the labels of the control. */
	static String labels(Control c) {
		StringBuilder b = new StringBuilder();
		// Each label's text is followed by a newline, in depth-first order.
		if (c instanceof Label)
			b.append(((Label) c).getText()).append('\n');
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				b.append(labels(child));
		return b.toString();
	}
}
