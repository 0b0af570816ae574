/*
 * Builds a wizard for attaching client-side policy sets to service references. It runs a fixed
 * sequence of commands and two pages, and uses data mappings to move named properties between
 * them. The sequence starts with a launch-point command, gathers available policy sets and client
 * bindings, shows the type page, reads the existing attachments, then shows the attachment page.
 * After that it writes the control and attachment output, copies the chosen policy sets into the
 * project and refreshes it. Each mapping links a producer class and a property name to a consumer
 * class, so a value can only reach a step that runs after its producer.
 */
package com.ibm.ast.ws.was9.policyset.ui.widgets.binding;

import com.ibm.ast.ws.policyset.ui.command.CollectAvailablePolicySetsCommand;
import com.ibm.ast.ws.policyset.ui.command.RefreshProjectCommand;
import com.ibm.ast.ws.policyset.ui.command.ServiceRefClassTypeLaunchPointCommand;
import com.ibm.ast.ws.was9.policyset.ui.command.ClientSidePolicyAttachmentOutputCommand;
import com.ibm.ast.ws.was9.policyset.ui.command.CollectClientSideBindingsCommand;
import com.ibm.ast.ws.was9.policyset.ui.command.CopyClientPolicySetToProjectCommand;
import com.ibm.ast.ws.was9.policyset.ui.command.ReadClientPolicyAttachmentsCommand;
import com.ibm.ast.ws.was9.policyset.ui.command.WSPolicyClientControlOutputCommand;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.widgets.ServiceRefAttachmentWidget;
import com.ibm.ast.ws.was9.policyset.ui.widgets.ServiceRefTypeWidget;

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

public class ServiceRefWidgetBinding implements CommandWidgetBinding
{
  /**
   * These are assigned only inside the widget registry factories, so they stay null until the
   * framework asks for each page.
   */
  private ServiceRefAttachmentWidget serviceRefAttachmentWidget;
  private ServiceRefTypeWidget serviceRefTypeWidget;
  /**
   * Kept from the last call to registerDataMappings; nothing else in this class sets it.
   */
  private DataMappingRegistry dataMappingRegistry_;


  @Override
  public CommandFragmentFactory create()
  {
    // Every call yields a factory that builds a new fragment, so each wizard run gets fresh
    // command instances.
    return new CommandFragmentFactory(){

	    @Override
	    public CommandFragment create()
	    {
	      return new ServiceRefPolicySetCommandFragment();
	    }};
  }

  @Override
  public void registerWidgetMappings(WidgetRegistry widgetRegistry)
  {
    // The string id must match the one passed to SimpleFragment in the fragment below, or the page
    // cannot be found. Both pages share the same title and description keys.
    widgetRegistry.add("ServiceRefAttachmentWidget", getMessage("PAGE_TITLE_SERVICE_REF_POLICY_SET"), getMessage("PAGE_DESC_SERVICE_REF_POLICY_SET"), new WidgetContributorFactory(){

      @Override
      public WidgetContributor create()
      {
        // A new page is created on each factory call, replacing any earlier instance held in the
        // field.
        serviceRefAttachmentWidget = new ServiceRefAttachmentWidget();
        return serviceRefAttachmentWidget;
      }});
    widgetRegistry.add("ServiceRefTypeWidget", getMessage("PAGE_TITLE_SERVICE_REF_POLICY_SET"), getMessage("PAGE_DESC_SERVICE_REF_POLICY_SET"), new WidgetContributorFactory(){

      @Override
      public WidgetContributor create()
      {
        serviceRefTypeWidget = new ServiceRefTypeWidget();
        return serviceRefTypeWidget;
      }});
  }

  @Override
  public void registerDataMappings(DataMappingRegistry dataRegistry)
  {
	  this.dataMappingRegistry_ = dataRegistry;
	  // The launch-point command feeds the type page, which is why it is the first step in the
	  // sequence.
	  dataMappingRegistry_.addMapping(ServiceRefClassTypeLaunchPointCommand.class, "JavaElement", ServiceRefTypeWidget.class);
	  dataMappingRegistry_.addMapping(ServiceRefClassTypeLaunchPointCommand.class, "SelectedWebApp", ServiceRefTypeWidget.class);
	  //get the available policy sets for Category 90
	  dataMappingRegistry_.addMapping(CollectAvailablePolicySetsCommand.class,"PolicySets",ReadClientPolicyAttachmentsCommand.class);
	  //put the available policy set data model from Command into widget
	  dataMappingRegistry_.addMapping(CollectAvailablePolicySetsCommand.class,"PolicySets",ServiceRefAttachmentWidget.class);
	  //put the available bindings data model from Command into widget
	  dataMappingRegistry_.addMapping(CollectClientSideBindingsCommand.class,"Bindings",ServiceRefAttachmentWidget.class);
	  // Bindings are delivered to both pages and to the attachment reader, so each of them works
	  // from the same collected list.
	  dataMappingRegistry_.addMapping(CollectClientSideBindingsCommand.class,"Bindings",ServiceRefTypeWidget.class);
	  dataMappingRegistry_.addMapping(CollectClientSideBindingsCommand.class,"Bindings",ReadClientPolicyAttachmentsCommand.class);
	  // The type page's selections (client data, project, Java element, service ref map) become
	  // inputs to the attachment page, which is shown after it.
	  dataMappingRegistry_.addMapping(ServiceRefTypeWidget.class, "ClientDataList", ServiceRefAttachmentWidget.class);
	  dataMappingRegistry_.addMapping(ServiceRefTypeWidget.class, "Project", ServiceRefAttachmentWidget.class);
	  dataMappingRegistry_.addMapping(ServiceRefTypeWidget.class, "JavaElement", ServiceRefAttachmentWidget.class);
	  dataMappingRegistry_.addMapping(ServiceRefTypeWidget.class, "ServiceRefMap", ServiceRefAttachmentWidget.class);
	  // The attachment reader depends on the project and control references chosen on the type
	  // page, so it must run after that page.
	  dataMappingRegistry_.addMapping(ServiceRefTypeWidget.class, "Project", ReadClientPolicyAttachmentsCommand.class);
	  dataMappingRegistry_.addMapping(ServiceRefTypeWidget.class, "ClientWSPolicyControlReferences", ReadClientPolicyAttachmentsCommand.class);
	  // Control references read from the project are passed on to the attachment page for display.
	  dataMappingRegistry_.addMapping(ReadClientPolicyAttachmentsCommand.class, "ClientWSPolicyControlReferences", ServiceRefAttachmentWidget.class);
	  dataMappingRegistry_.addMapping(ServiceRefTypeWidget.class, "Project", ClientSidePolicyAttachmentOutputCommand.class);
	  dataMappingRegistry_.addMapping(ServiceRefTypeWidget.class, "ClientWSPolicyControlReferences", WSPolicyClientControlOutputCommand.class);
	  dataMappingRegistry_.addMapping(ServiceRefTypeWidget.class, "Project", WSPolicyClientControlOutputCommand.class);
	  //pass the attachment references on to the widget and the output command
	  dataMappingRegistry_.addMapping(ReadClientPolicyAttachmentsCommand.class, "References",ServiceRefAttachmentWidget.class);
	  // Both the reader and the attachment page supply References to the output and copy commands,
	  // so those commands receive the references from either source.
	  dataMappingRegistry_.addMapping(ReadClientPolicyAttachmentsCommand.class, "References",ClientSidePolicyAttachmentOutputCommand.class);
	  dataMappingRegistry_.addMapping(ServiceRefAttachmentWidget.class, "References",ClientSidePolicyAttachmentOutputCommand.class);
	  dataMappingRegistry_.addMapping(ServiceRefAttachmentWidget.class, "Project",CopyClientPolicySetToProjectCommand.class);
	  dataMappingRegistry_.addMapping(ReadClientPolicyAttachmentsCommand.class, "References",CopyClientPolicySetToProjectCommand.class);
	  dataMappingRegistry_.addMapping(ServiceRefAttachmentWidget.class, "References",CopyClientPolicySetToProjectCommand.class);
	  //refresh the project
	  dataMappingRegistry_.addMapping(ServiceRefTypeWidget.class, "Project", RefreshProjectCommand.class);
  }

  /**
   * No finish conditions are registered, so this binding adds no constraint on when the wizard can
   * finish.
   */
  @Override
  public void registerCanFinish(CanFinishRegistry canFinishRegistry)
  {

  }

  /**
   * The order of the add calls is the run order, and the mappings above rely on each producer
   * being added before its consumers.
   */
  private class ServiceRefPolicySetCommandFragment extends SequenceFragment
  {

    public ServiceRefPolicySetCommandFragment()
    {
      add(new SimpleFragment(new ServiceRefClassTypeLaunchPointCommand(), ""));
      //Get the available policy sets and bindings for category 90
      add(new SimpleFragment(new CollectAvailablePolicySetsCommand("com.ibm.ast.ws.service.policy.ui.policyset.category90"),""));
      add(new SimpleFragment(new CollectClientSideBindingsCommand("com.ibm.ast.ws.service.policy.ui.policyset.category90"),""));
      // A fragment built from an id stands for a page, which is resolved through the ids
      // registered in registerWidgetMappings.
      add(new SimpleFragment("ServiceRefTypeWidget"));
      add(new SimpleFragment(new ReadClientPolicyAttachmentsCommand(),""));
      add(new SimpleFragment("ServiceRefAttachmentWidget"));
      // The output commands come after the attachment page so they see the References and Project
      // set there.
      add(new SimpleFragment(new WSPolicyClientControlOutputCommand(),""));
      add(new SimpleFragment(new ClientSidePolicyAttachmentOutputCommand(),""));
      add(new SimpleFragment(new CopyClientPolicySetToProjectCommand(),""));
      // The refresh is added last, after every command that writes to the project.
      add(new SimpleFragment(new RefreshProjectCommand(),""));
    }

    @Override
    public void registerDataMappings(DataMappingRegistry dataRegistry)
    {
      // The framework's SelectionCommand supplies the initial workbench selection to the
      // launch-point command that starts the sequence.
      dataRegistry.addMapping(SelectionCommand.class, "InitialSelection", ServiceRefClassTypeLaunchPointCommand.class);
    }
  }
  /*
   * Returns the message for the specified key
   */
  private String getMessage(String key)
  {
    // Message lookup is delegated to the plug-in Activator.
    return Activator.getMessage(key);
  }
}
