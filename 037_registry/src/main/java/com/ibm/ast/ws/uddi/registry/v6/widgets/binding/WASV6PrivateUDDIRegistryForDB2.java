/*
 * Defines a private UDDI registry type for a version 6 WebSphere server with a DB2 database. It
 * builds the ordered command sequences for deploying and removing the registry, and it registers
 * the configuration wizard page. It also declares how property values flow from the DB2
 * configuration widget and from LaunchUDDIServerCommand into each later command. Every command
 * that takes `this` works against this registry object. Order matters in both sequences, because
 * later commands read properties such as ServerName, NodeName, SoapPort and the credentials, which
 * the launch command and the widget supply through the data mappings.
 */
package com.ibm.ast.ws.uddi.registry.v6.widgets.binding;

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
import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.v6.command.CreateUDDIServerConfigurationCommand;
import com.ibm.ast.ws.uddi.registry.v6.command.LaunchUDDIServerCommand;
import com.ibm.ast.ws.uddi.registry.v6.command.RemoveCloudscapeDatabaseCommand;
import com.ibm.ast.ws.uddi.registry.v6.command.RemoveUDDIServerConfigurationCommand;
import com.ibm.ast.ws.uddi.registry.v6.command.StopUDDIServerCommand;
import com.ibm.ast.ws.uddi.registry.v6.plugin.WebServiceUDDIRegistryV6Plugin;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType.RemoveExistingUDDIFragment;
import com.ibm.etools.webservice.was.consumption.command.VerifyIBMJRECommand;

import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SequenceFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributorFactory;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

public class WASV6PrivateUDDIRegistryForDB2 extends WASV6PrivateUDDIRegistryType
{
  public WASV6PrivateUDDIRegistryForDB2()
  {
  }

  public String getName()
  {
    return WebServiceUDDIRegistryV6Plugin.getMessage("%PRIVATE_UDDI_REGISTRY_TYPE_FOR_WAS6_DB2");
  }

  /**
   * Deploy order: verify the JRE, remove any existing registry, launch the server, create the DB2
   * database, deploy the registry application, configure the server, start the application,
   * publish taxonomies, build the category schema, load category data, and finally open the
   * explorer.
   */
  protected CommandFragment getDeployFragment()
  {
    SequenceFragment deployCH = new SequenceFragment();
    // The JRE check is placed ahead of every step that touches the server or the database.
    deployCH.add( new SimpleFragment(new VerifyIBMJRECommand(), "com.ibm.ast.ws.uddi.registry")  );
    // Any registry already installed is removed before the new one is created.
    deployCH.add( new RemoveExistingUDDIFragment( this )  );
    // The server is launched before any command that needs it, since ServerName, NodeName,
    // SoapPort, ProfileLocation and the credentials are mapped from this command to the later
    // ones.
    deployCH.add( new SimpleFragment( new LaunchUDDIServerCommand( this ), "" ) );
    // The DB2 database is created before the registry application is deployed, using the UserID
    // and Password mapped from the configuration widget.
    deployCH.add( new SimpleFragment( new CreateUDDIDB2DatabaseCommand( this ), "" ) );
    deployCH.add( new SimpleFragment( new DeployUDDIRegistryCommand( this ), "" )  );
    // This command is built without a reference to the registry and gets all its input through
    // data mappings: the server security settings, the DB2 UserID, Password and Classpath,
    // NodeName and SoapPort.
    deployCH.add( new SimpleFragment( new CreateUDDIServerConfigurationCommand(), "" ) );
    deployCH.add( new SimpleFragment( new StartUDDIApplicationCommand( this ), "" ) );
    // The publish command comes from a plugin factory; registerDataMappings calls the same factory
    // and keys its mappings on the class of the result, so both calls must produce the same class.
    deployCH.add( new SimpleFragment( WebServiceUDDIRegistryV6Plugin.getPublishTaxonomiesCommand(this), "" ) );
    deployCH.add( new SimpleFragment( new BuildCategorySchemaCommand( this ), "" ) );
    deployCH.add( new SimpleFragment( new UpdateCategoryDataCommand( this ), "" ) );
    deployCH.add( new SimpleFragment( new LaunchExplorerCommand( this ), "" ) );
    return deployCH;
  }

  /**
   * Removal works on the running server first (registry application, server configuration,
   * category schema), then stops the server, and drops the DB2 database last.
   */
  protected CommandFragment getRemoveFragment()
  {
    SequenceFragment removeCH = new SequenceFragment();
    removeCH.add( new SimpleFragment(new VerifyIBMJRECommand(), "com.ibm.ast.ws.uddi.registry")  );
    // The server is launched here too, because the remove commands receive NodeName, ServerName,
    // SoapPort and the credentials from it through mappings.
    removeCH.add( new SimpleFragment( new LaunchUDDIServerCommand( this ), "" ) );
    removeCH.add( new SimpleFragment( new RemoveUDDIRegistryCommand( this), "" ) );
    removeCH.add( new SimpleFragment( new RemoveUDDIServerConfigurationCommand(), "" ) );
    removeCH.add( new SimpleFragment( new RemoveRegistrySchemaCommand(this), "" ) );
    // Stopping the server comes after every server-side removal and before the database is
    // dropped.
    removeCH.add( new SimpleFragment( new StopUDDIServerCommand(), "" ) );
    removeCH.add( new SimpleFragment( new RemoveUDDIDB2DatabaseCommand(this), "" ) );
    return removeCH;
  }

  public boolean isPrivateUDDIRegistryInstalled()
  {
    WebServiceUDDIRegistryPlugin plugin = WebServiceUDDIRegistryPlugin.getInstance();
    String installingServer = plugin.getInstalledRegistryContext().getInstallingServer();
    // True only when the installing server recorded by the installed-registry context matches
    // getID(), meaning this DB2 type performed the installation.
    return installingServer.equals( getID() );
  }

  public String getID()
  {
    // Fixed identifier equal to the fully qualified class name; it must stay equal to whatever the
    // installed-registry context records, or isPrivateUDDIRegistryInstalled returns false.
    return "com.ibm.ast.ws.uddi.registry.v6.widgets.binding.WASV6PrivateUDDIRegistryForDB2";
  }

  protected Class getUDDIConfigWidgetClass()
  {
    // This class is the source key for every widget-side data mapping, so it must match the widget
    // class created in registerWidgetMappings.
    return com.ibm.ast.ws.uddi.registry.widgets.PrivateUDDIConfigWidgetForDB2.class;
  }


  public void registerWidgetMappings( WidgetRegistry registry )
  {
    // Registers the DB2 configuration page under the key PrivateUDDIConfigPageWidget, with its
    // title and description taken from the V6 plugin messages.
    registry.add( "PrivateUDDIConfigPageWidget",
                  WebServiceUDDIRegistryV6Plugin.getMessage("%PAGE_TITLE_PRIVATE_UDDI_CONFIG_DB2"),
                  WebServiceUDDIRegistryV6Plugin.getMessage("%PAGE_DESC_PRIVATE_UDDI_CONFIG_DB2"),
                  new WidgetContributorFactory()
    {
      public WidgetContributor create()
      {
        // The factory hands the enclosing registry object to the widget, so the widget configures
        // this instance.
        return new com.ibm.ast.ws.uddi.registry.widgets.PrivateUDDIConfigWidgetForDB2(WASV6PrivateUDDIRegistryForDB2.this);
      }
    });
  }

  public void registerDataMappings(DataMappingRegistry registry)
  {
    // Inherited mappings are registered first, then the DB2-specific ones are added.
    super.registerDataMappings(registry);

    Class uddiConfigWC = getUDDIConfigWidgetClass();
    // A command instance is created only to learn its class, which then serves as the mapping
    // target for the publish step.
    Class publishTaxonomyCommandClass = WebServiceUDDIRegistryV6Plugin.getPublishTaxonomiesCommand(this).getClass();

    // UDDI Database Config Widget to UDDI Registry Creation
    registry.addMapping(uddiConfigWC, "Server", LaunchUDDIServerCommand.class);
    // The DB2 credentials entered on the widget feed database creation; they go again to server
    // configuration and, for UserID only, to database removal.
    registry.addMapping(uddiConfigWC, "UserID", CreateUDDIDB2DatabaseCommand.class);
    registry.addMapping(uddiConfigWC, "Password", CreateUDDIDB2DatabaseCommand.class);


    // UDDI Registry Creation to UDDI Server Configuration
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerName", DeployUDDIRegistryCommand.class);
    registry.addMapping( LaunchUDDIServerCommand.class, "NodeName", DeployUDDIRegistryCommand.class);
    registry.addMapping( LaunchUDDIServerCommand.class, "SecureServer", DeployUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerUserName", DeployUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerPassword", DeployUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "SoapPort", DeployUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ProfileLocation", DeployUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ProfileName", DeployUDDIRegistryCommand.class );
    // BaseURL goes to the base registry type, which keeps the base URL that the inquiry and
    // publish endpoint addresses are built from.
    registry.addMapping( LaunchUDDIServerCommand.class, "BaseURL", WASPrivateUDDIRegistryType.class);


    // UDDI Server Config to UDDI Application Start
    registry.addMapping( LaunchUDDIServerCommand.class, "SecureServer", CreateUDDIServerConfigurationCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerUserName", CreateUDDIServerConfigurationCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerPassword", CreateUDDIServerConfigurationCommand.class );
    registry.addMapping(uddiConfigWC, "UserID", CreateUDDIServerConfigurationCommand.class);
    registry.addMapping(uddiConfigWC, "Password", CreateUDDIServerConfigurationCommand.class);
    // Classpath is the one widget value that only server configuration receives.
    registry.addMapping(uddiConfigWC, "Classpath", CreateUDDIServerConfigurationCommand.class);
    registry.addMapping( LaunchUDDIServerCommand.class, "NodeName", CreateUDDIServerConfigurationCommand.class);
    registry.addMapping( LaunchUDDIServerCommand.class, "SoapPort", CreateUDDIServerConfigurationCommand.class );


    // UDDI Application Start to Publish Default Taxonomies
    registry.addMapping( LaunchUDDIServerCommand.class, "NodeName", StartUDDIApplicationCommand.class);
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerName", StartUDDIApplicationCommand.class);
    registry.addMapping( LaunchUDDIServerCommand.class, "SecureServer", StartUDDIApplicationCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerUserName", StartUDDIApplicationCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerPassword", StartUDDIApplicationCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "SoapPort", StartUDDIApplicationCommand.class );
    // The category selection on the widget feeds three steps: taxonomy publishing, category schema
    // building and category data loading.
    registry.addMapping( uddiConfigWC, "Categories", publishTaxonomyCommandClass);
    registry.addMapping( LaunchUDDIServerCommand.class, "BaseURL", publishTaxonomyCommandClass);
    registry.addMapping( LaunchUDDIServerCommand.class, "SoapPort", publishTaxonomyCommandClass);
    registry.addMapping( LaunchUDDIServerCommand.class, "SecureServer", publishTaxonomyCommandClass );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerUserName", publishTaxonomyCommandClass );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerPassword", publishTaxonomyCommandClass );
    // Server goes to the publish command in addition to the individual connection properties.
    registry.addMapping( LaunchUDDIServerCommand.class, "Server", publishTaxonomyCommandClass );


    // Publish Default Taxonomies to Build Category Schemas
    registry.addMapping( uddiConfigWC, "Categories", BuildCategorySchemaCommand.class );

    // Build Category Schemas to Update Category Data
    registry.addMapping( uddiConfigWC, "Categories", UpdateCategoryDataCommand.class );
    // Category data loading also needs the server profile location.
    registry.addMapping( LaunchUDDIServerCommand.class, "ProfileLocation", UpdateCategoryDataCommand.class );

    // Update Category Data to Launch Registry Explorer
    registry.addMapping( LaunchUDDIServerCommand.class, "BaseURL", BuildCategorySchemaCommand.class);
    registry.addMapping( LaunchUDDIServerCommand.class, "BaseURL", LaunchExplorerCommand.class);
    // The widget's LaunchWSExplorer value reaches the final step of the deploy sequence.
    registry.addMapping( uddiConfigWC, "LaunchWSExplorer", LaunchExplorerCommand.class);


    // RemoveUDDIRegistry
    registry.addMapping( LaunchUDDIServerCommand.class, "NodeName", RemoveUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerName", RemoveUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "NodeName", RemoveDefaultUDDIRegistryCommand.class);
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerName", RemoveDefaultUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "SoapPort", RemoveDefaultUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ProfileLocation", RemoveCloudscapeDatabaseCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "SoapPort", RemoveUDDIServerConfigurationCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "NodeName", RemoveUDDIServerConfigurationCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "SecureServer", RemoveUDDIServerConfigurationCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerUserName", RemoveUDDIServerConfigurationCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerPassword", RemoveUDDIServerConfigurationCommand.class );

    registry.addMapping(uddiConfigWC, "UserID", RemoveUDDIDB2DatabaseCommand.class);

    // Server is mapped to StopUDDIServerCommand so that the stop acts on the same server the
    // sequence launched.
    registry.addMapping(LaunchUDDIServerCommand.class, "Server", StopUDDIServerCommand.class);

    // remove UDDIregistry
    registry.addMapping( LaunchUDDIServerCommand.class, "SecureServer", RemoveUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerUserName", RemoveUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ServerPassword", RemoveUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "SoapPort", RemoveUDDIRegistryCommand.class );

    registry.addMapping( LaunchUDDIServerCommand.class, "ProfileLocation", RemoveDefaultUDDIRegistryCommand.class );
    registry.addMapping( LaunchUDDIServerCommand.class, "ProfileLocation", RemoveUDDIRegistryCommand.class );
  }
}
