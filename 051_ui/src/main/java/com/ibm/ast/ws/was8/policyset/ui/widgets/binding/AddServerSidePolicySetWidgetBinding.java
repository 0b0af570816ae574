/*
 * Builds the service-side attachment wizard as a sequence of steps. A project command runs first,
 * then the policy-set and binding collectors, then the attachment page and a command that reads
 * the WS-Policy control references. An optional sharing page follows, then two output commands and
 * a project refresh. Each data mapping carries a named property from one step to a later one, so
 * the pages and commands exchange the project, references and bindings only through these
 * mappings. The policyAttachmentWidget field is shared by the page factory, which stores the page
 * it creates, and by the sharing page's condition, which reads it.
 */
package com.ibm.ast.ws.was8.policyset.ui.widgets.binding;

import com.ibm.ast.ws.policyset.ui.command.CollectAvailablePolicySetsCommand;
import com.ibm.ast.ws.policyset.ui.command.RefreshProjectCommand;
import com.ibm.ast.ws.policyset.ui.command.ServiceProjectCommand;
import com.ibm.ast.ws.was8.policyset.ui.command.CollectServiceSideBindingsCommand;
import com.ibm.ast.ws.was8.policyset.ui.command.ReadWSPolicyServiceControlCommand;
import com.ibm.ast.ws.was8.policyset.ui.command.ServiceSidePolicyAttachmentOutputCommand;
import com.ibm.ast.ws.was8.policyset.ui.command.WSPolicyServiceControlOutputCommand;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was8.policyset.ui.widgets.ServerSidePolicyAttachmentWidget;
import com.ibm.ast.ws.was8.policyset.ui.widgets.ServerSidePolicySharingWidget;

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
 * The service side pages of the policy set attachment wizard for the server v8.0: the attachment page, then the
 * policy sharing page when policy sets are attached; then policyAttachments.xml and wsPolicyServiceControl.xml
 * are written.
 */
public class AddServerSidePolicySetWidgetBinding implements CommandWidgetBinding
{
  /**
   * Passed to both collector commands, so the policy sets and the bindings come from the same
   * category.
   */
  private static final String CATEGORY = "com.ibm.ast.ws.service.policy.ui.policyset.category80"; //$NON-NLS-1$

  /**
   * Null until the factory creates the attachment page; the condition treats null as meaning there
   * are no policy sets.
   */
  private ServerSidePolicyAttachmentWidget policyAttachmentWidget;

  public void registerWidgetMappings(WidgetRegistry widgetRegistry)
  {
    widgetRegistry.add("ServerSidePolicyAttachmentWidget", getMessage("PAGE_TITLE_SERVICE_SIDE_POLICY_SET"), getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SET"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        new WidgetContributorFactory()
        {
          public WidgetContributor create()
          {
            // Kept so the sharing page's condition can later ask this page whether any policy sets
            // were attached.
            policyAttachmentWidget = new ServerSidePolicyAttachmentWidget();
            return policyAttachmentWidget;
          }
        });
    widgetRegistry.add("ServerSidePolicySharingWidget", getMessage("PAGE_TITLE_SERVICE_SIDE_POLICY_SHARING"), getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SHARING"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        new WidgetContributorFactory()
        {
          public WidgetContributor create()
          {
            // The sharing page is not stored, since nothing here reads from it.
            return new ServerSidePolicySharingWidget();
          }
        });
  }

  private String getMessage(String key)
  {
    return Activator.getMessage(key);
  }

  public void registerDataMappings(DataMappingRegistry registry)
  {
    // Each mapping carries the named property from the first class to the second. Here the project
    // command's service data feeds the attachment page.
    registry.addMapping(ServiceProjectCommand.class, "ServiceData", ServerSidePolicyAttachmentWidget.class); //$NON-NLS-1$
    registry.addMapping(CollectAvailablePolicySetsCommand.class, "PolicySets", ServerSidePolicyAttachmentWidget.class); //$NON-NLS-1$
    registry.addMapping(CollectServiceSideBindingsCommand.class, "Bindings", ServerSidePolicyAttachmentWidget.class); //$NON-NLS-1$
    // The bindings the attachment page holds are passed on to the sharing page.
    registry.addMapping(ServerSidePolicyAttachmentWidget.class, "Bindings", ServerSidePolicySharingWidget.class); //$NON-NLS-1$
    // The read command runs right after the attachment page, so it receives the project and
    // references chosen there.
    registry.addMapping(ServerSidePolicyAttachmentWidget.class, "Project", ReadWSPolicyServiceControlCommand.class); //$NON-NLS-1$
    registry.addMapping(ServerSidePolicyAttachmentWidget.class, "References", ReadWSPolicyServiceControlCommand.class); //$NON-NLS-1$
    registry.addMapping(ServerSidePolicyAttachmentWidget.class, "Project", ServiceSidePolicyAttachmentOutputCommand.class); //$NON-NLS-1$
    registry.addMapping(ServerSidePolicyAttachmentWidget.class, "References", ServiceSidePolicyAttachmentOutputCommand.class); //$NON-NLS-1$
    registry.addMapping(ServerSidePolicyAttachmentWidget.class, "Project", WSPolicyServiceControlOutputCommand.class); //$NON-NLS-1$
    registry.addMapping(ServerSidePolicyAttachmentWidget.class, "HasPolicysets", WSPolicyServiceControlOutputCommand.class); //$NON-NLS-1$
    registry.addMapping(ServerSidePolicyAttachmentWidget.class, "Project", RefreshProjectCommand.class); //$NON-NLS-1$
    // The references read from the project become the starting content of the sharing page.
    registry.addMapping(ReadWSPolicyServiceControlCommand.class, "ServiceWSPolicyControlReferences", ServerSidePolicySharingWidget.class); //$NON-NLS-1$
    // the sharing page's references when it was shown, else those read
    registry.addMapping(ReadWSPolicyServiceControlCommand.class, "ServiceWSPolicyControlReferences", WSPolicyServiceControlOutputCommand.class); //$NON-NLS-1$
    registry.addMapping(ServerSidePolicySharingWidget.class, "ServiceWSPolicyControlReferences", WSPolicyServiceControlOutputCommand.class); //$NON-NLS-1$
  }

  /**
   * Registers no finish conditions.
   */
  public void registerCanFinish(CanFinishRegistry canFinishRegistry)
  {
  }

  /**
   * Each call to the returned factory builds a new fragment, so each wizard run gets its own
   * command instances.
   */
  public CommandFragmentFactory create()
  {
    return new CommandFragmentFactory()
    {
      public CommandFragment create()
      {
        return new ServerSideAddPolicySetCommandFragment();
      }
    };
  }

  private class ServerSideAddPolicySetCommandFragment extends SequenceFragment
  {
    public ServerSideAddPolicySetCommandFragment()
    {
      add(new SimpleFragment(new ServiceProjectCommand(), "")); //$NON-NLS-1$
      add(new SimpleFragment(new CollectAvailablePolicySetsCommand(CATEGORY), "")); //$NON-NLS-1$
      add(new SimpleFragment(new CollectServiceSideBindingsCommand(CATEGORY), "")); //$NON-NLS-1$
      add(new SimpleFragment("ServerSidePolicyAttachmentWidget")); //$NON-NLS-1$
      // Placed after the attachment page so its Project and References mappings are filled from
      // that page.
      add(new SimpleFragment(new ReadWSPolicyServiceControlCommand(), "")); //$NON-NLS-1$
      // with no policy sets attached there is nothing to share
      add(new BooleanFragment(new SimpleFragment("ServerSidePolicySharingWidget"), null, new Condition() //$NON-NLS-1$
      {
        // Evaluated when the wizard reaches this step. By then the attachment page has usually
        // been created, so its getHasPolicysets answer decides whether the sharing page is shown.
        public boolean evaluate()
        {
          return policyAttachmentWidget != null && policyAttachmentWidget.getHasPolicysets();
        }
      }));
      // The output commands run after the optional page so they receive the final references,
      // whether or not the sharing page was shown.
      add(new SimpleFragment(new ServiceSidePolicyAttachmentOutputCommand(), "")); //$NON-NLS-1$
      add(new SimpleFragment(new WSPolicyServiceControlOutputCommand(), "")); //$NON-NLS-1$
      // Runs last, after both output commands have written their files into the project.
      add(new SimpleFragment(new RefreshProjectCommand(), "")); //$NON-NLS-1$
    }

    public void registerDataMappings(DataMappingRegistry dataRegistry)
    {
      // The wizard's initial selection gives the project command its starting point.
      dataRegistry.addMapping(SelectionCommand.class, "InitialSelection", ServiceProjectCommand.class); //$NON-NLS-1$
    }
  }
}
