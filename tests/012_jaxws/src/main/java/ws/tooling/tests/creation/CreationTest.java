/*
 * Drives the JAX-WS tooling through the workbench: WS-I profile validation of a WSDL under changed
 * service policies, popup actions that open wizards or write deployment descriptors, and creation
 * commands configured through their setters and run directly. Each test builds its own project
 * through Creation or TestSupport, then checks the XML, the generated files or the statuses that
 * result. The helpers compliance and wsiProblems work as a pair: the first sets the per-project
 * policy states, and the second validates and keeps only the WS-I messages. The action helper
 * builds a popup contribution's delegate and feeds it a selection the way a menu would, and
 * HandlersTest reuses it.
 */
package ws.tooling.tests.creation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jst.ws.internal.consumption.ui.plugin.WebServiceConsumptionUIPlugin;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.eclipse.EnvironmentManager;
import org.eclipse.wst.validation.ValidationFramework;
import org.eclipse.wst.validation.ValidatorMessage;
import org.eclipse.wst.ws.internal.parser.wsil.WebServicesParser;
import org.eclipse.wst.ws.internal.wsrt.IWebServiceRuntimeChecker;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.jaxws.creation.command.GenerateIBMWSBndXMICommand;
import com.ibm.ast.ws.jaxws.creation.command.GenerateMultiPortServiceDDCommand;
import com.ibm.ast.ws.jaxws.creation.command.JAXWSWebServiceBinding;
import com.ibm.ast.ws.jaxws.creation.command.JAXWSWebServicePort;
import com.ibm.ast.ws.jaxws.creation.command.JAXWSWebServiceService;
import com.ibm.ast.ws.jaxws.creation.command.WsimportNonUIThreadCommand;
import com.ibm.ast.ws.jaxws.creation.ui.ddgen.GenerateServiceDDCommand;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.etools.webservice.was.ext.model.WscbndArtifactEdit;
import com.ibm.etools.webservice.wscbnd.PortQnameBinding;
import com.ibm.etools.webservice.wscbnd.ServiceRef;

import ws.tooling.tests.TestSupport;

/** 012_jaxws: the WS-I validators, the web service wizard actions, deployment descriptor generation, the wizard's commands. */
class CreationTest {
	/**
	 * Prefix shared by the two WS-I profile policy ids; compliance appends "12" or "20" to it,
	 * matching the "BP 1.2" and "BP 2.0" messages the validators produce.
	 */
	private static final String BP = "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsibp";

	/**
	 * Sets the state of both profile policies for project p only, by prefixing each argument, so
	 * "require" becomes "org.eclipse.wst.sug.require". The test shows the effect: require yields
	 * error severity, suggest yields warning, and ignore yields no message.
	 */
	private static void compliance(IProject p, String bp12, String bp20) {
		ServicePolicyPlatform.getInstance().getServicePolicy(BP + "12").getPolicyStateEnum(p).setCurrentItem("org.eclipse.wst.sug." + bp12);
		ServicePolicyPlatform.getInstance().getServicePolicy(BP + "20").getPolicyStateEnum(p).setCurrentItem("org.eclipse.wst.sug." + bp20);
	}

	/**
	 * Validates the file with the framework's default validators and returns "severity message"
	 * strings for WS-I messages only, so other validators' findings do not change the counts.
	 * String.valueOf turns an absent message into "null", which is skipped instead of throwing; an
	 * absent severity shows as -1.
	 */
	private static List<String> wsiProblems(IFile wsdl) throws Exception {
		List<String> problems = new ArrayList<String>();
		for (ValidatorMessage m : ValidationFramework.getDefault().validate(wsdl, null).getMessages())
			if (String.valueOf(m.getAttribute(IMarker.MESSAGE)).startsWith("WS-I"))
				problems.add(m.getAttribute(IMarker.SEVERITY, -1) + " " + m.getAttribute(IMarker.MESSAGE));
		return problems;
	}

	/**
	 * Checks that the profile messages appear only while the policies ask for them, and that they
	 * vanish again once both policies are set back to ignore.
	 */
	@Test
	void wsiBasicProfileValidatorsReportTheBindingNamespacesThePoliciesForbid() throws Exception {
		IProject p = TestSupport.createProject("wsi");
		// The replace inserts the soap12 prefix declaration right before the tns declaration and
		// changes nothing else, so it relies on Creation.WSDL containing "xmlns:tns=".
		IFile wsdl = Creation.write(p, "echo.wsdl", Creation.WSDL.replace("xmlns:tns=", "xmlns:soap12=\"http://schemas.xmlsoap.org/wsdl/soap12/\" xmlns:tns="));
		assertEquals(List.of(), wsiProblems(wsdl)); // both profiles ignored by default
		compliance(p, "require", "suggest");
		List<String> problems = wsiProblems(wsdl);
		// Two messages are expected, one per profile; problems.toString() is passed as the failure
		// message so a mismatch shows the whole list.
		assertEquals(2, problems.size(), problems.toString());
		// BP 1.2 is required, so its message carries error severity, and its full text is
		// compared.
		assertTrue(problems.contains(IMarker.SEVERITY_ERROR + " WS-I BP 1.2: The document declares the SOAP 1.2 binding namespace "
				+ "http://schemas.xmlsoap.org/wsdl/soap12/, which the Basic Profile 1.2 does not allow."), problems.toString());
		// BP 2.0 is only suggested, so its message is a warning. Only its prefix is checked, and
		// the order of the two messages is not fixed, hence the check of both positions.
		assertTrue(problems.get(0).startsWith(IMarker.SEVERITY_WARNING + " WS-I BP 2.0:") || problems.get(1).startsWith(IMarker.SEVERITY_WARNING + " WS-I BP 2.0:"));
		// Back to ignore for both: the next validation reads the new state and reports nothing.
		compliance(p, "ignore", "ignore");
		assertEquals(List.of(), wsiProblems(wsdl));
	}
	/** The action of that id of a plug-in's popup menus, as the menu of the selection runs it. */
	static IActionDelegate action(String id, Object selected) throws Exception {
		// Instantiates the class attribute of the popupMenus contribution with that id; the cast
		// throws if the class is not an action delegate.
		IActionDelegate action = (IActionDelegate) Creation.contribution("org.eclipse.ui.popupMenus", id).createExecutableExtension("class");
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Object contributions get an active part before they run. The Problems view is opened and
		// used as that part, with a null IAction.
		if (action instanceof IObjectActionDelegate)
			((IObjectActionDelegate) action).setActivePart(null, page.showView("org.eclipse.ui.views.ProblemView"));
		// selectionChanged receives a plain Action with no behaviour and a one-element selection,
		// which is what a menu passes before run.
		action.selectionChanged(new org.eclipse.jface.action.Action() {
		}, new StructuredSelection(selected));
		// The caller runs the delegate, inside Creation.withDialogs whenever a dialog has to be
		// answered.
		return action;
	}

	/**
	 * Opens the service wizard from a found service entry and the client wizard from a WSDL file,
	 * reads the first page's labels and closes the shell without finishing.
	 */
	@Test
	void wizardActionsOpenTheWebServiceWizardsOnTheSelection() throws Exception {
		IJavaProject jp = Creation.module("wizards", "jst.web", "2.5", "WebContent", "src/p/Echo.java", Creation.SERVICE);
		IFile wsdl = Creation.write(jp.getProject(), "WebContent/WEB-INF/wsdl/echo.wsdl", Creation.WSDL);
		// Array slots carry the labels out of the lambdas, which cannot assign a local variable.
		String[] page = new String[2];
		WSInfo service = Creation.found("jaxws.service", jp.getProject()).get(0);
		IActionDelegate server = action("com.ibm.ast.ws.jaxws.creation.ui.actions.WSInfoWebServiceWizardPopupAction", service);
		Creation.withDialogs(() -> server.run(null), shell -> {
			// The labels are read before close, while the shell's widgets still exist.
			page[0] = Creation.labels(shell);
			shell.close();
		});
		assertTrue(page[0].contains("Starting point: " + jp.findType("p.Echo")), page[0]); // the Services view entry made its Java type

		// Stores a different runtime in the shared consumption context first. The last assertion
		// shows that the client wizard displays its own runtime and leaves this stored setting as
		// it was.
		WebServiceConsumptionUIPlugin.getInstance().getServerRuntimeContext().setRuntimeId("other.runtime");
		IActionDelegate client = action("com.ibm.ast.ws.jaxws.creation.ui.actions.WebServiceClientWizardPopupAction", wsdl);
		Creation.withDialogs(() -> client.run(null), shell -> {
			page[1] = Creation.labels(shell);
			shell.close();
		});
		assertTrue(page[1].contains("Starting point: " + wsdl), page[1]);
		assertTrue(page[1].contains("Web service runtime: com.ibm.ast.ws.jaxws.WasWebServiceRT"), page[1]);
		assertEquals("other.runtime", WebServiceConsumptionUIPlugin.getInstance().getServerRuntimeContext().getRuntimeId());
	}

	/**
	 * Runs the deployment-descriptor action on a web service, a web client and an EJB client, and
	 * checks the XML each run writes.
	 */
	@Test
	void generateDDActionAddsThePortComponentOrTheServiceRef() throws Exception {
		IJavaProject web = Creation.module("ddweb", "jst.web", "2.5", "WebContent", "src/p/Echo.java", Creation.SERVICE, "src/c/Echo.java", Creation.SEI,
				"src/c/EchoService.java", Creation.CLIENT, "WebContent/WEB-INF/wsdl/echo.wsdl", Creation.WSDL);
		IProject p = web.getProject();
		WSInfo service = Creation.found("jaxws.service", p).get(0);
		action("com.ibm.ast.ws.jaxws.creation.ui.ddgen.GenerateDDAction", service).run(null);
		String wsdd = Creation.read(p, "WebContent/WEB-INF/webservices.xml");
		// A 2.5 web module gets webservices.xml at version 1.2; the 3.0 module in the multi-port
		// test gets 1.3.
		assertTrue(wsdd.contains("version=\"1.2\""), wsdd);
		// The regex also checks element order: description name, port component name, then the
		// service and port QNames with the urn:echo prefix, MTOM off, and finally the servlet link
		// to the class.
		assertTrue(wsdd.matches("(?s).*<webservice-description-name>EchoService</webservice-description-name>.*<port-component-name>Echo</port-component-name>"
				+ ".*<wsdl-service xmlns:pfx=\"urn:echo\">pfx:EchoService</wsdl-service>.*<wsdl-port xmlns:pfx=\"urn:echo\">pfx:EchoPort</wsdl-port>"
				+ ".*<enable-mtom>false</enable-mtom>.*<servlet-link>p.Echo</servlet-link>.*"), wsdd);
		// a second run finds the port component linked to the class and changes nothing
		GenerateServiceDDCommand again = new GenerateServiceDDCommand();
		// A new command is given the same ServiceData adapter and run directly, without the
		// action. INFO, not OK, is its outcome when the link is already present.
		again.setSelected(service.getAdapter(ServiceData.class));
		assertEquals(IStatus.INFO, again.execute(null, null).getSeverity());
		assertEquals(wsdd, Creation.read(p, "WebContent/WEB-INF/webservices.xml"));

		// the client's project has no web.xml: it is created, at the version of the web module; the client's WSDL is in the module
		action("com.ibm.ast.ws.jaxws.creation.ui.ddgen.GenerateDDAction", Creation.found("jaxws.client", p).get(0)).run(null);
		// The created web.xml uses the javaee namespace at version 2.5. Its service-ref holds the
		// ref name, the service class, the WSDL path relative to the content folder, the service
		// QName and a port reference to the SEI c.Echo.
		String webXml = Creation.read(p, "WebContent/WEB-INF/web.xml");
		assertTrue(webXml.matches("(?s)<\\?xml.*<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\".*version=\"2.5\".*<service-ref>"
				+ "\\s*<service-ref-name>service/EchoService</service-ref-name>\\s*<service-interface>c.EchoService</service-interface>\\s*<wsdl-file>WEB-INF/wsdl/echo.wsdl</wsdl-file>"
				+ "\\s*<service-qname xmlns:pfx=\"urn:echo\">pfx:EchoService</service-qname>\\s*<port-component-ref>"
				+ "\\s*<service-endpoint-interface>c.Echo</service-endpoint-interface>.*"), webXml);

		// in an EJB module the service ref goes to the bean chosen, in the place the schema gives it
		IJavaProject ejb = Creation.module("ddejb", "jst.ejb", "3.0", "ejbModule", "src/c/Echo.java", Creation.SEI, "src/c/EchoService.java", Creation.CLIENT,
				"ejbModule/META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\"><enterprise-beans>"
						+ "<session><ejb-name>First</ejb-name></session><session><ejb-name>Second</ejb-name><ejb-class>b.Second</ejb-class>"
						+ "<security-identity><use-caller-identity/></security-identity></session></enterprise-beans></ejb-jar>");
		// This module has two beans to choose from, so the action runs inside withDialogs and the
		// lambda makes the choice.
		IActionDelegate ejbAction = action("com.ibm.ast.ws.jaxws.creation.ui.ddgen.GenerateDDAction", Creation.found("jaxws.client", ejb.getProject()).get(0));
		Creation.withDialogs(() -> ejbAction.run(null), dialog -> {
			org.eclipse.swt.widgets.Table beans = (org.eclipse.swt.widgets.Table) Creation.find(dialog, org.eclipse.swt.widgets.Table.class);
			// Row 1 is the bean the assertion below expects, Second. SWT's setSelection fires no
			// event, so the Selection event is sent by hand for the dialog to see the choice.
			beans.setSelection(1);
			beans.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
			Creation.press(dialog, "OK");
		});
		String ejbJar = Creation.read(ejb.getProject(), "ejbModule/META-INF/ejb-jar.xml");
		// The ref is placed inside Second, after ejb-class and before security-identity, which is
		// the order the ejb-jar schema requires; First stays empty.
		assertTrue(ejbJar.matches("(?s).*<ejb-name>First</ejb-name>\\s*</session>\\s*<session>\\s*<ejb-name>Second</ejb-name>\\s*<ejb-class>b.Second</ejb-class>"
				+ "\\s*<service-ref>.*<service-ref-name>service/EchoService</service-ref-name>.*</service-ref>\\s*<security-identity>.*"), ejbJar);
	}

	/**
	 * Builds EchoService in urn:echo with the given WSDL location and a single binding,
	 * implemented by p.EchoImpl, that has two ports, EchoPort and EchoPort2.
	 */
	private static JAXWSWebServiceService echoService(String wsdl) {
		JAXWSWebServiceService service = new JAXWSWebServiceService(new QName("urn:echo", "EchoService"));
		service.setWsdlLocation(wsdl);
		JAXWSWebServiceBinding binding = new JAXWSWebServiceBinding();
		binding.getImplementationBeans().add("p.EchoImpl");
		binding.getPorts().add(new JAXWSWebServicePort(new QName("urn:echo", "EchoPort")));
		binding.getPorts().add(new JAXWSWebServicePort(new QName("urn:echo", "EchoPort2")));
		service.getBindings().add(binding);
		return service;
	}

	/**
	 * Covers a web module with multiport HTTP and a custom implementation name for one port, then
	 * the same command pointed at an EJB module and run twice.
	 */
	@Test
	void multiPortServiceDDCommandDescribesEachPortOnce() throws Exception {
		IProject web = Creation.module("multiport", "jst.web", "3.0", "WebContent").getProject();
		GenerateMultiPortServiceDDCommand command = new GenerateMultiPortServiceDDCommand();
		command.setProject(web);
		JAXWSWebServiceService service = echoService("WEB-INF/wsdl/echo.wsdl");
		service.setMultiportHttp(true);
		command.setServices(Arrays.asList(service));
		// The map is keyed by port local name and copied into a Hashtable, which is the type the
		// setter takes. Traced through the assertion below: EchoPort2 links to p.Custom, while
		// EchoPort, which has no entry, links to p.EchoPortImpl.
		command.setCustomizedImplName(new java.util.Hashtable<String, String>(java.util.Map.of("EchoPort2", "Custom")));
		assertTrue(command.execute(null, null).isOK());
		String wsdd = Creation.read(web, "WebContent/WEB-INF/webservices.xml");
		assertTrue(wsdd.contains("version=\"1.3\""), wsdd);
		assertTrue(wsdd.matches("(?s).*<webservice-description-name>EchoService</webservice-description-name>\\s*<wsdl-file>WEB-INF/wsdl/echo.wsdl</wsdl-file>"
				+ ".*<port-component-name>EchoPort</port-component-name>.*<servlet-link>p.EchoPortImpl</servlet-link>"
				+ ".*<port-component-name>EchoPort2</port-component-name>.*<servlet-link>p.Custom</servlet-link>.*"), wsdd);

		// in an EJB module a port component is found again by its stateless bean: a second run changes it in place
		IProject ejb = Creation.module("multiportejb", "jst.ejb", "3.0", "ejbModule").getProject();
		// The same command and services are retargeted at the EJB project: the first run writes
		// the descriptor, and the second finds both ports and returns INFO.
		command.setProject(ejb);
		assertTrue(command.execute(null, null).isOK());
		assertEquals(IStatus.INFO, command.execute(null, null).getSeverity());
		wsdd = Creation.read(ejb, "ejbModule/META-INF/webservices.xml");
		// Splitting on the opening tag and subtracting one counts port components: two ports, with
		// no duplicates after the rerun.
		assertEquals(2, wsdd.split("<port-component>").length - 1, wsdd);
		// In the EJB module the port is linked to a bean instead of a servlet, for example
		// EchoPort2Stateless for EchoPort2.
		assertTrue(wsdd.contains("<ejb-link>EchoPort2Stateless</ejb-link>"), wsdd);
	}

	/**
	 * Without multiport or custom names, the second run in a web module must still find both ports
	 * and add no more port components.
	 */
	@Test
	void multiPortServiceDDCommandFindsTheWebPortsAgainOnASecondRun() throws Exception {
		IProject web = Creation.module("multiportagain", "jst.web", "3.0", "WebContent").getProject();
		GenerateMultiPortServiceDDCommand command = new GenerateMultiPortServiceDDCommand();
		command.setProject(web);
		command.setServices(Arrays.asList(echoService("WEB-INF/wsdl/echo.wsdl")));
		assertTrue(command.execute(null, null).isOK());
		assertEquals(IStatus.INFO, command.execute(null, null).getSeverity());
		String wsdd = Creation.read(web, "WebContent/WEB-INF/webservices.xml");
		assertEquals(2, wsdd.split("<port-component>").length - 1, wsdd);
	}

	/**
	 * The service gets a second binding whose only port is absent from the WSDL. The run without a
	 * server id fails and leaves the bindings alone. The run with one completes, drops the binding
	 * that got no SEI and rewrites how the generated service class locates its WSDL.
	 */
	@Test
	void wsimportCommandFillsTheServicesFromTheWsdlWhenTheToolRanOutside() throws Exception {
		IProject p = TestSupport.createProject("wsimport", org.eclipse.jdt.core.JavaCore.NATURE_ID);
		IFile wsdl = Creation.write(p, "echo.wsdl", Creation.WSDL);
		JAXWSWebServiceService service = echoService("echo.wsdl");
		JAXWSWebServiceBinding unknown = new JAXWSWebServiceBinding();
		unknown.getPorts().add(new JAXWSWebServicePort(new QName("urn:echo", "NotInTheWsdl")));
		service.getBindings().add(unknown);
		WsimportNonUIThreadCommand command = new WsimportNonUIThreadCommand();
		command.setEnvironment(EnvironmentManager.getNewEnvironment());
		command.setProject(p);
		command.setServices(new ArrayList<JAXWSWebServiceService>(Arrays.asList(service)));
		command.setWsdlURI(wsdl.getLocationURI().toString());
		command.setWebServicesParser(new WebServicesParser());
		// Generated sources go to the gen folder under the project's file system location, from
		// where they are read back below.
		command.setOutputSrcLocation(p.getLocation().append("gen").toOSString());
		command.setCopyWSDL(true);
		command.setWsdlLocationURL("WEB-INF/wsdl/echo.wsdl");
		// no emitter serves a Java project without a server: the error stops the command
		assertEquals(IStatus.ERROR, command.execute(null, null).getSeverity());
		// The failed run left both bindings in place.
		assertEquals(2, service.getBindings().size());

		// The server id is what the earlier run lacked.
		command.setServerFactoryId("com.ibm.ws.ast.st.v85.server.creationtest");
		assertTrue(command.execute(null, null).isOK()); // the tool's warning is reported, the command goes on
		assertEquals(1, service.getBindings().size()); // the binding of no SEI is dropped
		// The remaining binding received the SEI c.Echo, and the service QName maps to the
		// generated class c.EchoService.
		assertEquals("c.Echo", service.getBindings().get(0).getSei());
		assertEquals("c.EchoService", command.getWsdlGeneratedServiceClassNameMap().get(new QName("urn:echo", "EchoService")));
		String generated = new String(java.nio.file.Files.readAllBytes(p.getLocation().append("gen/c/EchoService.java").toFile().toPath()));
		// The generated class no longer resolves its WSDL against a base URL; it loads it through
		// getResource with the location given to setWsdlLocationURL.
		assertFalse(generated.contains("baseUrl"), generated);
		assertTrue(generated.contains("url = c.EchoService.class.getResource(\"WEB-INF/wsdl/echo.wsdl\");"), generated);
	}

	/**
	 * Writes client binding entries for the EchoService client. For the first server id nothing is
	 * written; for the v85 base id the command writes a service ref with an endpoint binding, and
	 * a rerun updates them in place.
	 */
	@Test
	void ibmClientBindingNamesTheServiceRefAndItsEndpoint() throws Exception {
		IJavaProject jp = Creation.module("wscbnd", "jst.web", "2.5", "WebContent", "src/c/Echo.java", Creation.SEI, "src/c/EchoService.java", Creation.CLIENT);
		IProject p = jp.getProject();
		IFile wsdl = Creation.write(p, "WebContent/WEB-INF/wsdl/echo.wsdl", Creation.WSDL);
		GenerateIBMWSBndXMICommand command = new GenerateIBMWSBndXMICommand();
		command.setProject(p);
		command.setServiceClassId(jp.findType("c.EchoService"));
		command.setWsdlURI(wsdl.getLocationURI().toString());
		command.setWebServicesParser(new WebServicesParser());
		command.setServerFactoryId("com.ibm.ws.st.server.liberty");
		assertTrue(command.execute(null, null).isOK());
		assertFalse(p.getFile("WebContent/WEB-INF/ibm-webservicesclient-bnd.xmi").exists()); // nothing for the lightweight server

		// Client DD generation is switched on together with the server change, and WARNING is the
		// command's outcome here.
		command.setServerFactoryId("com.ibm.ws.ast.st.v85.server.base");
		command.setGenWSDDClient(true);
		command.setEnvironment(EnvironmentManager.getNewEnvironment());
		assertEquals(IStatus.WARNING, command.execute(null, null).getSeverity());
		// The result is ignored; the assertions below show the rerun kept one service ref with one
		// port binding instead of adding copies.
		command.execute(null, null); // a second run updates the entries it made
		// The artifact edit is opened for read and must be disposed, hence the finally block.
		WscbndArtifactEdit edit = WscbndArtifactEdit.getWSCBNDArtifactEditForRead(p);
		try {
			assertEquals(1, edit.getClientBinding().getServiceRefs().size());
			ServiceRef ref = (ServiceRef) edit.getClientBinding().getServiceRefs().get(0);
			assertEquals("service/EchoService", ref.getServiceRefLink());
			assertEquals(1, ref.getPortQnameBindings().size());
			PortQnameBinding port = (PortQnameBinding) ref.getPortQnameBindings().get(0);
			// The port QName is stored as two fields: the local-name link and the namespace link.
			assertEquals("EchoPort", port.getPortQnameLocalNameLink());
			assertEquals("urn:echo", port.getPortQnameNamespaceLink());
			assertEquals("http://localhost:9080/echo/EchoService2", port.getOverriddenEndpointURI()); // the last port's address
		} finally {
			edit.dispose();
		}
	}

	/**
	 * Looks up the runtime checker from the serviceRuntimes extension by runtimeId, then checks
	 * the project pairing and server/template compatibility rules.
	 */
	@Test
	void runtimeCheckerRefusesOneProjectForServiceAndClient() throws Exception {
		IWebServiceRuntimeChecker checker = null;
		for (org.eclipse.core.runtime.IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.jst.ws.consumption.ui.serviceRuntimes"))
			if ("com.ibm.ast.ws.jaxws.WasWebServiceRT".equals(e.getAttribute("runtimeId")))
				checker = (IWebServiceRuntimeChecker) e.createExecutableExtension("runtimeChecker");
		// A service project and a client project whose names differ only in case ("Svc" and "svc")
		// are refused with ERROR, while "Client" passes, so the comparison ignores case.
		assertEquals(IStatus.ERROR, checker.checkServiceClientCompatibility(false, null, "Svc", false, null, "svc").getSeverity());
		assertTrue(checker.checkServiceClientCompatibility(false, null, "Svc", false, null, "Client").isOK());
		// A plain web template on the base server is accepted.
		assertTrue(checker.checkRuntimeCompatibility("com.ibm.ws.ast.st.v85.server.base", null, "Plain", "template.jst.web", null).isOK());
		IStatus liberty = checker.checkRuntimeCompatibility("com.ibm.ws.st.server.liberty", null, "Bundle", "template.osgi.bundle", null);
		assertEquals(IStatus.ERROR, liberty.getSeverity()); // an OSGi bundle project on the lightweight server needs the OSGi tools
		assertEquals(com.ibm.ast.ws.jaxws.creation.ui.messages.Messages.MSG_OSGI_TOOLS_NOT_INSTALLED, liberty.getMessage());
	}
}
