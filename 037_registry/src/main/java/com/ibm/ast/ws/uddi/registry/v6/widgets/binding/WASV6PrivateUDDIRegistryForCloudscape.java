/*
 * Describes a private UDDI registry deployed on WebSphere 6 with a local Cloudscape database. For
 * the wizard it supplies the ordered deploy and remove command sequences, the configuration page,
 * and the data mappings that pass values between commands. LaunchUDDIServerCommand is the hub of
 * these mappings. It takes the Server from the configuration widget and feeds node, server, port,
 * security, profile and URL values to the deploy, publish, category, explorer and removal
 * commands. The commands rely on these mappings for their inputs, so adding a command to a
 * sequence usually needs matching mappings in registerDataMappings. The registry counts as
 * installed when its database directory holds files.
 */
package com.ibm.ast.ws.uddi.registry.v6.widgets.binding;

import com.ibm.ast.ws.uddi.registry.command.BuildCategorySchemaCommand;
import com.ibm.ast.ws.uddi.registry.command.LaunchExplorerCommand;
import com.ibm.ast.ws.uddi.registry.command.RemoveDefaultUDDIRegistryCommand;
import com.ibm.ast.ws.uddi.registry.command.RemoveRegistrySchemaCommand;
import com.ibm.ast.ws.uddi.registry.command.RemoveUDDIRegistryCommand;
import com.ibm.ast.ws.uddi.registry.command.StartUDDIApplicationCommand;
import com.ibm.ast.ws.uddi.registry.command.UpdateCategoryDataCommand;
import com.ibm.ast.ws.uddi.registry.v6.command.DeployDefaultUDDIRegistryCommand;
import com.ibm.ast.ws.uddi.registry.v6.command.LaunchUDDIServerCommand;
import com.ibm.ast.ws.uddi.registry.v6.command.RemoveCloudscapeDatabaseCommand;
import com.ibm.ast.ws.uddi.registry.v6.command.RemoveUDDIServerConfigurationCommand;
import com.ibm.ast.ws.uddi.registry.v6.command.StopUDDIServerCommand;
import com.ibm.ast.ws.uddi.registry.v6.plugin.WebServiceUDDIRegistryV6Plugin;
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

/**
 * Private UDDI registry deployment using WebSphere 6 and a local Cloudscape database
 */
public class WASV6PrivateUDDIRegistryForCloudscape extends WASV6PrivateUDDIRegistryType 
{  

    public WASV6PrivateUDDIRegistryForCloudscape()
    {
        super();
    }

    public String getID()
    {
        // The ID is the fully qualified name of this class.
        return "com.ibm.ast.ws.uddi.registry.v6.widgets.binding.WASV6PrivateUDDIRegistryForCloudscape";
    }

    public String getName()
    {
        // The % key is looked up in the V6 plugin's localization file.
        return WebServiceUDDIRegistryV6Plugin.getMessage("%PRIVATE_UDDI_REGISTRY_TYPE_FOR_WAS6_CLOUDSCAPE");
    }
    
    protected CommandFragment getDeployFragment()
    {
        // Order matters here because later commands consume values produced by earlier ones. The
        // JRE check comes first and existing registry settings are removed next. The server is
        // launched, then the registry is deployed and started, taxonomies are published and
        // category data is built and updated. The Web Services Explorer is launched last.
        SequenceFragment seedDatabaseFragment = new SequenceFragment();

        seedDatabaseFragment.add(new SimpleFragment(new VerifyIBMJRECommand(), "com.ibm.ast.ws.uddi.registry"));

        // Clean up any existing registry settings.  
        seedDatabaseFragment.add(new WASPrivateUDDIRegistryType.RemoveExistingUDDIFragment(this));

        // LaunchUDDIServerCommand produces the NodeName, ServerName, SoapPort, credentials,
        // ProfileLocation and BaseURL that the following commands receive through the mappings.
        seedDatabaseFragment.add(new SimpleFragment(new LaunchUDDIServerCommand(this), ""));
        
        seedDatabaseFragment.add(new SimpleFragment(new DeployDefaultUDDIRegistryCommand(this), ""));        
        seedDatabaseFragment.add(new SimpleFragment(new StartUDDIApplicationCommand(this), ""));        
        
        // The shared instance from the plugin is used, which is the same object whose runtime
        // class serves as a mapping target in registerDataMappings.
        seedDatabaseFragment.add(new SimpleFragment(WebServiceUDDIRegistryV6Plugin.getPublishTaxonomiesCommand(this), ""));
        
        // The category commands receive Categories from the configuration widget and also take
        // BaseURL or ProfileLocation from LaunchUDDIServerCommand.
        seedDatabaseFragment.add(new SimpleFragment(new BuildCategorySchemaCommand(this), ""));        
        seedDatabaseFragment.add(new SimpleFragment(new UpdateCategoryDataCommand(this), ""));
        seedDatabaseFragment.add(new SimpleFragment(new LaunchExplorerCommand(this), ""));        
        
        return seedDatabaseFragment;
    }

    protected CommandFragment getRemoveFragment()
    {
        // Removal launches the server first so the removal commands get their connection values.
        // It then removes the default registry and the schema, stops the server, and only after
        // that removes the Cloudscape database.
        SequenceFragment removeFragment = new SequenceFragment();
            
            removeFragment.add(new SimpleFragment(new VerifyIBMJRECommand(), "com.ibm.ast.ws.uddi.registry"));
            removeFragment.add(new SimpleFragment(new LaunchUDDIServerCommand(this), ""));
                        
            removeFragment.add(new SimpleFragment(new RemoveDefaultUDDIRegistryCommand(this), ""));
            removeFragment.add(new SimpleFragment(new RemoveRegistrySchemaCommand(this), ""));
            // Built without this registry type, because its only input is the Server mapped from
            // LaunchUDDIServerCommand.
            removeFragment.add(new SimpleFragment(new StopUDDIServerCommand(), ""));
            // RemoveCloudscapeDatabaseCommand gets ProfileLocation from LaunchUDDIServerCommand.
            removeFragment.add(new SimpleFragment(new RemoveCloudscapeDatabaseCommand(this), ""));
            
        return removeFragment;
    }
    
    public boolean isPrivateUDDIRegistryInstalled(){
        // A null database directory means no registry, and otherwise the registry counts as
        // installed if the directory reported by getDatabaseDirectory is not empty.
        String cloudscapeDirectory = getDatabaseDirectory();
        
        if (cloudscapeDirectory == null)
            return false;

        return !isDirectoryEmpty(new File(cloudscapeDirectory));
    }
    
    protected Class getUDDIConfigWidgetClass()
    {
        return  PrivateUDDIConfigWidgetForCloudscape.class;
    }

    public void registerWidgetMappings(WidgetRegistry registry)
    {
        // Each create call builds a new Cloudscape configuration widget bound to this registry
        // type instance, shown under the localized title and description.
        registry.add("PrivateUDDIConfigPageWidget",
                     WebServiceUDDIRegistryV6Plugin.getMessage("%PAGE_TITLE_PRIVATE_UDDI_CONFIG_CLOUDSCAPE"),
                     WebServiceUDDIRegistryV6Plugin.getMessage("%PAGE_DESC_PRIVATE_UDDI_CONFIG_CLOUDSCAPE"),
                     new WidgetContributorFactory()
        {
            public WidgetContributor create()
            {
                return new PrivateUDDIConfigWidgetForCloudscape(WASV6PrivateUDDIRegistryForCloudscape.this);
            }
        });
    }


    
    public void registerDataMappings(DataMappingRegistry registry)
    {
        // The superclass mappings are registered first, and the calls below add more on top of
        // them.
        super.registerDataMappings(registry);

        Class uddiConfig = getUDDIConfigWidgetClass();
        // The taxonomy command comes from an extension, so its mappings use the runtime class of
        // the instance the plugin created rather than a class known at compile time.
        Object publishTaxonomiesCommandExtension = WebServiceUDDIRegistryV6Plugin.getPublishTaxonomiesCommand(this);
        Class publishTaxonomiesCommand = publishTaxonomiesCommandExtension.getClass();
        
        // This starts the chain: the server chosen in the configuration widget goes to
        // LaunchUDDIServerCommand.
        registry.addMapping(uddiConfig, "Server", LaunchUDDIServerCommand.class);

        // The deploy command receives the full connection set plus ProfileLocation.
        registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", DeployDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerName", DeployDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", DeployDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "SecureServer", DeployDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerUserName", DeployDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerPassword", DeployDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", DeployDefaultUDDIRegistryCommand.class);
        // BaseURL is also mapped back to the registry type itself.
        registry.addMapping(LaunchUDDIServerCommand.class, "BaseURL", WASV6PrivateUDDIRegistryType.class);
        
        // StartUDDIApplicationCommand receives the same connection values as the deploy command,
        // without ProfileLocation.
        registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", StartUDDIApplicationCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerName", StartUDDIApplicationCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "SecureServer", StartUDDIApplicationCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerUserName", StartUDDIApplicationCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerPassword", StartUDDIApplicationCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", StartUDDIApplicationCommand.class);
        
        // The categories chosen in the widget go to the taxonomy publisher, the schema builder and
        // the data updater.
        registry.addMapping(uddiConfig, "Categories", publishTaxonomiesCommand);
        registry.addMapping(uddiConfig, "Categories", BuildCategorySchemaCommand.class);
        registry.addMapping(uddiConfig, "Categories", UpdateCategoryDataCommand.class);

        registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", UpdateCategoryDataCommand.class);
        
        registry.addMapping(LaunchUDDIServerCommand.class, "BaseURL", BuildCategorySchemaCommand.class);        
        // The taxonomy publisher also receives BaseURL, SoapPort, the security values and the
        // Server itself.
        registry.addMapping(LaunchUDDIServerCommand.class, "BaseURL", publishTaxonomiesCommand);
        registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", publishTaxonomiesCommand);
        registry.addMapping(LaunchUDDIServerCommand.class, "SecureServer", publishTaxonomiesCommand);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerUserName", publishTaxonomiesCommand);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerPassword", publishTaxonomiesCommand);
        registry.addMapping(LaunchUDDIServerCommand.class, "Server", publishTaxonomiesCommand);
        
        // The Web Services Explorer receives the registry URL and the widget's choice of whether
        // to launch it.
        registry.addMapping(LaunchUDDIServerCommand.class, "BaseURL", LaunchExplorerCommand.class);
        registry.addMapping(uddiConfig, "LaunchWSExplorer", LaunchExplorerCommand.class);

        // RemoveUDDIRegistryCommand receives NodeName, ServerName and SoapPort, and
        // ProfileLocation is mapped to it further down.
        registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", RemoveUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerName", RemoveUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", RemoveUDDIRegistryCommand.class);

        // These five properties are the ones RemoveUDDIServerConfigurationCommand reads when it
        // connects and looks up the node.
        registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", RemoveUDDIServerConfigurationCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", RemoveUDDIServerConfigurationCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "SecureServer", RemoveUDDIServerConfigurationCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerUserName", RemoveUDDIServerConfigurationCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerPassword", RemoveUDDIServerConfigurationCommand.class);

        // RemoveDefaultUDDIRegistryCommand receives the connection and security values, and
        // ProfileLocation is mapped to it further down.
        registry.addMapping(LaunchUDDIServerCommand.class, "NodeName", RemoveDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerName", RemoveDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "SecureServer", RemoveDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerUserName", RemoveDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ServerPassword", RemoveDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "SoapPort", RemoveDefaultUDDIRegistryCommand.class);
        
        // ProfileLocation goes to every command that works with files in the profile.
        registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", RemoveCloudscapeDatabaseCommand.class); 
        registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", RemoveDefaultUDDIRegistryCommand.class);
        registry.addMapping(LaunchUDDIServerCommand.class, "ProfileLocation", RemoveUDDIRegistryCommand.class);
        
        // The Server launched earlier is the one StopUDDIServerCommand stops during removal.
        registry.addMapping(LaunchUDDIServerCommand.class, "Server", StopUDDIServerCommand.class); 


    }


}
