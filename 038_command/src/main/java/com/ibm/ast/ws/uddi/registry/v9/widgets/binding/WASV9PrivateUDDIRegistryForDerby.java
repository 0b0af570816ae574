/*
 * Defines the Derby-backed private UDDI registry for a WebSphere v9 server by building the command
 * sequences that deploy it and remove it. getDeployFragment and getRemoveFragment each start
 * LaunchUDDIServerCommand early, and registerDataMappings copies that command's outputs (node,
 * server name, SOAP port, profile, credentials, base URL) into the commands that run after it. The
 * configuration widget supplies the server choice, the categories and the explorer flag.
 * isPrivateUDDIRegistryInstalled reports an installation when some profile's UDDI database
 * directory has contents.
 */
package com.ibm.ast.ws.uddi.registry.v9.widgets.binding;

import com.ibm.ast.ws.uddi.registry.command.BuildCategorySchemaCommand;
import com.ibm.ast.ws.uddi.registry.command.LaunchExplorerCommand;
import com.ibm.ast.ws.uddi.registry.command.RemoveDefaultUDDIRegistryCommand;
import com.ibm.ast.ws.uddi.registry.command.RemoveRegistrySchemaCommand;
import com.ibm.ast.ws.uddi.registry.command.RemoveUDDIRegistryCommand;
import com.ibm.ast.ws.uddi.registry.command.StartUDDIApplicationCommand;
import com.ibm.ast.ws.uddi.registry.command.UpdateCategoryDataCommand;
import com.ibm.ast.ws.uddi.registry.v9.command.DeployDefaultUDDIRegistryCommand;
import com.ibm.ast.ws.uddi.registry.v9.command.LaunchUDDIServerCommand;
import com.ibm.ast.ws.uddi.registry.v9.command.RemoveDerbyDatabaseCommand;
import com.ibm.ast.ws.uddi.registry.v9.command.RemoveUDDIServerConfigurationCommand;
import com.ibm.ast.ws.uddi.registry.v9.command.StopUDDIServerCommand;
import com.ibm.ast.ws.uddi.registry.v9.plugin.WebServiceUDDIRegistryV9Plugin;
import com.ibm.ast.ws.uddi.registry.v9.taxonomy.command.UpdateCategoryTModelCommand;
import com.ibm.ast.ws.uddi.registry.widgets.PrivateUDDIConfigWidgetForCloudscape;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;
import com.ibm.etools.webservice.was.consumption.command.VerifyIBMJRECommand;

import java.io.File;

import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SequenceFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributorFactory;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

public class WASV9PrivateUDDIRegistryForDerby extends WASV9PrivateUDDIRegistryType
{
	public String getID()
	{
		// The ID is this class's fully qualified name.
		return "com.ibm.ast.ws.uddi.registry.v9.widgets.binding.WASV9PrivateUDDIRegistryForDerby";
	}

	public String getName()
	{
		return WebServiceUDDIRegistryV9Plugin.getMessage("%PRIVATE_UDDI_REGISTRY_TYPE_FOR_WAS9_DERBY");
	}

	protected CommandFragment getDeployFragment()
	{
		// Fragments run in the order they are added. Any existing registry is removed before the
		// server is launched. The launch step must come before deploy, start, category and
		// explorer, because registerDataMappings feeds all of those from LaunchUDDIServerCommand's
		// outputs.
		SequenceFragment root = new SequenceFragment();
		root.add(new SimpleFragment(new VerifyIBMJRECommand(), "com.ibm.ast.ws.uddi.registry"));

		// append a fragment to remove the existing UDDI registry
		root.add(new WASPrivateUDDIRegistryType.RemoveExistingUDDIFragment(this));
		
		root.add(new SimpleFragment(new LaunchUDDIServerCommand(this), ""));

		root.add(new SimpleFragment(new DeployDefaultUDDIRegistryCommand(this), ""));

		root.add(new SimpleFragment(new StartUDDIApplicationCommand(this), ""));
		
		// The three category steps (tModels, schema, data) each receive the same "Categories"
		// value from the configuration widget.
		root.add(new SimpleFragment(new UpdateCategoryTModelCommand(this), ""));


		root.add(new SimpleFragment(new BuildCategorySchemaCommand(this), ""));

		root.add(new SimpleFragment(new UpdateCategoryDataCommand(this), ""));

		// The explorer is launched last, using the launched server's BaseURL and the widget's
		// LaunchWSExplorer choice.
		root.add(new SimpleFragment(new LaunchExplorerCommand(this), ""));

		return root;
	}

	protected CommandFragment getRemoveFragment()
	{
		// Removal also launches the server first, so the registry removal and schema removal get
		// node, server, port and profile values from it.
		SequenceFragment root = new SequenceFragment();
		root.add(new SimpleFragment(new VerifyIBMJRECommand(), "com.ibm.ast.ws.uddi.registry"));

		root.add(new SimpleFragment(new LaunchUDDIServerCommand(this), ""));

		root.add(new SimpleFragment(new RemoveDefaultUDDIRegistryCommand(this), ""));

		root.add(new SimpleFragment(new RemoveRegistrySchemaCommand(this), ""));

		// The server is stopped before the Derby database is removed, so database deletion is the
		// final step.
		root.add(new SimpleFragment(new StopUDDIServerCommand(), ""));

		root.add(new SimpleFragment(new RemoveDerbyDatabaseCommand(this), ""));

		return root;
	}

	public boolean isPrivateUDDIRegistryInstalled()
	{
		// The no-argument getDatabaseDirectory returns the first profile whose UDDI database
		// directory is non-empty, or null when no profile has one. Null therefore means not
		// installed.
		String dbDirectory = getDatabaseDirectory();
		if (dbDirectory == null)
		{
			return false;
		}

		return !isDirectoryEmpty(new File(dbDirectory));
	}

	protected Class getUDDIConfigWidgetClass()
	{
		// This class is both the configuration page created in registerWidgetMappings and the
		// source of the widget mappings in registerDataMappings. Changing it changes both.
		return PrivateUDDIConfigWidgetForCloudscape.class;
	}

	public void registerWidgetMappings(WidgetRegistry widgetRegistry)
	{
		// Registers the configuration page under the "PrivateUDDIConfigPageWidget" key with a
		// localized title and description. Each create() call builds a new widget bound to this
		// registry instance.
		widgetRegistry.add("PrivateUDDIConfigPageWidget", WebServiceUDDIRegistryV9Plugin
                .getMessage("%PAGE_TITLE_PRIVATE_UDDI_CONFIG_CLOUDSCAPE"), WebServiceUDDIRegistryV9Plugin
                .getMessage("%PAGE_DESC_PRIVATE_UDDI_CONFIG_CLOUDSCAPE"), new WidgetContributorFactory()
        {
            public WidgetContributor create()
            {
                return new PrivateUDDIConfigWidgetForCloudscape(WASV9PrivateUDDIRegistryForDerby.this);
            }
        });
	}


 	public void registerDataMappings(DataMappingRegistry registry)
 	{
 		// The parent's mappings are registered first, and the mappings below are added to them.
 		super.registerDataMappings(registry);
 
 		Class configWidgetClass = getUDDIConfigWidgetClass();
 
 		// The server chosen in the widget goes to the launch command. Every mapping from
 		// LaunchUDDIServerCommand below passes on what that command reports for that server.
 		registry.addMapping(configWidgetClass, "Server", LaunchUDDIServerCommand.class);
 
 		// DeployDefaultUDDIRegistryCommand mappings
 		registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", DeployDefaultUDDIRegistryCommand.class);
 		registry.addMapping(LaunchUDDIServerCommand.class, "ServerName", DeployDefaultUDDIRegistryCommand.class);
 		registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", DeployDefaultUDDIRegistryCommand.class);
 		registry.addMapping( LaunchUDDIServerCommand.class, "ProfileName", DeployDefaultUDDIRegistryCommand.class );
        registry.addMapping( LaunchUDDIServerCommand.class, "ProfileName", RemoveDefaultUDDIRegistryCommand.class );
        registry.addMapping( LaunchUDDIServerCommand.class, "ProfileName", StartUDDIApplicationCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "SecureServer", DeployDefaultUDDIRegistryCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "ServerUserName", DeployDefaultUDDIRegistryCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "ServerPassword", DeployDefaultUDDIRegistryCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "ProfileLocation", DeployDefaultUDDIRegistryCommand.class);
 		// Passes BaseURL to the registry type object, from which getInquiryAPI and getPublishAPI
 		// build their endpoint URLs.
 		registry.addMapping( LaunchUDDIServerCommand.class, "BaseURL", WASV9PrivateUDDIRegistryType.class);

 
 		// ServerID comes straight from the widget, not from the launch command.
 		registry.addMapping(configWidgetClass, "ServerID", DeployDefaultUDDIRegistryCommand.class);
 
 		// StartUDDIApplicationCommand mappings
 		registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", StartUDDIApplicationCommand.class);
 		registry.addMapping( LaunchUDDIServerCommand.class, "ServerName", StartUDDIApplicationCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "SecureServer", StartUDDIApplicationCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "ServerUserName", StartUDDIApplicationCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "ServerPassword", StartUDDIApplicationCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "SoapPort", StartUDDIApplicationCommand.class );
 
 
 		// One widget value fans out to three commands. All three must be mapped, or the later
 		// category steps would lack the selection.
 		registry.addMapping(configWidgetClass, "Categories", UpdateCategoryTModelCommand.class);
 		registry.addMapping(configWidgetClass, "Categories", BuildCategorySchemaCommand.class);
 		registry.addMapping(configWidgetClass, "Categories", UpdateCategoryDataCommand.class);
 		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", UpdateCategoryDataCommand.class);
 		registry.addMapping(LaunchUDDIServerCommand.class, "BaseURL", BuildCategorySchemaCommand.class);
 		registry.addMapping(LaunchUDDIServerCommand.class, "BaseURL", UpdateCategoryTModelCommand.class);
		registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", UpdateCategoryTModelCommand.class);

 		registry.addMapping(LaunchUDDIServerCommand.class, "Server", UpdateCategoryTModelCommand.class);
 		registry.addMapping( LaunchUDDIServerCommand.class, "SecureServer", UpdateCategoryTModelCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "ServerUserName", UpdateCategoryTModelCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "ServerPassword", UpdateCategoryTModelCommand.class );
 
 		// LaunchExplorerCommand
 		registry.addMapping( LaunchUDDIServerCommand.class, "BaseURL", LaunchExplorerCommand.class);
 		// The widget's LaunchWSExplorer value goes to the explorer command.
 		registry.addMapping(configWidgetClass, "LaunchWSExplorer", LaunchExplorerCommand.class);
 
 
 		// RemoveUDDIRegistryCommand mappings
 		registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", RemoveUDDIRegistryCommand.class);
 		registry.addMapping(LaunchUDDIServerCommand.class, "ServerName", RemoveUDDIRegistryCommand.class);
 		registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", RemoveUDDIRegistryCommand.class);
 
 		// RemoveUDDIServerConfigurationCommand mappings
 		registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", RemoveUDDIServerConfigurationCommand.class);
 		registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", RemoveUDDIServerConfigurationCommand.class);
 		registry.addMapping( LaunchUDDIServerCommand.class, "SecureServer", RemoveUDDIServerConfigurationCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "ServerUserName", RemoveUDDIServerConfigurationCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "ServerPassword", RemoveUDDIServerConfigurationCommand.class );
 
 		// RemoveDefaultUDDIRegistryCommand
 		registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", RemoveDefaultUDDIRegistryCommand.class);
 		registry.addMapping(LaunchUDDIServerCommand.class, "ServerName", RemoveDefaultUDDIRegistryCommand.class);
 		registry.addMapping( LaunchUDDIServerCommand.class, "SecureServer", RemoveDefaultUDDIRegistryCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "ServerUserName", RemoveDefaultUDDIRegistryCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "ServerPassword", RemoveDefaultUDDIRegistryCommand.class );
 		registry.addMapping( LaunchUDDIServerCommand.class, "SoapPort", RemoveDefaultUDDIRegistryCommand.class );
 		//indicating that the derby DB to be removed
 		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", RemoveDerbyDatabaseCommand.class);
 
 		//copy profile location into the remove commands
 		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", RemoveDefaultUDDIRegistryCommand.class);
 		registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", RemoveUDDIRegistryCommand.class);
 
 		// StopUDDIServerCommand needs the server to stop
 		registry.addMapping(LaunchUDDIServerCommand.class, "Server", StopUDDIServerCommand.class);
 	}


}
