/*
 * Defines a private registry deployment on an application server backed by DB2. It builds the
 * command sequences for deploying and removing the registry, registers the DB2 configuration
 * wizard page, and wires data between commands. In those mappings, the config widget and
 * `LaunchUDDIServerCommand` are the sources of values such as server, node, SOAP port,
 * credentials, profile location and base URL. Each value is fed into later commands, so the order
 * of the fragments matters: a command that receives mapped values must run after the command that
 * produces them.
 */
package com.ibm.ast.ws.uddi.registry.v9.widgets.binding;

import com.ibm.ast.ws.uddi.registry.command.BuildCategorySchemaCommand;
import com.ibm.ast.ws.uddi.registry.command.CreateUDDIDB2DatabaseCommand;
import com.ibm.ast.ws.uddi.registry.command.DeployUDDIRegistryCommand;
import com.ibm.ast.ws.uddi.registry.command.LaunchExplorerCommand;
import com.ibm.ast.ws.uddi.registry.command.RemoveDefaultUDDIRegistryCommand;
import com.ibm.ast.ws.uddi.registry.command.RemoveRegistrySchemaCommand;
import com.ibm.ast.ws.uddi.registry.command.RemoveUDDIDB2DatabaseCommand;
import com.ibm.ast.ws.uddi.registry.command.RemoveUDDIRegistryCommand;
import com.ibm.ast.ws.uddi.registry.command.StartUDDIApplicationCommand;
import com.ibm.ast.ws.uddi.registry.command.UpdateCategoryDataCommand;
import com.ibm.ast.ws.uddi.registry.context.PersistentInstalledUDDIRegistryContext;
import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.v9.command.CreateUDDIServerConfigurationCommand;
import com.ibm.ast.ws.uddi.registry.v9.command.LaunchUDDIServerCommand;
import com.ibm.ast.ws.uddi.registry.v9.command.RemoveDerbyDatabaseCommand;
import com.ibm.ast.ws.uddi.registry.v9.command.RemoveUDDIServerConfigurationCommand;
import com.ibm.ast.ws.uddi.registry.v9.command.StopUDDIServerCommand;
import com.ibm.ast.ws.uddi.registry.v9.plugin.WebServiceUDDIRegistryV9Plugin;
import com.ibm.ast.ws.uddi.registry.v9.taxonomy.command.UpdateCategoryTModelCommand;
import com.ibm.ast.ws.uddi.registry.widgets.PrivateUDDIConfigWidgetForDB2;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;
import com.ibm.etools.webservice.was.consumption.command.VerifyIBMJRECommand;

import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SequenceFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributorFactory;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

/**
 * Private UDDI registry type for WebSphere Application Server V9 using DB2.
 */
public class WASV9PrivateUDDIRegistryForDB2 extends WASV9PrivateUDDIRegistryType {

	/**
	 * `isPrivateUDDIRegistryInstalled` compares this ID with the installing server recorded in the
	 * persistent context, so changing it changes that check.
	 */
	public String getID() {
		return "com.ibm.ast.ws.uddi.registry.v9.widgets.binding.WASV9PrivateUDDIRegistryForDB2"; //$NON-NLS-1$
	}

	public String getName() {
		return WebServiceUDDIRegistryV9Plugin.getMessage("%PRIVATE_UDDI_REGISTRY_TYPE_FOR_WAS9_DB2"); //$NON-NLS-1$
	}
	
	/**
	 * Deploy order: check the JRE, remove any existing registry, launch the server, create the DB2
	 * database, deploy and configure the registry, start the application, load the category
	 * tModels, schema and data, and finally open the explorer. `LaunchUDDIServerCommand` runs
	 * early because most later steps take their server details from it through the mappings in
	 * `registerDataMappings`.
	 */
	protected CommandFragment getDeployFragment() {
		SequenceFragment sequence = new SequenceFragment();
		// Only the JRE check is given a non-empty id string; every other fragment here gets an
		// empty one.
		sequence.add(new SimpleFragment(new VerifyIBMJRECommand(), "com.ibm.ast.ws.uddi.registry")); //$NON-NLS-1$
		sequence.add(new WASPrivateUDDIRegistryType.RemoveExistingUDDIFragment(this));
		sequence.add(new SimpleFragment(new LaunchUDDIServerCommand(this), "")); //$NON-NLS-1$
		sequence.add(new SimpleFragment(new CreateUDDIDB2DatabaseCommand(this), "")); //$NON-NLS-1$
		sequence.add(new SimpleFragment(new DeployUDDIRegistryCommand(this), "")); //$NON-NLS-1$
		// `CreateUDDIServerConfigurationCommand` takes no constructor argument; all of its inputs
		// (credentials, classpath, node, port) come from data mappings.
		sequence.add(new SimpleFragment(new CreateUDDIServerConfigurationCommand(), "")); //$NON-NLS-1$
		sequence.add(new SimpleFragment(new StartUDDIApplicationCommand(this), "")); //$NON-NLS-1$
		sequence.add(new SimpleFragment(new UpdateCategoryTModelCommand(this), "")); //$NON-NLS-1$
		sequence.add(new SimpleFragment(new BuildCategorySchemaCommand(this), "")); //$NON-NLS-1$
		sequence.add(new SimpleFragment(new UpdateCategoryDataCommand(this), "")); //$NON-NLS-1$
		sequence.add(new SimpleFragment(new LaunchExplorerCommand(this), "")); //$NON-NLS-1$
		return sequence;
	}

	/**
	 * Remove order: launch the server to obtain its details, remove the registry application,
	 * remove the server's JDBC provider configuration, and remove the schema. The server is then
	 * stopped, and only after that is the DB2 database removed.
	 */
	protected CommandFragment getRemoveFragment() {
		SequenceFragment sequence = new SequenceFragment();
		sequence.add(new SimpleFragment(new VerifyIBMJRECommand(), "com.ibm.ast.ws.uddi.registry")); //$NON-NLS-1$
		sequence.add(new SimpleFragment(new LaunchUDDIServerCommand(this), "")); //$NON-NLS-1$
		sequence.add(new SimpleFragment(new RemoveUDDIRegistryCommand(this), "")); //$NON-NLS-1$
		// Its port, node and credentials arrive through the mappings in `registerDataMappings`,
		// since it is built with no arguments.
		sequence.add(new SimpleFragment(new RemoveUDDIServerConfigurationCommand(), "")); //$NON-NLS-1$
		sequence.add(new SimpleFragment(new RemoveRegistrySchemaCommand(this), "")); //$NON-NLS-1$
		// Receives the server to stop only through the "Server" mapping from
		// `LaunchUDDIServerCommand`.
		sequence.add(new SimpleFragment(new StopUDDIServerCommand(), "")); //$NON-NLS-1$
		sequence.add(new SimpleFragment(new RemoveUDDIDB2DatabaseCommand(this), "")); //$NON-NLS-1$
		return sequence;
	}

	/**
	 * True only when the installing server recorded in the persistent installed-registry context
	 * equals this type's ID, so another registry type's install does not count.
	 */
	public boolean isPrivateUDDIRegistryInstalled() {
		PersistentInstalledUDDIRegistryContext context = 
			WebServiceUDDIRegistryPlugin.getInstance().getInstalledRegistryContext();
		return context.getInstallingServer().equals(this.getID());
	}

	/**
	 * The returned class is the source key for the widget data mappings, so it has to match the
	 * widget built in `registerWidgetMappings`.
	 */
	protected Class getUDDIConfigWidgetClass() {
		return PrivateUDDIConfigWidgetForDB2.class;
	}
	
	/**
	 * The page is registered under the key "PrivateUDDIConfigPageWidget" with DB2-specific title
	 * and description. Each `create` call builds a new `PrivateUDDIConfigWidgetForDB2` bound to
	 * this registry type instance.
	 */
	public void registerWidgetMappings(WidgetRegistry registry) {
		registry.add("PrivateUDDIConfigPageWidget", //$NON-NLS-1$
			WebServiceUDDIRegistryV9Plugin.getMessage("%PAGE_TITLE_PRIVATE_UDDI_CONFIG_DB2"), //$NON-NLS-1$
			WebServiceUDDIRegistryV9Plugin.getMessage("%PAGE_DESC_PRIVATE_UDDI_CONFIG_DB2"), //$NON-NLS-1$
			new WidgetContributorFactory() {
				public WidgetContributor create() {
					return new PrivateUDDIConfigWidgetForDB2(WASV9PrivateUDDIRegistryForDB2.this);
				}
			}	);				
	}
	
	public void registerDataMappings(DataMappingRegistry registry) {
		// The parent's mappings are added first, and the DB2-specific ones below extend them.
		super.registerDataMappings(registry);
		
		// Every mapping below whose source is the config widget uses this class as its key.
		final Class configWidgetClass = this.getUDDIConfigWidgetClass();

		// data mappings

		registry.addMapping(configWidgetClass, "Server", LaunchUDDIServerCommand.class); //$NON-NLS-1$

		// The DB2 user ID and password entered in the widget go to database creation; the same
		// pair also reaches the server configuration command further down.
		registry.addMapping(configWidgetClass, "UserID", CreateUDDIDB2DatabaseCommand.class); //$NON-NLS-1$
		registry.addMapping(configWidgetClass, "Password", CreateUDDIDB2DatabaseCommand.class); //$NON-NLS-1$

		// Only the widget's "ServerID" value reaches the deploy command directly; the remaining
		// deploy inputs come from `LaunchUDDIServerCommand`.
		registry.addMapping(configWidgetClass, "ServerID", DeployUDDIRegistryCommand.class); //$NON-NLS-1$

		// Server name and node name discovered at launch let the deploy command target the right
		// server.
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerName", DeployUDDIRegistryCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", DeployUDDIRegistryCommand.class); //$NON-NLS-1$

		registry.addMapping(LaunchUDDIServerCommand.class, "SecureServer", DeployUDDIRegistryCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerUserName", DeployUDDIRegistryCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerPassword", DeployUDDIRegistryCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", DeployUDDIRegistryCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", DeployUDDIRegistryCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileName", DeployUDDIRegistryCommand.class); //$NON-NLS-1$
		// `ProfileName` also feeds the remove and start commands, so all three act on the same
		// profile.
		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileName", RemoveUDDIRegistryCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileName", StartUDDIApplicationCommand.class); //$NON-NLS-1$

		// The base URL is mapped back onto this type's parent class, so the registry type itself
		// receives the launched server's URL.
		registry.addMapping(LaunchUDDIServerCommand.class, "BaseURL", WASPrivateUDDIRegistryType.class); //$NON-NLS-1$

		// for secure server
		registry.addMapping(LaunchUDDIServerCommand.class, "SecureServer", CreateUDDIServerConfigurationCommand.class); //$NON-NLS-1$
		// Credentials flow to server configuration creation only through these mappings; without
		// them a secure server would be contacted without a user name or password.
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerUserName", CreateUDDIServerConfigurationCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerPassword", CreateUDDIServerConfigurationCommand.class); //$NON-NLS-1$

		registry.addMapping(configWidgetClass, "UserID", CreateUDDIServerConfigurationCommand.class); //$NON-NLS-1$
		registry.addMapping(configWidgetClass, "Password", CreateUDDIServerConfigurationCommand.class); //$NON-NLS-1$
		// Along with the DB2 user ID and password, the widget's classpath value is passed to
		// server configuration creation.
		registry.addMapping(configWidgetClass, "Classpath", CreateUDDIServerConfigurationCommand.class); //$NON-NLS-1$

		registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", CreateUDDIServerConfigurationCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", CreateUDDIServerConfigurationCommand.class); //$NON-NLS-1$

		// The start command needs node, server, security settings and port to reach the running
		// application server.
		registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", StartUDDIApplicationCommand.class);  //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerName", StartUDDIApplicationCommand.class);  //$NON-NLS-1$

		// for secure server
		registry.addMapping(LaunchUDDIServerCommand.class, "SecureServer", StartUDDIApplicationCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerUserName", StartUDDIApplicationCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerPassword", StartUDDIApplicationCommand.class); //$NON-NLS-1$

		registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", StartUDDIApplicationCommand.class);  //$NON-NLS-1$
		
		// The widget's selected categories feed all three category steps: tModels here, then the
		// schema and data commands below.
		registry.addMapping(configWidgetClass, "Categories", UpdateCategoryTModelCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "BaseURL", UpdateCategoryTModelCommand.class);  //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", UpdateCategoryTModelCommand.class);  //$NON-NLS-1$
		// The category tModel command receives the launched server, its base URL and its port.
		registry.addMapping(LaunchUDDIServerCommand.class, "Server", UpdateCategoryTModelCommand.class);  //$NON-NLS-1$
		// for secure server
		registry.addMapping(LaunchUDDIServerCommand.class, "SecureServer", UpdateCategoryTModelCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerUserName", UpdateCategoryTModelCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerPassword", UpdateCategoryTModelCommand.class); //$NON-NLS-1$

		registry.addMapping(configWidgetClass, "Categories", BuildCategorySchemaCommand.class); //$NON-NLS-1$

		registry.addMapping(configWidgetClass, "Categories", UpdateCategoryDataCommand.class); //$NON-NLS-1$
		// The category data command also needs the profile location, besides the categories.
		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", UpdateCategoryDataCommand.class);  //$NON-NLS-1$

		registry.addMapping(LaunchUDDIServerCommand.class, "BaseURL", BuildCategorySchemaCommand.class);  //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "BaseURL", LaunchExplorerCommand.class);  //$NON-NLS-1$
		// The explorer command gets both the widget's launch choice and the base URL to open.
		registry.addMapping(configWidgetClass, "LaunchWSExplorer", LaunchExplorerCommand.class);  //$NON-NLS-1$

		// remove
		registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", RemoveUDDIRegistryCommand.class);  //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerName", RemoveUDDIRegistryCommand.class);  //$NON-NLS-1$

		// `RemoveDefaultUDDIRegistryCommand` receives node, server, port and, further down, the
		// profile location.
		registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", RemoveDefaultUDDIRegistryCommand.class);  //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerName", RemoveDefaultUDDIRegistryCommand.class);  //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", RemoveDefaultUDDIRegistryCommand.class);  //$NON-NLS-1$

		// The mapping name matches `RemoveDerbyDatabaseCommand.setProfileLocation`, its only
		// input, which decides which directory it deletes.
		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", RemoveDerbyDatabaseCommand.class);  //$NON-NLS-1$

		// Together with the three secure-server mappings below, these fill all five setters of
		// `RemoveUDDIServerConfigurationCommand`: port, node, secure flag, user name and password.
		registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", RemoveUDDIServerConfigurationCommand.class);  //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", RemoveUDDIServerConfigurationCommand.class);  //$NON-NLS-1$
		// for secure server
		registry.addMapping(LaunchUDDIServerCommand.class, "SecureServer", RemoveUDDIServerConfigurationCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerUserName", RemoveUDDIServerConfigurationCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerPassword", RemoveUDDIServerConfigurationCommand.class); //$NON-NLS-1$

		// Only the user ID is mapped to database removal; no password mapping is registered for
		// it.
		registry.addMapping(configWidgetClass, "UserID", RemoveUDDIDB2DatabaseCommand.class); //$NON-NLS-1$

		// "Server" fills `StopUDDIServerCommand.setServer`, its only input; `execute` uses that
		// server directly.
		registry.addMapping(LaunchUDDIServerCommand.class, "Server", StopUDDIServerCommand.class); //$NON-NLS-1$

		// for secure server
		registry.addMapping(LaunchUDDIServerCommand.class, "SecureServer", RemoveUDDIRegistryCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerUserName", RemoveUDDIRegistryCommand.class); //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ServerPassword", RemoveUDDIRegistryCommand.class); //$NON-NLS-1$
		// With the node, server and profile name mapped above, this gives the registry removal
		// command the full connection details for a secured server.
		registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", RemoveUDDIRegistryCommand.class); //$NON-NLS-1$

		// Both remove commands receive the same profile location from the launched server.
		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", RemoveDefaultUDDIRegistryCommand.class);  //$NON-NLS-1$
		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", RemoveUDDIRegistryCommand.class);  //$NON-NLS-1$
	}
}
