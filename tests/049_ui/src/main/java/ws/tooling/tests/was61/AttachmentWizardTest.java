/*
 * Drives the policy set attachment wizard through its v6.1 pages, once for a service in an
 * application and once for a client Java project. It then checks what the finished wizard wrote:
 * the application's policyAttachments.xml for the service, and for the client its
 * clientPolicyAttachments.xml, the binding file and the copied policy set under the project's
 * META-INF. Before each test the thread's context class loader is switched to the plug-in's and a
 * v6.1 stub runtime is made available; the saved loader is put back afterwards. The last test
 * evaluates the plug-in's isSupported property test on Services view nodes.
 */
package ws.tooling.tests.was61;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.policyset.ui.command.CollectAvailablePolicySetsCommand;
import com.ibm.ast.ws.was61.policyset.ui.command.ReadPolicyAttachmentsCommand;
import com.ibm.ast.ws.was61.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was61.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was61.policyset.ui.types.WSReliableMessagingPolicy;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment;

import ws.tooling.tests.TestSupport;

/**
 * 049_ui: policy sets attached to the endpoints of a service and of a client with the wizard's v6.1 pages, the
 * client's binding configured and the policy set copied into the client project; which services and clients
 * those pages offer.
 */
class AttachmentWizardTest {
	static final String SEI = "package c;\n@javax.jws.WebService public interface Hello { String sayHi(String n); }\n";
	/**
	 * The annotation's name and namespace give the service QName that the read-back at the end of
	 * the second test expects as {urn:h}HelloService; HelloPort is its endpoint, typed by the
	 * interface in SEI.
	 */
	static final String CLIENT = "package c;\nimport javax.xml.ws.*;\n"
			+ "@WebServiceClient(name = \"HelloService\", targetNamespace = \"urn:h\", wsdlLocation = \"h.wsdl\")\n"
			+ "public class HelloService extends Service {\n protected HelloService() { super(null, null); }\n"
			+ " @WebEndpoint(name = \"HelloPort\") public Hello getHelloPort() { return null; }\n}\n";

	/**
	 * Loader that was current before Was61.pluginContext replaced it; restoreContext puts it back
	 * so a later test does not inherit the plug-in's loader.
	 */
	private ClassLoader context;

	@BeforeEach
	void setUp() throws Exception {
		context = Was61.pluginContext();
		Was61.stubRuntime();
	}

	@AfterEach
	void restoreContext() {
		Thread.currentThread().setContextClassLoader(context);
	}

	/** A Java project with a client, and the classpath variable of the v6.1 feature pack's thin client if asked. */
	static IProject client(String name, boolean thinClient) throws Exception {
		IProject p = Was61.javaProject(name);
		if (thinClient) {
			IClasspathEntry[] entries = JavaCore.create(p).getRawClasspath();
			// The copy grows the array by one, keeping the source, JRE and API entries and leaving
			// the new variable entry last; the two clients of the last test differ only in this
			// entry.
			entries = Arrays.copyOf(entries, entries.length + 1);
			entries[entries.length - 1] = JavaCore.newVariableEntry(new Path("WAS_V61FP_WEBSERVICES_THINCLIENT/thinclient.jar"), null, null);
			JavaCore.create(p).setRawClasspath(entries, null);
		}
		TestSupport.write(p, "src/c/Hello.java", SEI);
		TestSupport.write(p, "src/c/HelloService.java", CLIENT);
		return p;
	}

	@Test
	void servicePolicySetIsWrittenToTheApplication() throws Exception {
		IProject web = Was61.webModule("EchoWeb61", "EchoEar61", "src/p/Echo.java", Was61.SERVICE);
		WizardDialog dialog = Was61.wizard(Was61.node("jaxws.service", web), false);
		Control page = dialog.getCurrentPage().getControl();
		// Row -1 selects nothing and just presses Add...; the callback runs from the timer in
		// pressOnRow once the modal dialog is the active shell, and its fourth combo takes the
		// policy set name.
		Was61.pressOnRow(page, 0, -1, "Add...", shell -> {
			Was61.all(shell, Combo.class).get(3).setText("WSHTTPS default");
			Was61.press(shell, "OK");
		});
		Table table = Was61.all(page, Table.class).get(0);
		// The first column joins the module archive name EchoWeb61.war with the service QName
		// {urn:echo}EchoService taken from Was61.SERVICE.
		assertEquals("EchoWeb61.war:{urn:echo}EchoService", table.getItem(0).getText(0));
		assertEquals("Default binding", table.getItem(0).getText(2));
		TestSupport.finish(dialog);

		// EarContent is the source path that Was61.webModule writes into the application's
		// component file, so the attachments land in its META-INF on disk.
		Path metaInf = new Path(web.getWorkspace().getRoot().getProject("EchoEar61").getLocation().append("EarContent/META-INF").toString());
		PolicySetAttachment attachment = ReadPolicyAttachmentsCommand.readExistingPolicySetAttachment(metaInf, "policyAttachments.xml");
		// The service reference is looked up by "WebService:/" followed by the same name the table
		// showed.
		assertEquals("WSHTTPS default", ReadPolicyAttachmentsCommand
				.findExistingServiceReference(attachment, "WebService:/EchoWeb61.war:{urn:echo}EchoService").getName());
	}

	@Test
	void clientPolicySetBindingAndCopyAreWrittenToTheProject() throws Exception {
		IProject client = client("HelloClient61", true);
		WizardDialog dialog = Was61.wizard(Was61.node("jaxws.client", client), true);
		Control page = dialog.getCurrentPage().getControl();
		Was61.pressOnRow(page, 0, -1, "Add...", shell -> {
			List<Combo> combos = Was61.all(shell, Combo.class);
			// The fifth combo names the binding, and b1 becomes the folder under META-INF that
			// holds the binding files checked below.
			combos.get(3).setText("WSReliableMessaging persistent");
			combos.get(4).setText("b1");
			Was61.press(shell, "OK");
		});
		// The second table lists the policy types of the chosen set and whether each has a
		// binding; it stays "Not configured" until the Configure dialog is confirmed.
		Table bindings = Was61.all(page, Table.class).get(1);
		assertEquals("WSReliableMessaging", bindings.getItem(0).getText(0));
		assertEquals("Not configured", bindings.getItem(0).getText(1));
		Was61.pressOnRow(page, 1, 0, "Configure...", shell -> {
			List<Text> texts = Was61.all(shell, Text.class);
			// Read-only fields are dropped so the indices count only editable fields; the first is
			// read back below as the bus name.
			texts.removeIf(t -> (t.getStyle() & SWT.READ_ONLY) != 0);
			texts.get(0).setText("bus1");
			texts.get(1).setText("engine1");
			Was61.press(shell, "OK");
		});
		assertEquals("Configured", bindings.getItem(0).getText(1));
		TestSupport.finish(dialog);

		File metaInf = client.getLocation().append("META-INF").toFile();
		String attachments = Was61.read(new File(metaInf, "clientPolicyAttachments.xml"));
		assertTrue(attachments.contains("name=\"WSReliableMessaging persistent\"") && attachments.contains("name=\"b1\""), attachments);
		String rm = Was61.read(new File(metaInf, "b1/PolicyTypes/WSReliableMessaging/bindings.xml"));
		assertTrue(rm.contains("bus1") && rm.contains("engine1"), rm);
		assertTrue(new File(metaInf, "PolicySets/WSReliableMessaging persistent/PolicyTypes/WSReliableMessaging/policy.xml").isFile());

		// reopened, the page reads the attachment and its binding back
		CollectAvailablePolicySetsCommand sets = new CollectAvailablePolicySetsCommand("com.ibm.ast.ws.service.policy.ui.policyset.category");
		sets.execute(null, null);
		List<EndPointObject> read = PolicyUtils.readClientPolicyAttachments(client, sets.getPolicySets());
		assertEquals("{urn:h}HelloService", read.get(0).getServiceName());
		assertEquals("bus1", ((WSReliableMessagingPolicy) read.get(0).getBindingConfigObjects().get("WSReliableMessaging")).getBusName());
	}

	/**
	 * Builds an enablement expression with one property test, parses it with DOM and evaluates it
	 * with the node's content as the default variable. forcePluginActivation lets the framework
	 * load the tester's plug-in rather than answer NOT_LOADED; only TRUE counts, so NOT_LOADED and
	 * FALSE both give false.
	 */
	static boolean supported(Object data) throws Exception {
		String test = "<enablement><test property=\"com.ibm.ast.ws.was61.policyset.ui.isSupported\" forcePluginActivation=\"true\"/></enablement>";
		org.w3c.dom.Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(test.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		return ExpressionConverter.getDefault().perform(e).evaluate(new EvaluationContext(null, data)) == EvaluationResult.TRUE;
	}

	@Test
	void onlyFeaturePackServicesOfAnApplicationAndThinClientsAreOffered() throws Exception {
		IProject inEar = Was61.webModule("InWeb61", "InEar61", "src/p/Echo.java", Was61.SERVICE);
		// A null ear leaves this web module outside any application, the one difference from
		// inEar.
		IProject alone = Was61.webModule("LoneWeb61", null, "src/p/Echo.java", Was61.SERVICE);
		IProject thin = client("ThinClient61", true), plain = client("PlainClient61", false);
		assertTrue(supported(Was61.node("jaxws.service", inEar).getContent(null)));
		assertFalse(supported(Was61.node("jaxws.service", alone).getContent(null)));
		assertTrue(supported(Was61.node("jaxws.client", thin).getContent(null)));
		assertFalse(supported(Was61.node("jaxws.client", plain).getContent(null)));
	}
}
