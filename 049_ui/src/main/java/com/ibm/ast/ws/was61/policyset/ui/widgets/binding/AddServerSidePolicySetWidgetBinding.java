/*
 * Builds the wizard flow that attaches policy sets on the service side. It registers the
 * ServerSidePolicyAttachmentWidget page with a localized title and description, wires data between
 * the commands and that page, and supplies a factory for a fragment that runs the steps in a fixed
 * order. The fragment takes the initial selection to resolve the service project, collects the
 * available policy sets, shows the page, passes the chosen project and references to the output
 * command, and then refreshes the project. The data mappings assume that order: the two early
 * commands feed the page, and the page's Project and References feed the later commands.
 */
package com.ibm.ast.ws.was61.policyset.ui.widgets.binding;

import com.ibm.ast.ws.policyset.ui.command.CollectAvailablePolicySetsCommand;
import com.ibm.ast.ws.policyset.ui.command.RefreshProjectCommand;
import com.ibm.ast.ws.policyset.ui.command.ServiceProjectCommand;
import com.ibm.ast.ws.was61.policyset.ui.command.ServiceSidePolicyAttachmentOutputCommand;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was61.policyset.ui.widgets.ServerSidePolicyAttachmentWidget;

import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragmentFactory;
import org.eclipse.wst.command.internal.env.core.fragment.SequenceFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.CanFinishRegistry;
import org.eclipse.wst.command.internal.env.ui.widgets.CommandWidgetBinding;
import org.eclipse.wst.command.internal.env.ui.widgets.SelectionCommand;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetContributorFactory;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

public class AddServerSidePolicySetWidgetBinding implements CommandWidgetBinding {
  private DataMappingRegistry dataMappingRegistry_;

  /**
   * Registers the page under the id "ServerSidePolicyAttachmentWidget", which must match the
   * string given to the widget step in the nested fragment; the anonymous factory builds a new
   * widget on each call.
   */
  public void registerWidgetMappings(WidgetRegistry widgetRegistry) {

    widgetRegistry.add("ServerSidePolicyAttachmentWidget", getMessage("PAGE_TITLE_SERVICE_SIDE_POLICY_SET"),
        getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SET"), new WidgetContributorFactory() {

          public WidgetContributor create() {
            return new ServerSidePolicyAttachmentWidget();
          }
        });

  }

  /**
   * Resolves a localized string by key through the plugin Activator.
   */
  private String getMessage(String key) {
    return Activator.getMessage(key);
  }

  public void registerDataMappings(DataMappingRegistry dataRegistry) {

    dataMappingRegistry_ = dataRegistry;

    // Initialize the widget
    dataMappingRegistry_.addMapping(ServiceProjectCommand.class, "ServiceData",
        ServerSidePolicyAttachmentWidget.class);        
    // Together with the ServiceData mapping, this fills the page with both the project data and
    // the candidate policy sets before it is shown.
    dataMappingRegistry_.addMapping(CollectAvailablePolicySetsCommand.class, "PolicySets",
        ServerSidePolicyAttachmentWidget.class);

    // Output Command
    dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class,
        "Project",
        ServiceSidePolicyAttachmentOutputCommand.class);
    dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class,
        "References",
        ServiceSidePolicyAttachmentOutputCommand.class);
    // RefreshProjectCommand receives only Project, while the output command also receives
    // References.
    dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class,
        "Project",
        RefreshProjectCommand.class);
    

  }
  
  public void registerCanFinish(CanFinishRegistry canFinishRegistry)
  {
  }  

  /**
   * Each call to the returned factory's create builds a new fragment, and with it a new set of
   * command instances.
   */
  public CommandFragmentFactory create() {

    return new CommandFragmentFactory() {
      public CommandFragment create() {
        return new ServerSideAddPolicySetCommandFragment();
      }
    };
    
  }
  
  
  /**
   * Steps run in the order they are added, so the page comes after the two commands that feed it
   * and before the two that read its output.
   */
  private class ServerSideAddPolicySetCommandFragment extends SequenceFragment
  {
    public ServerSideAddPolicySetCommandFragment()
    {
      add(new SimpleFragment(new ServiceProjectCommand(), ""));
      add(new SimpleFragment(new CollectAvailablePolicySetsCommand("com.ibm.ast.ws.service.policy.ui.policyset.category"), ""));
      add(new SimpleFragment("ServerSidePolicyAttachmentWidget"));
      add(new SimpleFragment(new ServiceSidePolicyAttachmentOutputCommand(), ""));
      add(new SimpleFragment(new RefreshProjectCommand(), ""));
    }
    
    /**
     * Feeds the workbench selection into ServiceProjectCommand as "InitialSelection", which is
     * where the first step starts from.
     */
    public void registerDataMappings(DataMappingRegistry dataRegistry)
    {  
      dataRegistry.addMapping(SelectionCommand.class, "InitialSelection",
        ServiceProjectCommand.class);
    }
  }
  

}
