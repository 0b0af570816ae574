/*
 * Exercises the private UDDI registry types through their operation fragments and through the new
 * wizard, against a server folder built once for the class. The setup writes the server's files
 * and scripts, copies Derby in, creates runtimes on the folder, stores node and security objects
 * over the admin client and registers the UDDI node MBean. Before each test the database folder,
 * both logs, the db2 failure file and the installing server are reset. The value set list and the
 * admin configuration carry over between tests.
 */
package ws.tooling.tests.uddi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.xml.rpc.Stub;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.core.data.DataFlowManager;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragmentEngine;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;
import org.eclipse.wst.common.environment.EnvironmentService;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.uddi.v3.schema.api.Find_tModel;
import org.uddi.v3.schema.api.Name;
import org.uddi.v3.schema.api.TModelList;
import org.uddi.v3.wsdl.UDDI_Inquiry_PortType;
import org.uddi.v3.wsdl.UDDI_ServiceLocator;

import com.ibm.ast.ws.uddi.registry.command.BuildCategorySchemaCommand;
import com.ibm.ast.ws.uddi.registry.command.CreateUDDIDB2DatabaseCommand;
import com.ibm.ast.ws.uddi.registry.command.ExecuteCommandLine;
import com.ibm.ast.ws.uddi.registry.command.RemoveUDDIDB2DatabaseCommand;
import com.ibm.ast.ws.uddi.registry.datamodel.Category;
import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.widgets.PrivateUDDIConfigWidgetForCloudscape;
import com.ibm.ast.ws.uddi.registry.widgets.PrivateUDDIConfigWidgetForDB2;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;
import com.ibm.ast.ws.uddi.registry.v9.command.CreateUDDIServerConfigurationCommand;
import com.ibm.ast.ws.uddi.registry.v9.command.RemoveUDDIServerConfigurationCommand;
import com.ibm.uddi.v3.management.ValueSetStatus;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;

import ws.tooling.tests.TestSupport;

/**
 * 037-039: the private UDDI registry types, as the registry contributes them, run their deploy, update and remove
 * fragments against a stand-in server folder: profile AppSrv01 (node01, server1, SOAP port 8880, web port 9080),
 * a wsadmin.sh that logs its arguments and creates the default database with Derby, a UDDI node MBean, and its
 * configuration over the admin client; the server's DB2 script and a db2 command (in the folder host/run puts on the
 * PATH) that logs its arguments and fails the call written in db2/fail.
 */
class PrivateUDDIRegistryTest {
	/** The UDDI node of the stand-in server: the value sets loaded into it. */
	public interface UddiNodeMBean {
		void setDefaultTier(String tier);

		void loadValueSet(String dataFile, String key);

		void unloadValueSet(String key);

		void updateValueSet(ValueSetStatus status);
	}

	/**
	 * Filled and emptied by the MBean's load and unload calls and never cleared, so tests check
	 * for their own keys rather than for its size.
	 */
	static final List<String> valueSets = new ArrayList<>();
	static final ObjectName NODE = name("WebSphere:type=UddiNode,name=test");
	/**
	 * Set once in the class setup: the server folder, its AppSrv01 profile, and the folder holding
	 * the db2 command and its log.
	 */
	static Path was, profile, db2;

	/**
	 * Wraps the checked exception of ObjectName so the name can initialise a static field.
	 */
	static ObjectName name(String n) {
		try {
			return new ObjectName(n);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	@BeforeAll
	static void server() throws Exception {
		was = Files.createTempDirectory("was");
		profile = was.resolve("profiles/AppSrv01");
		// createDirectories returns the server1 folder, and two getParent calls step back to
		// nodes/node01, where the server index goes.
		Path node = Files.createDirectories(profile.resolve("config/cells/cell01/nodes/node01/servers/server1")).getParent().getParent();
		Files.writeString(node.resolve("serverindex.xml"), "<ServerIndex><serverEntries serverName=\"server1\">"
				+ "<specialEndpoints endPointName=\"SOAP_CONNECTOR_ADDRESS\"><endPoint host=\"localhost\" port=\"8880\"/></specialEndpoints>"
				+ "<specialEndpoints endPointName=\"WC_defaulthost\"><endPoint host=\"localhost\" port=\"9080\"/></specialEndpoints>"
				+ "</serverEntries></ServerIndex>");
		// Two levels up from the node folder is the cell folder, cell01.
		Files.writeString(node.resolve("../../security.xml"), "<security enabled=\"false\"/>");
		// The script logs every call to wsadmin.log, one level above its own folder. Only a
		// uddiDeploy.jacl call with a separate default argument also creates the Derby database,
		// under the named profile or, when none is given, under the first profile. That call takes
		// its classes from the -wsadmin_classpath folder.
		Files.writeString(Files.createDirectories(was.resolve("bin")).resolve("wsadmin.sh"), String.join("\n",
				"WAS=$(cd .. && pwd); echo \"$*\" >> \"$WAS/wsadmin.log\"",
				"case \"$*\" in *uddiDeploy.jacl*' default '*)",
				"  while [ $# -gt 0 ]; do case \"$1\" in -wsadmin_classpath) cp=$2;; -profileName) prof=$2;; esac; shift; done",
				"  [ -n \"$prof\" ] || prof=$(ls \"$WAS/profiles\" | head -1)",
				"  java -cp \"$cp/*\" \"-Dij.connection.uddi=jdbc:derby:$WAS/profiles/$prof/databases/com.ibm.uddi;create=true\" org.apache.derby.tools.ij < /dev/null;;",
				"esac", ""));
		File derby = FileLocator.getBundleFileLocation(Platform.getBundle("derby")).get();
		// Each Derby jar next to the derby bundle is copied into both library folders,
		// cloudscape/lib and derby/lib.
		for (String lib : new String[] { "cloudscape/lib", "derby/lib" })
			for (File jar : derby.getParentFile().listFiles((d, n) -> n.startsWith("derby")))
				Files.copy(jar.toPath(), Files.createDirectories(was.resolve(lib)).resolve(jar.getName()));
		// A version 6 runtime and a version 9 runtime, both located at the same server folder.
		for (String type : new String[] { "com.ibm.ws.ast.st.runtime.v60", "com.ibm.ws.ast.st.runtime.v90" }) {
			IRuntimeWorkingCopy rt = ServerCore.findRuntimeType(type).createRuntime(null, null);
			rt.setLocation(new org.eclipse.core.runtime.Path(was.toString()));
			rt.save(true, null);
		}
		Files.writeString(Files.createDirectories(was.resolve("UDDIReg/databaseScripts")).resolve("uddi.sql"), "CREATE TABLE T (C INT);");
		// The db2 folder sits beside the configuration area rather than inside the temporary
		// server folder.
		db2 = Path.of(Platform.getConfigurationLocation().getURL().getPath()).getParent().resolve("db2");
		Path cmd = Files.createDirectories(db2.resolve("bin")).resolve("db2");
		// The command appends its arguments to db2.log and exits with 4 when they match the text
		// of the fail file exactly; otherwise it exits with 0.
		Files.writeString(cmd, "echo \"$*\" | tee -a " + db2 + "/db2.log; [ \"$*\" = \"$(cat " + db2 + "/fail 2>/dev/null)\" ] && exit 4; exit 0\n");
		cmd.toFile().setExecutable(true);
		// Node node01 and a Security object are stored on port 8880 once for the class; the 8881
		// test creates its own.
		ConfigServiceProxy config = config("8880");
		Session s = new Session();
		config.createConfigData(s, null, "Node", "Node", attributes("name", "node01"));
		config.createConfigData(s, null, "Security", "Security", new AttributeList());
		config.save(s, false);
		// Registered under NODE in the platform MBean server; only loadValueSet and unloadValueSet
		// keep state, in valueSets.
		ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(new UddiNodeMBean() {
			public void setDefaultTier(String tier) {
			}

			public void loadValueSet(String dataFile, String key) {
				valueSets.add(key);
			}

			public void unloadValueSet(String key) {
				valueSets.remove(key);
			}

			public void updateValueSet(ValueSetStatus status) {
			}
		}, UddiNodeMBean.class), NODE);
	}

	@AfterAll
	static void stop() throws Exception {
		// Unregistered so the fixed name NODE does not stay registered in the platform server
		// after the class.
		ManagementFactory.getPlatformMBeanServer().unregisterMBean(NODE);
	}

	@BeforeEach
	void clean() throws Exception {
		// Sorted in reverse so every file is deleted before the folder holding it, since
		// File.delete fails on a folder that is not empty.
		if (Files.exists(profile.resolve("databases")))
			try (Stream<Path> s = Files.walk(profile.resolve("databases"))) {
				s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		Files.deleteIfExists(was.resolve("wsadmin.log"));
		Files.deleteIfExists(db2.resolve("db2.log"));
		Files.deleteIfExists(db2.resolve("fail"));
		// Reset so that a server set by an earlier test does not carry over.
		WebServiceUDDIRegistryPlugin.getInstance().getInstalledRegistryContext().setInstallingServer(null);
	}

	/**
	 * Creates the registry type whose contributed class name ends with the simple name; the first
	 * match is used, and an AssertionError naming it is thrown when none matches.
	 */
	static WASPrivateUDDIRegistryType type(String simpleName) throws Exception {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.ast.ws.uddi.registry.PrivateUDDIRegistryType"))
			if (e.getAttribute("class").endsWith(simpleName))
				return (WASPrivateUDDIRegistryType) e.createExecutableExtension("class");
		throw new AssertionError(simpleName);
	}

	/** Runs an operation of the type as its wizard does: its page, its fragment and its data mappings. */
	static IStatus run(WASPrivateUDDIRegistryType type, byte operation, IServer server, Category... categories) {
		WidgetRegistry widgets = new WidgetRegistry();
		type.registerWidgetMappings(widgets);
		// The page comes from the factory the type registered, so each type supplies its own page;
		// it is cast to the Cloudscape page, and the DB2 page also takes a user ID and password.
		PrivateUDDIConfigWidgetForCloudscape page = (PrivateUDDIConfigWidgetForCloudscape) widgets.getFactory("PrivateUDDIConfigPageWidget").create();
		// The controls need a parent shell; it is disposed in finally whether or not the fragment
		// succeeds.
		Shell shell = new Shell();
		try {
			page.addControls(shell, null);
			page.setServer(server);
			page.setCategories(categories);
			page.setLaunchWSExplorer(false);
			if (page instanceof PrivateUDDIConfigWidgetForDB2) {
				((PrivateUDDIConfigWidgetForDB2) page).setUserID("db2admin");
				((PrivateUDDIConfigWidgetForDB2) page).setPassword("secret");
			}
			DataFlowManager flow = new DataFlowManager();
			type.registerDataMappings(flow);
			// The fragment for the operation runs with the data mappings of the type, and both the
			// page and the type are added as data objects for those mappings to read from and
			// write to.
			CommandFragmentEngine engine = new CommandFragmentEngine(type.getFragment(operation), flow, EnvironmentService.getEclipseConsoleEnvironment());
			engine.addDataObject(page);
			engine.addDataObject(type);
			return engine.run(new NullProgressMonitor());
		} finally {
			shell.dispose();
		}
	}

	static Category colors() throws Exception {
		Path data = Files.createTempFile("colors", ".txt");
		// Each line is code#name#parent, with a blank line in between. Crimson names red as its
		// parent, and its quoted name doubles the inner quotes. The deploy test expects it saved
		// as Crimson &quot;deep&quot; red, nested under red.
		Files.writeString(data, "red#Red#\n\ncrimson#\"Crimson \"\"deep\"\" red\"#red\nblue#Blue#\n");
		return new Category("Colors", data.toString(), "Colors");
	}

	static Category sizes() throws Exception {
		// A one-line category file; Files.writeString returns the path it wrote, which serves as
		// the data file.
		return new Category("Sizes", Files.writeString(Files.createTempFile("sizes", ".txt"), "s#Small#\n").toString(), "Sizes");
	}

	static int tModelsNamed(String name) throws Exception {
		// The inquiry endpoint is set to port 9080, the web port in the server index.
		UDDI_Inquiry_PortType inquiry = new UDDI_ServiceLocator().getUDDI_Inquiry_Port();
		((Stub) inquiry)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, "http://localhost:9080/uddiv3soap/services/UDDI_Inquiry_Port");
		Find_tModel find = new Find_tModel();
		find.setName(new Name());
		find.getName().set_value(name);
		TModelList list = inquiry.find_tModel(find);
		// A list with no tModel infos counts as zero matches.
		return list.getTModelInfos() == null ? 0 : list.getTModelInfos().getTModelInfo().length;
	}

	static String saved(String kind, String id) throws Exception {
		// Characters other than letters, digits, underscore, dot and dash become underscores, so
		// an ID such as a:b/c reads a_b_c.xml under registry/kind.
		return Files.readString(Path.of(Platform.getStateLocation(Platform.getBundle("org.eclipse.wst.ws"))
				.append("registry/" + kind + "/" + id.replaceAll("[^\\w.-]", "_") + ".xml").toOSString()));
	}

	@Test
	void deployOnV6WithCloudscapeCreatesTheDatabaseStartsTheRegistryAndPublishesTheCategories() throws Exception {
		WASPrivateUDDIRegistryType type = type("WASV6PrivateUDDIRegistryForCloudscape");
		Category colors = colors();
		IStatus status = run(type, WASPrivateUDDIRegistryType.OP_DEPLOY, null, colors);
		assertTrue(status.isOK(), status.toString());
		String log = Files.readString(was.resolve("wsadmin.log"));
		// The default argument in this call is what makes the wsadmin script create the Derby
		// database checked next.
		assertTrue(log.contains("-f uddiDeploy.jacl node01 server1 default -port 8880"), log);
		assertTrue(log.contains("startApplication UDDIRegistry.node01.server1"), log);
		assertTrue(new File(profile.toFile(), "databases/com.ibm.uddi/service.properties").exists());
		assertTrue(type.isPrivateUDDIRegistryInstalled());
		assertEquals(1, tModelsNamed("Colors"));
		assertTrue(colors.getKey().startsWith("uddi:") && valueSets.contains(colors.getKey()));
		// Properties files escape a colon in a value with a backslash, so the key uddi:x is stored
		// as uddi\:x.
		assertTrue(Files.readString(profile.resolve("databases/com.ibm.uddi/categories/Colors.properties")).contains("wsad.categoryKey=" + colors.getKey().replace(":", "\\:")));
		assertEquals("http://localhost:9080/uddisoap/inquiryapi", type.getInquiryAPI());
		String taxonomy = saved("taxonomies", "Colors");
		// White space is removed first so the match does not depend on how the XML is indented.
		assertTrue(taxonomy.replaceAll("\\s", "").matches(".*<categorycode=\"red\"name=\"Red\"><categorycode=\"crimson\"name=\"Crimson&quot;deep&quot;red\"/></category><categorycode=\"blue\".*"), taxonomy);
		assertTrue(saved("registries", type.getID()).contains("discoveryURL=\"http://localhost:9080/uddisoap/inquiryapi\""));
	}

	@Test
	void theUpdatePageListsTheCategoriesSavedAtDeploy() throws Exception {
		WASPrivateUDDIRegistryType type = type("WASV6PrivateUDDIRegistryForCloudscape");
		assertTrue(run(type, WASPrivateUDDIRegistryType.OP_DEPLOY, null, colors(), sizes()).isOK());
		// Both categories deployed in one run are listed by the update page.
		assertEquals(Set.of("Colors", "Sizes"), updatePageCategories(type));
	}

	/** The categories that the wizard's Update categories page of the type lists, reached with Next. */
	static Set<String> updatePageCategories(WASPrivateUDDIRegistryType type) throws Exception {
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry().findWizard("org.eclipse.jst.ws.uddiregistry.wizard").createWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		Dialog dialog = new Dialog(wizard);
		dialog.open();
		try {
			// The first list on the first page holds the registry type names.
			org.eclipse.swt.widgets.List types = widgets(dialog.getCurrentPage().getControl(), org.eclipse.swt.widgets.List.class).get(0);
			types.select(types.indexOf(type.getName()));
			// Only the button labelled Update categories is selected, and every other button is
			// cleared.
			for (Button b : widgets(dialog.getCurrentPage().getControl(), Button.class))
				b.setSelection(b.getText().equals("Update categories"));
			// select sends no Selection event, so one is sent by hand for the page to react to the
			// choice.
			types.notifyListeners(SWT.Selection, new Event());
			dialog.next();
			Table table = widgets(dialog.getCurrentPage().getControl(), Table.class).get(0);
			// The first column of each row is collected as a set, so the order of the rows does
			// not matter.
			return Stream.of(table.getItems()).map(i -> i.getText(0)).collect(Collectors.toSet());
		} finally {
			dialog.close();
		}
	}

	/** The controls of that class under the control, in the order of the page. */
	static <T> List<T> widgets(Control control, Class<T> type) {
		// Depth first: a control comes before its children, and children come in the order
		// getChildren returns them.
		List<T> found = new ArrayList<>();
		if (type.isInstance(control))
			found.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				found.addAll(widgets(child, type));
		return found;
	}

	static String db2Log() throws Exception {
		return Files.readString(db2.resolve("db2.log"));
	}

	/** The configuration of the stand-in server of that SOAP port. */
	static ConfigServiceProxy config(String port) throws Exception {
		Properties p = new Properties();
		p.setProperty("type", "SOAP");
		p.setProperty("host", "localhost");
		p.setProperty("port", port);
		return new ConfigServiceProxy(AdminClientFactory.createAdminClient(p));
	}

	static int dataSources() throws Exception {
		return config("8880").queryConfigObjects(new Session(), null, ConfigServiceHelper.createObjectName(null, "DataSource", "UDDI.datasource"), null).length;
	}

	/** The wizard's dialog, whose Next and Finish buttons the test presses as a user does. */
	static class Dialog extends WizardDialog {
		Dialog(IWizard wizard) {
			super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			// With blocking off, open returns at once and the test drives the pages itself.
			setBlockOnOpen(false);
		}

		void next() {
			TestSupport.next(this);
		}

		void finish() {
			TestSupport.finish(this);
		}
	}

	@Test
	void theNewWizardDeploysARegistryOfTheChosenTypeOnV6WithDB2() throws Exception {
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry().findWizard("org.eclipse.jst.ws.uddiregistry.wizard").createWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		Dialog dialog = new Dialog(wizard);
		dialog.open();
		// Declared outside try so its error message can be checked after the dialog has closed.
		IWizardPage page;
		try {
			org.eclipse.swt.widgets.List types = widgets(dialog.getCurrentPage().getControl(), org.eclipse.swt.widgets.List.class).get(0);
			assertFalse(dialog.getCurrentPage().isPageComplete());
			// The entry is picked by its label; the page is not complete before a type is chosen.
			types.select(types.indexOf("Private UDDI registry on an Application Server v6 with DB2"));
			types.notifyListeners(SWT.Selection, new Event());
			dialog.next();
			page = dialog.getCurrentPage();
			List<Text> texts = widgets(page.getControl(), Text.class);
			texts.get(0).setText("db2admin");
			texts.get(1).setText("secret");
			// Every check box is cleared, whatever its label.
			for (Button b : widgets(page.getControl(), Button.class))
				if ((b.getStyle() & SWT.CHECK) != 0)
					b.setSelection(false);
			dialog.finish();
		} finally {
			// Finish may already have closed the dialog, leaving no shell.
			if (dialog.getShell() != null)
				dialog.close();
		}
		assertNull(page.getErrorMessage());
		// The db2 command must see exactly these four calls, in order: create, connect with the
		// page's user and password, run the server's uddi.sql, then reset.
		assertEquals("create database UDDI30\nconnect to UDDI30 user db2admin using secret\n-tvf " + was + "/UDDIReg/databaseScripts/uddi.sql\nconnect reset\n", db2Log());
		String log = Files.readString(was.resolve("wsadmin.log"));
		// The profile name is passed here and no default argument, so this call creates no Derby
		// database.
		assertTrue(log.contains("-profileName AppSrv01 -f uddiDeploy.jacl node01 server1 -port 8880"), log);
		assertTrue(log.contains("startApplication UDDIRegistry.node01.server1"), log);
		assertEquals(1, dataSources());
		assertTrue(type("WASV6PrivateUDDIRegistryForDB2").isPrivateUDDIRegistryInstalled());
	}

	@Test
	void db2RegistryOnV9IsDeployedThenRemovedWithItsServerConfigurationDatabaseAndCategories() throws Exception {
		WASPrivateUDDIRegistryType type = type("WASV9PrivateUDDIRegistryForDB2");
		// A version 9 base server on the first known runtime, saved so the remove operation can
		// act on it.
		IServer server = ServerCore.findServerType("com.ibm.ws.ast.st.v9.server.base").createServer(null, null, ServerCore.getRuntimes()[0], null).saveAll(true, null);
		assertTrue(run(type, WASPrivateUDDIRegistryType.OP_DEPLOY, server, colors()).isOK());
		assertTrue(type.isPrivateUDDIRegistryInstalled());
		assertTrue(db2Log().startsWith("create database UDDI30\n"));
		assertEquals(1, dataSources());
		IStatus status = run(type, WASPrivateUDDIRegistryType.OP_REMOVE, server);
		assertTrue(status.isOK(), status.toString());
		assertTrue(Files.readString(was.resolve("wsadmin.log")).contains("-f uddiRemove.jacl node01 server1 -port 8880"));
		assertEquals(0, dataSources());
		assertEquals(IServer.STATE_STOPPED, server.getServerState());
		// The remove ends with a connection reset followed by dropping the database.
		assertTrue(db2Log().endsWith("connect reset\ndrop database UDDI30\n"), db2Log());
		assertFalse(type.isPrivateUDDIRegistryInstalled());
		assertTrue(run(type, WASPrivateUDDIRegistryType.OP_DEPLOY, server, sizes()).isOK());
		// Removing the registry also dropped its saved categories, so the new deploy lists only
		// Sizes.
		assertEquals(Set.of("Sizes"), updatePageCategories(type)); // not the removed registry's Colors
	}

	@Test
	void db2CallsThatFailEndInErrorsAndKeepTheRecordedRegistry() throws Exception {
		WASPrivateUDDIRegistryType type = type("WASV6PrivateUDDIRegistryForDB2");
		CreateUDDIDB2DatabaseCommand create = new CreateUDDIDB2DatabaseCommand(type);
		create.setEnvironment(EnvironmentService.getEclipseConsoleEnvironment());
		create.setUserID("db2admin");
		create.setPassword("secret");
		assertTrue(create.execute(new NullProgressMonitor(), null).isOK());
		// The fail file holds the exact arguments of the connect call as the second run makes it,
		// so only that call exits with 4.
		Files.writeString(db2.resolve("fail"), "connect to UDDI30 user nobody using secret");
		create.setUserID("nobody");
		IStatus failed = create.execute(new NullProgressMonitor(), null);
		assertEquals("The UDDI database cannot be created.", failed.getMessage());
		assertTrue(failed.getException().getMessage().contains(type.getScriptsDirectory() + "wrapper.log"));
		// The wrapper log holds only the second run's calls, up to the failing connect, so each
		// run starts a new log.
		assertEquals("create database UDDI30\nconnect to UDDI30 user nobody using secret\n", Files.readString(Path.of(type.getScriptsDirectory(), "wrapper.log")));

		Files.writeString(db2.resolve("fail"), "drop database UDDI30");
		RemoveUDDIDB2DatabaseCommand remove = new RemoveUDDIDB2DatabaseCommand(type);
		remove.setEnvironment(EnvironmentService.getEclipseConsoleEnvironment());
		assertEquals(IStatus.ERROR, remove.execute(new NullProgressMonitor(), null).getSeverity());
		// The failed drop leaves the registry still counted as installed.
		assertTrue(type.isPrivateUDDIRegistryInstalled());
	}

	@Test
	void updateOnV9ReplacesTheCategoryTModelAndItsValueSet() throws Exception {
		WASPrivateUDDIRegistryType type = type("WASV9PrivateUDDIRegistryForDerby");
		Category first = colors();
		// Update runs twice, with a fresh Colors category each time.
		assertTrue(run(type, WASPrivateUDDIRegistryType.OP_UPDATE, null, first).isOK());
		String firstKey = first.getKey();
		Category second = colors();
		assertTrue(run(type, WASPrivateUDDIRegistryType.OP_UPDATE, null, second).isOK());
		// Still one Colors tModel: the second update replaced the first, unloading its value set
		// and loading one under a new key.
		assertEquals(1, tModelsNamed("Colors"));
		assertFalse(valueSets.contains(firstKey));
		assertTrue(valueSets.contains(second.getKey()));
		assertFalse(second.getKey().equals(firstKey));
	}

	@Test
	void removeOnV9WithDerbyRemovesTheRegistryStopsTheServerAndDeletesTheDatabase() throws Exception {
		WASPrivateUDDIRegistryType type = type("WASV9PrivateUDDIRegistryForDerby");
		// The file alone makes the database folder exist, and the type then reports the registry
		// as installed.
		Files.writeString(Files.createDirectories(profile.resolve("databases/com.ibm.uddi/seg0")).resolve("c10.dat"), "x");
		assertTrue(type.isPrivateUDDIRegistryInstalled());
		IServer server = ServerCore.findServerType("com.ibm.ws.ast.st.v9.server.base").createServer(null, null, ServerCore.getRuntimes()[0], null).saveAll(true, null);
		IStatus status = run(type, WASPrivateUDDIRegistryType.OP_REMOVE, server);
		assertTrue(status.isOK(), status.toString());
		// The call carries both the profile name and the default argument.
		assertTrue(Files.readString(was.resolve("wsadmin.log")).contains("-profileName AppSrv01 -f uddiRemove.jacl node01 server1 default -port 8880"));
		assertEquals(IServer.STATE_STOPPED, server.getServerState());
		// The whole com.ibm.uddi folder is gone, not only the file written above.
		assertFalse(Files.exists(profile.resolve("databases/com.ibm.uddi")));
		assertFalse(type.isPrivateUDDIRegistryInstalled());
	}

	@Test
	void db2ServerConfigurationIsCreatedOverTheAdminClientAndRemoved() throws Exception {
		// A separate configuration on port 8881, so the objects created here do not mix with those
		// on port 8880 that dataSources counts.
		ConfigServiceProxy config = config("8881");
		Session s = new Session();
		config.createConfigData(s, null, "Node", "Node", attributes("name", "node01"));
		config.createConfigData(s, null, "Security", "Security", new AttributeList());
		config.save(s, false);
		CreateUDDIServerConfigurationCommand create = new CreateUDDIServerConfigurationCommand();
		create.setEnvironment(EnvironmentService.getEclipseConsoleEnvironment());
		create.setSoapPort("8881");
		create.setNodeName("node01");
		create.setUserID("db2admin");
		create.setPassword("secret");
		create.setClasspath("/opt/db2/java/db2java.zip");
		// Two runs must still leave one provider, one data source and one alias, as checked below.
		for (int run = 0; run < 2; run++)
			assertTrue(create.execute(new NullProgressMonitor(), null).isOK());
		Session check = new Session();
		assertEquals(1, config.queryConfigObjects(check, null, ConfigServiceHelper.createObjectName(null, "JDBCProvider", "UDDI DB2 JDBC Driver"), null).length);
		assertEquals(1, config.queryConfigObjects(check, null, ConfigServiceHelper.createObjectName(null, "DataSource", "UDDI.datasource"), null).length);
		assertEquals(1, config.queryConfigObjects(check, null, ConfigServiceHelper.createObjectName(null, "JAASAuthData", "UDDIAlias"), null).length);
		RemoveUDDIServerConfigurationCommand remove = new RemoveUDDIServerConfigurationCommand();
		remove.setEnvironment(EnvironmentService.getEclipseConsoleEnvironment());
		remove.setSoapPort("8881");
		remove.setNodeName("node01");
		assertTrue(remove.execute(new NullProgressMonitor(), null).isOK());
		// The name is null, so this counts data sources of every name.
		assertEquals(0, config.queryConfigObjects(new Session(), null, ConfigServiceHelper.createObjectName(null, "DataSource", null), null).length);
		remove.setNodeName("node02");
		// No node02 was created on this port, so the remove fails.
		assertEquals(IStatus.ERROR, remove.execute(new NullProgressMonitor(), null).getSeverity());
	}

	static AttributeList attributes(String name, Object value) {
		AttributeList list = new AttributeList();
		list.add(new Attribute(name, value));
		return list;
	}

	@Test
	void categoryFilesAndScriptsThatFailEndInErrors() throws Exception {
		Path bad = Files.createTempFile("bad", ".txt");
		// The quote opened in the name is never closed.
		Files.writeString(bad, "a#\"unclosed#\n");
		BuildCategorySchemaCommand schema = new BuildCategorySchemaCommand(type("WASV6PrivateUDDIRegistryForCloudscape"));
		schema.setEnvironment(EnvironmentService.getEclipseConsoleEnvironment());
		schema.setCategories(new Category[] { new Category("Bad", bad.toString(), "Bad") });
		assertEquals(IStatus.ERROR, schema.execute(new NullProgressMonitor(), null).getSeverity());
		// A file that does not exist also ends in an error.
		schema.setCategories(new Category[] { new Category("Missing", bad + ".gone", "Missing") });
		assertEquals(IStatus.ERROR, schema.execute(new NullProgressMonitor(), null).getSeverity());

		assertTrue(new ExecuteCommandLine(new String[] { "/bin/sh", "-c", "exit 0" }).execute(new NullProgressMonitor(), null).isOK());
		// The second argument is a folder ending with a slash; the message of a failing command
		// names wrapper.log inside it.
		IStatus failed = new ExecuteCommandLine(new String[] { "/bin/sh", "-c", "exit 3" }, was + "/").execute(new NullProgressMonitor(), null);
		assertEquals(IStatus.ERROR, failed.getSeverity());
		assertTrue(failed.getMessage().contains(was + "/wrapper.log"), failed.getMessage());
	}
}
