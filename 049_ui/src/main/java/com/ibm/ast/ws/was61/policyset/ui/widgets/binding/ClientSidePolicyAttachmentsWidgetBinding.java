/*
 * Builds the client-side wizard flow for attaching policy sets. It registers the
 * ClientSidePolicyAttachmentWidget page with a localized title and description, maps data between
 * commands and that page, and supplies a fragment factory. The fragment resolves the client
 * project from the initial selection and collects the available policy sets, both of which feed
 * the page. After the page it runs the output command, copies the client policy set into the
 * project, and refreshes the project. The page's Project and References are mapped to the output
 * and copy commands, and Project alone goes to the refresh. The order of the fragment steps
 * matches these mappings.
 */
package com.ibm.ast.ws.was61.policyset.ui.widgets.binding;

import com.ibm.ast.ws.policyset.ui.command.ClientProjectCommand;
import com.ibm.ast.ws.policyset.ui.command.CollectAvailablePolicySetsCommand;
import com.ibm.ast.ws.policyset.ui.command.RefreshProjectCommand;
import com.ibm.ast.ws.was61.policyset.ui.command.ClientSidePolicyAttachmentOutputCommand;
import com.ibm.ast.ws.was61.policyset.ui.command.CopyClientPolicySetToProjectCommand;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was61.policyset.ui.widgets.ClientSidePolicyAttachmentWidget;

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

public class ClientSidePolicyAttachmentsWidgetBinding implements
		CommandWidgetBinding {

	private DataMappingRegistry dataMappingRegistry_;

	/**
	 * The id "ClientSidePolicyAttachmentWidget" must equal the string used by the widget step in
	 * the nested fragment, or that step will not find this page.
	 */
	public void registerWidgetMappings(WidgetRegistry widgetRegistry) {

		widgetRegistry.add("ClientSidePolicyAttachmentWidget", getMessage("PAGE_TITLE_CLIENT_SIDE_POLICY_SET"),
				getMessage("PAGE_DESC_CLIENT_SIDE_POLICY_SET"),
				new WidgetContributorFactory() {
					public WidgetContributor create() {
						return new ClientSidePolicyAttachmentWidget();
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

		// ClientData and PolicySets both go into the page, so the page shows after
		// ClientProjectCommand and the policy-set collection have run.
		dataMappingRegistry_.addMapping(ClientProjectCommand.class,
				"ClientData",
				ClientSidePolicyAttachmentWidget.class);
        dataMappingRegistry_.addMapping(CollectAvailablePolicySetsCommand.class,
          "PolicySets",
          ClientSidePolicyAttachmentWidget.class);		
		
		dataMappingRegistry_.addMapping(ClientSidePolicyAttachmentWidget.class,
				"Project",
				ClientSidePolicyAttachmentOutputCommand.class);
		dataMappingRegistry_.addMapping(ClientSidePolicyAttachmentWidget.class,
				"References",
				ClientSidePolicyAttachmentOutputCommand.class);
		
	    // The copy command receives the same Project and References as the output command, so both
	    // act on what was chosen on the page.
	    dataMappingRegistry_.addMapping(ClientSidePolicyAttachmentWidget.class,
                "Project",
                CopyClientPolicySetToProjectCommand.class);
	    dataMappingRegistry_.addMapping(ClientSidePolicyAttachmentWidget.class,
                "References",
                CopyClientPolicySetToProjectCommand.class);
	    // Refresh needs only Project, so References is not mapped here.
	    dataMappingRegistry_.addMapping(ClientSidePolicyAttachmentWidget.class,
        "Project",
        RefreshProjectCommand.class);

	}

	public void registerCanFinish(CanFinishRegistry canFinishRegistry)
	{
	}

	/**
	 * Each call to the returned factory's create makes a new fragment, so each run gets new
	 * command instances.
	 */
	public CommandFragmentFactory create() {
		return new CommandFragmentFactory() {
			public CommandFragment create() {
				return new ClientSidePolicyAttachmentsCommandFragment();
			}
		};

	}

	/**
	 * Steps run in insertion order: project lookup, policy-set collection, page, output, copy into
	 * project, refresh.
	 */
	private class ClientSidePolicyAttachmentsCommandFragment extends
			SequenceFragment {
		public ClientSidePolicyAttachmentsCommandFragment() {
			add(new SimpleFragment(new ClientProjectCommand(), ""));
			// Uses the same category id string as the service-side flow when collecting policy
			// sets.
			add(new SimpleFragment(new CollectAvailablePolicySetsCommand("com.ibm.ast.ws.service.policy.ui.policyset.category"), ""));			
			add(new SimpleFragment("ClientSidePolicyAttachmentWidget"));
			add(new SimpleFragment(
					new ClientSidePolicyAttachmentOutputCommand(), ""));
			
		    add(new SimpleFragment(new CopyClientPolicySetToProjectCommand(), ""));			
			add(new SimpleFragment(new RefreshProjectCommand(), ""));
		}

		/**
		 * Feeds the workbench selection into ClientProjectCommand as "InitialSelection", which is
		 * the starting point for the whole sequence.
		 */
		public void registerDataMappings(DataMappingRegistry dataRegistry) {
			dataRegistry.addMapping(SelectionCommand.class,
					"InitialSelection",
					ClientProjectCommand.class);
		}
	}

}
