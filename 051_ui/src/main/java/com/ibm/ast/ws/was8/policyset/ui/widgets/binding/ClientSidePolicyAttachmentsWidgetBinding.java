/*
 * Wires the steps of this wizard into the environment framework in three parts.
 * registerWidgetMappings registers a factory for each page under an id, registerDataMappings
 * routes named properties from each producer class to its consumers, and create returns a factory
 * for the sequence fragment that runs the commands and pages in order. The sharing page instance
 * is kept in a field so that the fragment's condition can ask it, at run time, whether the
 * attachment page is shown. The project starts from the initial selection and the project command,
 * and later steps take it from the sharing page's Project property.
 */
package com.ibm.ast.ws.was8.policyset.ui.widgets.binding;

import com.ibm.ast.ws.policyset.ui.command.ClientProjectCommand;
import com.ibm.ast.ws.policyset.ui.command.CollectAvailablePolicySetsCommand;
import com.ibm.ast.ws.policyset.ui.command.RefreshProjectCommand;
import com.ibm.ast.ws.was8.policyset.ui.command.ClientSidePolicyAttachmentOutputCommand;
import com.ibm.ast.ws.was8.policyset.ui.command.CollectClientSideBindingsCommand;
import com.ibm.ast.ws.was8.policyset.ui.command.CopyClientPolicySetToProjectCommand;
import com.ibm.ast.ws.was8.policyset.ui.command.ReadClientPolicyAttachmentsCommand;
import com.ibm.ast.ws.was8.policyset.ui.command.WSPolicyClientControlOutputCommand;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was8.policyset.ui.widgets.ClientSidePolicyAttachmentWidget;
import com.ibm.ast.ws.was8.policyset.ui.widgets.ClientSidePolicySharingWidget;

import org.eclipse.wst.command.internal.env.core.common.Condition;
import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.BooleanFragment;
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

/**
 * The client side pages of the policy set attachment wizard for the server v8.0: how the clients acquire the
 * provider's policy, then the attachment page; then wsPolicyClientControl.xml and clientPolicyAttachments.xml
 * are written and a thin client gets the policy sets it attaches.
 */
public class ClientSidePolicyAttachmentsWidgetBinding implements CommandWidgetBinding
{
  /**
   * Both collecting commands get this category, so the policy sets and the client bindings they
   * gather come from the same category.
   */
  private static final String CATEGORY = "com.ibm.ast.ws.service.policy.ui.policyset.category80"; //$NON-NLS-1$

  /**
   * Set only when the framework calls the sharing page's factory, and null until then; the
   * fragment's condition checks for null before it reads the page's choice.
   */
  private ClientSidePolicySharingWidget policySharingWidget;

  public void registerWidgetMappings(WidgetRegistry widgetRegistry)
  {
    widgetRegistry.add("ClientSidePolicySharingWidget", getMessage("PAGE_TITLE_CLIENT_SIDE_POLICY_SHARING"), getMessage("PAGE_DESC_CLIENT_SIDE_POLICY_SHARING"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        new WidgetContributorFactory()
        {
          public WidgetContributor create()
          {
            // Keeping the created page here is what lets the BooleanFragment condition read the
            // user's choice; a later create call replaces the earlier instance.
            policySharingWidget = new ClientSidePolicySharingWidget();
            return policySharingWidget;
          }
        });
    widgetRegistry.add("ClientSidePolicyAttachmentWidget", getMessage("PAGE_TITLE_CLIENT_SIDE_POLICY_SET"), getMessage("PAGE_DESC_CLIENT_SIDE_POLICY_SET"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        new WidgetContributorFactory()
        {
          public WidgetContributor create()
          {
            // This page is not kept, because nothing in this class queries the attachment page
            // after it is created.
            return new ClientSidePolicyAttachmentWidget();
          }
        });
  }

  /**
   * Page titles and descriptions are looked up by key in the plugin's message bundle through
   * Activator.
   */
  private String getMessage(String key)
  {
    return Activator.getMessage(key);
  }

  public void registerDataMappings(DataMappingRegistry registry)
  {
    // Each mapping names a producer class, a property and a consumer class. The framework passes
    // the property's value from the producer to the consumer, so the client data from the project
    // command seeds the sharing page.
    registry.addMapping(ClientProjectCommand.class, "ClientData", ClientSidePolicySharingWidget.class); //$NON-NLS-1$
    registry.addMapping(CollectClientSideBindingsCommand.class, "Bindings", ClientSidePolicySharingWidget.class); //$NON-NLS-1$
    // The read command gets the collected policy sets and bindings, plus the sharing page's
    // project and control references. In the sequence it runs after the sharing page and before
    // the attachment page, so all four values are ready.
    registry.addMapping(CollectAvailablePolicySetsCommand.class, "PolicySets", ReadClientPolicyAttachmentsCommand.class); //$NON-NLS-1$
    registry.addMapping(CollectClientSideBindingsCommand.class, "Bindings", ReadClientPolicyAttachmentsCommand.class); //$NON-NLS-1$
    registry.addMapping(ClientSidePolicySharingWidget.class, "Project", ReadClientPolicyAttachmentsCommand.class); //$NON-NLS-1$
    registry.addMapping(ClientSidePolicySharingWidget.class, "ClientWSPolicyControlReferences", ReadClientPolicyAttachmentsCommand.class); //$NON-NLS-1$
    registry.addMapping(CollectAvailablePolicySetsCommand.class, "PolicySets", ClientSidePolicyAttachmentWidget.class); //$NON-NLS-1$
    registry.addMapping(CollectClientSideBindingsCommand.class, "Bindings", ClientSidePolicyAttachmentWidget.class); //$NON-NLS-1$
    registry.addMapping(ClientSidePolicySharingWidget.class, "Project", ClientSidePolicyAttachmentWidget.class); //$NON-NLS-1$
    // The attachment page starts from what the read command produced, both its control references
    // and its attachment references.
    registry.addMapping(ReadClientPolicyAttachmentsCommand.class, "ClientWSPolicyControlReferences", ClientSidePolicyAttachmentWidget.class); //$NON-NLS-1$
    registry.addMapping(ReadClientPolicyAttachmentsCommand.class, "References", ClientSidePolicyAttachmentWidget.class); //$NON-NLS-1$
    // The control file output takes its project and its control references from the sharing page,
    // not from the read command.
    registry.addMapping(ClientSidePolicySharingWidget.class, "Project", WSPolicyClientControlOutputCommand.class); //$NON-NLS-1$
    registry.addMapping(ClientSidePolicySharingWidget.class, "ClientWSPolicyControlReferences", WSPolicyClientControlOutputCommand.class); //$NON-NLS-1$
    // the attachment page's references when it was shown, else those read
    registry.addMapping(ClientSidePolicySharingWidget.class, "Project", ClientSidePolicyAttachmentOutputCommand.class); //$NON-NLS-1$
    registry.addMapping(ReadClientPolicyAttachmentsCommand.class, "References", ClientSidePolicyAttachmentOutputCommand.class); //$NON-NLS-1$
    registry.addMapping(ClientSidePolicyAttachmentWidget.class, "References", ClientSidePolicyAttachmentOutputCommand.class); //$NON-NLS-1$
    // The copy command gets References through the same pair of mappings as the attachment output
    // command, so both act on the same references.
    registry.addMapping(ClientSidePolicySharingWidget.class, "Project", CopyClientPolicySetToProjectCommand.class); //$NON-NLS-1$
    registry.addMapping(ReadClientPolicyAttachmentsCommand.class, "References", CopyClientPolicySetToProjectCommand.class); //$NON-NLS-1$
    registry.addMapping(ClientSidePolicyAttachmentWidget.class, "References", CopyClientPolicySetToProjectCommand.class); //$NON-NLS-1$
    // Refresh needs only the project; it runs last in the sequence, after every command that
    // writes files.
    registry.addMapping(ClientSidePolicySharingWidget.class, "Project", RefreshProjectCommand.class); //$NON-NLS-1$
  }

  /**
   * Nothing is registered here, so this binding adds no finish condition of its own.
   */
  public void registerCanFinish(CanFinishRegistry canFinishRegistry)
  {
  }

  /**
   * Each call to the returned factory builds a new fragment, and with it new command instances.
   */
  public CommandFragmentFactory create()
  {
    return new CommandFragmentFactory()
    {
      public CommandFragment create()
      {
        return new ClientSidePolicyAttachmentsCommandFragment();
      }
    };
  }

  /**
   * The order of the adds is the run order. Project, policy sets and bindings are gathered before
   * the sharing page shows, and the read command comes after it so it can use the page's project.
   * The class is an inner class so its condition can reach policySharingWidget.
   */
  private class ClientSidePolicyAttachmentsCommandFragment extends SequenceFragment
  {
    public ClientSidePolicyAttachmentsCommandFragment()
    {
      // Command fragments get an empty id, while page fragments carry the id registered in
      // registerWidgetMappings, which the framework uses to find the page factory.
      add(new SimpleFragment(new ClientProjectCommand(), "")); //$NON-NLS-1$
      add(new SimpleFragment(new CollectAvailablePolicySetsCommand(CATEGORY), "")); //$NON-NLS-1$
      add(new SimpleFragment(new CollectClientSideBindingsCommand(CATEGORY), "")); //$NON-NLS-1$
      add(new SimpleFragment("ClientSidePolicySharingWidget")); //$NON-NLS-1$
      add(new SimpleFragment(new ReadClientPolicyAttachmentsCommand(), "")); //$NON-NLS-1$
      // The false branch is null, so when the condition fails nothing runs in place of the
      // attachment page and the sequence goes straight on to the control output command.
      add(new BooleanFragment(new SimpleFragment("ClientSidePolicyAttachmentWidget"), null, new Condition() //$NON-NLS-1$
      {
        public boolean evaluate()
        {
          // If the sharing page was never created the field is null and the attachment page is
          // skipped; otherwise the page's getShowAttachment answer decides.
          return policySharingWidget != null && policySharingWidget.getShowAttachment();
        }
      }));
      // The output, copy and refresh commands run after both pages, so they see the final choices
      // made on either page.
      add(new SimpleFragment(new WSPolicyClientControlOutputCommand(), "")); //$NON-NLS-1$
      add(new SimpleFragment(new ClientSidePolicyAttachmentOutputCommand(), "")); //$NON-NLS-1$
      add(new SimpleFragment(new CopyClientPolicySetToProjectCommand(), "")); //$NON-NLS-1$
      add(new SimpleFragment(new RefreshProjectCommand(), "")); //$NON-NLS-1$
    }

    public void registerDataMappings(DataMappingRegistry dataRegistry)
    {
      // Passes the selection the wizard started from to the project command, the first step of the
      // sequence.
      dataRegistry.addMapping(SelectionCommand.class, "InitialSelection", ClientProjectCommand.class); //$NON-NLS-1$
    }
  }
}
