/*
 * Builds the client-side policy set wizard by registering its two pages, declaring the data flow
 * between commands and pages, and assembling the ordered command sequence. Unlike the server side,
 * the sharing page comes first, after the client project, policy sets and bindings are collected.
 * The policy attachments are then read, and the attachment page is shown only when the sharing
 * page asks for it. The control file, attachment output, policy set copy and project refresh
 * follow. The sharing page instance is held in a field: its factory sets it and the
 * attachment-page condition reads it.
 */
package com.ibm.ast.ws.was7.policyset.ui.widgets.binding;

import com.ibm.ast.ws.policyset.ui.command.ClientProjectCommand;
import com.ibm.ast.ws.policyset.ui.command.CollectAvailablePolicySetsCommand;
import com.ibm.ast.ws.policyset.ui.command.RefreshProjectCommand;
import com.ibm.ast.ws.was7.policyset.ui.command.ClientSidePolicyAttachmentOutputCommand;
import com.ibm.ast.ws.was7.policyset.ui.command.CollectClientSideBindingsCommand;
import com.ibm.ast.ws.was7.policyset.ui.command.CopyClientPolicySetToProjectCommand;
import com.ibm.ast.ws.was7.policyset.ui.command.ReadClientPolicyAttachmentsCommand;
import com.ibm.ast.ws.was7.policyset.ui.command.WSPolicyClientControlOutputCommand;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.widgets.ClientSidePolicyAttachmentWidget;
import com.ibm.ast.ws.was7.policyset.ui.widgets.ClientSidePolicySharingWidget;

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
 * Widget binding for the select policy set wizard.
 */

public class ClientSidePolicyAttachmentsWidgetBinding implements CommandWidgetBinding{  
	
	/**
	 * Assigned in registerDataMappings and used only there to register the mappings.
	 */
	private DataMappingRegistry dataMappingRegistry_;
	
	//save a reference to the policy sharing widget
	private ClientSidePolicySharingWidget policySharingWidget;
	
	 /**
     * Register the Web Services widgets
     */
    public void registerWidgetMappings(WidgetRegistry widgetRegistry)
    {
    	
    	 // The attachment page is not kept, since only the sharing page's state is queried by the
    	 // condition.
    	 widgetRegistry.add("ClientSidePolicyAttachmentWidget", getMessage("PAGE_TITLE_CLIENT_SIDE_POLICY_SET"), getMessage("PAGE_DESC_CLIENT_SIDE_POLICY_SET"),
                new WidgetContributorFactory()
                {
                    public WidgetContributor create()
                    {
                    	
                        return new ClientSidePolicyAttachmentWidget();
                    }
                });
    	 widgetRegistry.add("ClientSidePolicySharingWidget", getMessage("PAGE_TITLE_CLIENT_SIDE_POLICY_SHARING"), getMessage("PAGE_DESC_CLIENT_SIDE_POLICY_SHARING"),
                 new WidgetContributorFactory()
                 {
                     public WidgetContributor create()
                     {
                    	 // The page is kept so the attachment condition can ask it whether to show
                    	 // attachments, and each call replaces the reference with the page created
                    	 // last.
                    	 policySharingWidget = new ClientSidePolicySharingWidget();
                         return policySharingWidget;
                     }
                 });
    }
    
    
    
    
    
    private String getMessage(String key)
    {
        // Lookup is delegated to the plug-in activator, so keys such as
        // PAGE_TITLE_CLIENT_SIDE_POLICY_SET must exist in its message bundle.
        return Activator.getMessage(key);
    }
    

    
    /**
     * Register the data mappings
     */
    public void registerDataMappings(DataMappingRegistry dataRegistry)
    {
    	
    	dataMappingRegistry_ = dataRegistry;		
    	// Sharing widget mappings
    	dataMappingRegistry_.addMapping(ClientProjectCommand.class, "ClientData", ClientSidePolicySharingWidget.class);
    	// The project command's ClientData goes to both pages, as each needs it independently of
    	// the other.
    	dataMappingRegistry_.addMapping(ClientProjectCommand.class, "ClientData", ClientSidePolicyAttachmentWidget.class);
    	// The read command receives the policy sets and the bindings as well as the attachment
    	// page, since it runs between the two pages and needs them to read the attachments.
    	dataMappingRegistry_.addMapping(CollectAvailablePolicySetsCommand.class, "PolicySets", ReadClientPolicyAttachmentsCommand.class);
    	dataMappingRegistry_.addMapping(CollectAvailablePolicySetsCommand.class, "PolicySets", ClientSidePolicyAttachmentWidget.class);
    	   	
    	// Policy binding widget mappings
    	dataMappingRegistry_.addMapping(CollectClientSideBindingsCommand.class, "Bindings", ClientSidePolicyAttachmentWidget.class);
    	dataMappingRegistry_.addMapping(CollectClientSideBindingsCommand.class, "Bindings", ClientSidePolicySharingWidget.class);
    	dataMappingRegistry_.addMapping(CollectClientSideBindingsCommand.class, "Bindings", ReadClientPolicyAttachmentsCommand.class);
    	
    	// Here the sharing page, not the project command, is the source of Project for every later
    	// step, so the project chosen or confirmed there governs all reading and writing.
    	dataMappingRegistry_.addMapping(ClientSidePolicySharingWidget.class, "Project", ClientSidePolicyAttachmentWidget.class);
    	dataMappingRegistry_.addMapping(ClientSidePolicySharingWidget.class, "Project", ReadClientPolicyAttachmentsCommand.class);
    	// Control references travel from the sharing page to the read command and from there to
    	// the attachment page, so the attachments shown follow the sharing choice.
    	dataMappingRegistry_.addMapping(ClientSidePolicySharingWidget.class, "ClientWSPolicyControlReferences", ReadClientPolicyAttachmentsCommand.class);
    	
    	dataMappingRegistry_.addMapping(ReadClientPolicyAttachmentsCommand.class, "ClientWSPolicyControlReferences", ClientSidePolicyAttachmentWidget.class);
    	
    	dataMappingRegistry_.addMapping(ClientSidePolicySharingWidget.class, "Project", ClientSidePolicyAttachmentOutputCommand.class);
    	dataMappingRegistry_.addMapping(ClientSidePolicySharingWidget.class, "ClientWSPolicyControlReferences", WSPolicyClientControlOutputCommand.class);
    	dataMappingRegistry_.addMapping(ClientSidePolicySharingWidget.class, "Project", WSPolicyClientControlOutputCommand.class);
    	
    	//Widgets - Mappings
    	dataMappingRegistry_.addMapping(ReadClientPolicyAttachmentsCommand.class, "References", ClientSidePolicyAttachmentWidget.class);   	
    	// The output command gets References from both the read command and the attachment page;
    	// when the attachment page is skipped, only the values read from the project reach it.
    	dataMappingRegistry_.addMapping(ReadClientPolicyAttachmentsCommand.class, "References", ClientSidePolicyAttachmentOutputCommand.class); 	
    	dataMappingRegistry_.addMapping(ClientSidePolicyAttachmentWidget.class, "References", ClientSidePolicyAttachmentOutputCommand.class);
    	
    	// The copy command is fed like the attachment output command: Project from the sharing
    	// page and References from both the read command and the attachment page.
    	dataMappingRegistry_.addMapping(ClientSidePolicySharingWidget.class, "Project", CopyClientPolicySetToProjectCommand.class);
    	dataMappingRegistry_.addMapping(ReadClientPolicyAttachmentsCommand.class, "References", CopyClientPolicySetToProjectCommand.class);
    	dataMappingRegistry_.addMapping(ClientSidePolicyAttachmentWidget.class, "References", CopyClientPolicySetToProjectCommand.class);
    	dataMappingRegistry_.addMapping(ClientSidePolicySharingWidget.class, "Project", RefreshProjectCommand.class);
    	
    }
    
    /**
     * Register the can finish conditionals
     */
    public void registerCanFinish(CanFinishRegistry canFinishRegistry)
    {
    	
    }
    
    /**
     * Construct the command fragment for the project page and the policy set pages.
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
     * Commands fragment including commands for collecting the client project, policy sets and bindings.
     */
    private class ClientSidePolicyAttachmentsCommandFragment extends SequenceFragment
    {
        /**
         * In this sequence the control file command runs before the attachment output command, the
         * reverse of the server-side order.
         */
        public ClientSidePolicyAttachmentsCommandFragment()
        {
            // Select client project
            add(new SimpleFragment(new ClientProjectCommand(), "")); 
            //Read all available client policy sets
            add ( new SimpleFragment( new CollectAvailablePolicySetsCommand("com.ibm.ast.ws.service.policy.ui.policyset.category70"), ""));
          //Read client side binding for filtering of polciy sets.
            add ( new SimpleFragment( new CollectClientSideBindingsCommand("com.ibm.ast.ws.service.policy.ui.policyset.category70"), ""));
            
            // Sharing Model
            add(new SimpleFragment("ClientSidePolicySharingWidget"));
            
            //Command to read the policy attachments from the project.
			add(new SimpleFragment(new ReadClientPolicyAttachmentsCommand(), ""));
			
			//Conditional fragment for adding the attachment widget
			add(returnAttachmentWidgetFragment());
			// Command to generate the control file that references the policy sets.
            add(new SimpleFragment(new WSPolicyClientControlOutputCommand(), ""));
            //Command to set back the policy set information and the definition information to the project.
            add(new SimpleFragment(new ClientSidePolicyAttachmentOutputCommand(), ""));
  
 			// Runs after both output commands, and takes Project and References through the
 			// mappings registered above.
 			add(new SimpleFragment(new CopyClientPolicySetToProjectCommand(), ""));
 			
 			//Command to refresh the project to setup the policy sets added to the project.
			 add(new SimpleFragment(new RefreshProjectCommand(), ""));
        }
        
        public void registerDataMappings(DataMappingRegistry dataRegistry)
        {
            // Seeds the client project command with the workbench selection the wizard was opened
            // on.
            dataRegistry.addMapping(SelectionCommand.class, "InitialSelection", ClientProjectCommand.class);
        }
    }

    private BooleanFragment returnAttachmentWidgetFragment(){
    	BooleanFragment boolFrag = null;
    	
    	// The attachment page is the fragment for a true condition, and no fragment is given for a
    	// false one, so a false result moves the sequence straight on to the control file command.
    	boolFrag = new BooleanFragment(new SimpleFragment("ClientSidePolicyAttachmentWidget"), null, new Condition(){
			public boolean evaluate() {
				// If the sharing page has not been created, the attachment page is skipped rather
				// than risking a null call.
				if (policySharingWidget ==null)
					return false;
				else{
					// The sharing page's answer alone decides whether the attachment page appears;
					// it is read at this point, after the sharing page has run.
					return policySharingWidget.getShowAttachment();
				}
				
			}
		});
		
		
    	
    	return boolFrag;
    }
    
}
