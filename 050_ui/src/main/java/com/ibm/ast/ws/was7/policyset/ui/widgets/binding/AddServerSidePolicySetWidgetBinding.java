/*
 * Builds the server-side policy set wizard by registering its two pages, declaring how values pass
 * between its commands and pages, and assembling the ordered command sequence the wizard runs. The
 * sequence selects the service project, collects policy sets and bindings, shows the attachment
 * page, and reads the project's control references. It then shows the sharing page only if the
 * attachment page reports policy sets, and finally writes attachments, copies policy sets, writes
 * the control file and refreshes the project. The attachment page instance is held in a field: its
 * factory sets it and the sharing-page condition reads it, so the page must be created before that
 * condition is evaluated.
 */
package com.ibm.ast.ws.was7.policyset.ui.widgets.binding;

import com.ibm.ast.ws.policyset.ui.command.CollectAvailablePolicySetsCommand;
import com.ibm.ast.ws.policyset.ui.command.RefreshProjectCommand;
import com.ibm.ast.ws.policyset.ui.command.ServiceProjectCommand;
import com.ibm.ast.ws.was7.policyset.ui.command.CollectServiceSideBindingsCommand;
import com.ibm.ast.ws.was7.policyset.ui.command.CopyServicePolicySetToProjectCommand;
import com.ibm.ast.ws.was7.policyset.ui.command.ReadWSPolicyServiceControlCommand;
import com.ibm.ast.ws.was7.policyset.ui.command.ServiceSidePolicyAttachmentOutputCommand;
import com.ibm.ast.ws.was7.policyset.ui.command.WSPolicyServiceControlOutputCommand;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.widgets.ServerSidePolicyAttachmentWidget;
import com.ibm.ast.ws.was7.policyset.ui.widgets.ServerSidePolicySharingWidget;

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

public class AddServerSidePolicySetWidgetBinding implements CommandWidgetBinding{  
    
	/**
	 * Assigned in registerDataMappings and used only there to register the mappings.
	 */
	private DataMappingRegistry dataMappingRegistry_;
	
	/**
	 * Stays null until the framework asks the factory below for the attachment page; the sharing
	 * condition treats null as having no policy sets.
	 */
	private ServerSidePolicyAttachmentWidget policyAttachmentWidget;
	
	 /**
     * Register the Web Services widgets
     */
    public void registerWidgetMappings(WidgetRegistry widgetRegistry)
    {
    	
    	 // The ID passed here must match the ID given to the SimpleFragment in the command
    	 // sequence, or the page cannot be found; title and description come from the plug-in's
    	 // message bundle.
    	 widgetRegistry.add("ServerSidePolicyAttachmentWidget", getMessage("PAGE_TITLE_SERVICE_SIDE_POLICY_SET"), getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SET"),
                new WidgetContributorFactory()
                {
                    public WidgetContributor create()
                    {
                    	// The new page is kept so the sharing condition can query it, and each
                    	// call replaces the reference, so the condition always reads the page
                    	// created last.
                    	policyAttachmentWidget = new ServerSidePolicyAttachmentWidget();
                        return policyAttachmentWidget;
                    }
                });
    	 
    	 widgetRegistry.add("ServerSidePolicySharingWidget", getMessage("PAGE_TITLE_SERVICE_SIDE_POLICY_SHARING"), getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SHARING"),
                 new WidgetContributorFactory()
                 {
                     public WidgetContributor create()
                     {
                     
                         // No reference to the sharing page is kept, since nothing in this binding
                         // reads its state.
                         return new ServerSidePolicySharingWidget();
                     }
                 });
    	 
    	 
    }
    
    private String getMessage(String key)
    {
        // Lookup is delegated to the plug-in activator, so keys such as
        // PAGE_TITLE_SERVICE_SIDE_POLICY_SET must exist in its message bundle.
        return Activator.getMessage(key);
    }
    
 
    
    /**
     * Returns the conditional command fragment for the 
     * policy sharing widget.
     */
    private BooleanFragment returnAttachmentWidgetFragment(){
    	BooleanFragment boolFrag = null;
    	
    	// The sharing page is the fragment for a true condition, and no fragment is given for a
    	// false one, so when the condition fails the sequence moves straight on to the attachment
    	// output command.
    	boolFrag = new BooleanFragment(new SimpleFragment("ServerSidePolicySharingWidget"), null, new Condition(){
			public boolean evaluate() {
				//If there are no policy sets just bypass the  Sharing model validation
				if (policyAttachmentWidget ==null)
					return false;
				else{
					// Because this fragment follows the attachment page in the sequence, the
					// widget normally exists when this runs, and its flag decides whether the
					// sharing page appears.
					return policyAttachmentWidget.getHasPolicysets();
				}
				
			}
		});
		
		
    	
    	return boolFrag;
    }
    
    
    /**
     * Register the data mappings
     */
    public void registerDataMappings(DataMappingRegistry dataRegistry)
    {
    	dataMappingRegistry_ = dataRegistry;    	
    	// Each mapping moves the named property from an instance of the first class to an instance
    	// of the third, which is how the results of earlier steps reach later pages and commands.
    	dataMappingRegistry_.addMapping(ServiceProjectCommand.class, "ServiceData", ServerSidePolicyAttachmentWidget.class);
    	dataMappingRegistry_.addMapping(CollectAvailablePolicySetsCommand.class, "PolicySets", ServerSidePolicyAttachmentWidget.class);
    	dataMappingRegistry_.addMapping(CollectServiceSideBindingsCommand.class, "Bindings", ServerSidePolicyAttachmentWidget.class);
    	// Bindings reach the sharing page only through the attachment page, not directly from the
    	// bindings collector.
    	dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class, "Bindings", ServerSidePolicySharingWidget.class);
       	// The attachment page is the source of Project and References for every later command, so
       	// the choices made on that page drive all the output steps.
       	dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class, "Project", ServiceSidePolicyAttachmentOutputCommand.class);
    	dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class, "References", ReadWSPolicyServiceControlCommand.class);
    	dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class, "References", ServiceSidePolicyAttachmentOutputCommand.class);
    	dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class, "Project", CopyServicePolicySetToProjectCommand.class);
    	dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class, "References", CopyServicePolicySetToProjectCommand.class);
    	dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class, "Project", RefreshProjectCommand.class);
    	dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class, "Project", ReadWSPolicyServiceControlCommand.class);
    	dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class, "Project", WSPolicyServiceControlOutputCommand.class);
    	// The same flag that gates the sharing page is also handed to the control file command, so
    	// that command learns whether any policy sets were attached.
    	dataMappingRegistry_.addMapping(ServerSidePolicyAttachmentWidget.class, "HasPolicysets", WSPolicyServiceControlOutputCommand.class);
    	
    	//Server Side Sharing Mappings
    	dataMappingRegistry_.addMapping(ReadWSPolicyServiceControlCommand.class, "ServiceData", ServerSidePolicySharingWidget.class);
    	// Both ServiceData and the control references reach the sharing page from the read
    	// command, which runs just before the sharing page.
    	dataMappingRegistry_.addMapping(ReadWSPolicyServiceControlCommand.class, "ServiceWSPolicyControlReferences", ServerSidePolicySharingWidget.class);

    	// Two mappings feed the control references to the output command: the read command always
    	// supplies them, and the sharing page supplies them as well when it has run.
    	dataMappingRegistry_.addMapping(ServerSidePolicySharingWidget.class, "ServiceWSPolicyControlReferences", WSPolicyServiceControlOutputCommand.class);
    	dataMappingRegistry_.addMapping(ReadWSPolicyServiceControlCommand.class, "ServiceWSPolicyControlReferences", WSPolicyServiceControlOutputCommand.class);
    	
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
        // A new fragment is built on every call, so each wizard run starts with fresh command
        // instances.
        return new CommandFragmentFactory()
        {
            public CommandFragment create()
            {
                return new ServerSideAddPolicySetCommandFragment();
            }
        };
    }
    
    /**
     * Steps run in the order they are added, and the data mappings rely on that order, because
     * each property must be produced before the step that consumes it.
     */
    private class ServerSideAddPolicySetCommandFragment extends SequenceFragment
    {
        /**
         * Both collection commands receive the same category string, so the policy sets and the
         * bindings that filter them are drawn from one category.
         */
        public ServerSideAddPolicySetCommandFragment()
        {
            // Select server project
            add(new SimpleFragment(new ServiceProjectCommand(), "")); 
            // Read server sides policy sets
            add ( new SimpleFragment( new CollectAvailablePolicySetsCommand("com.ibm.ast.ws.service.policy.ui.policyset.category70"), ""));
            
          //Read server side binding for filtering of polciy sets.
            add ( new SimpleFragment( new CollectServiceSideBindingsCommand("com.ibm.ast.ws.service.policy.ui.policyset.category70"), ""));
            
            // Project Widget Component
            add(new SimpleFragment("ServerSidePolicyAttachmentWidget"));
            
            //Command to read the binding and description information from the project
			add(new SimpleFragment(
					new ReadWSPolicyServiceControlCommand(), ""));
			
			//Conditional fragment for adding the sharing model widget
			add(returnAttachmentWidgetFragment());
            
            //Command to set the model back on to the project
			add(new SimpleFragment(
					new ServiceSidePolicyAttachmentOutputCommand(), ""));

			// Copies the attached policy sets and named bindings that are not predefined (imported
			// ones) into the application, as the client side does for its project.
			add(new SimpleFragment(new CopyServicePolicySetToProjectCommand(), ""));

			//Command to generate the control file that references the policy sets
			add(new SimpleFragment(
					new WSPolicyServiceControlOutputCommand(), ""));
			
			//Command to refresh the project to setup the policy sets added to the server.
			 add(new SimpleFragment(new RefreshProjectCommand(), ""));
			 
        }
        
        /**
         * Seeds the project selection command with the workbench selection the wizard was opened
         * on.
         */
        public void registerDataMappings(DataMappingRegistry dataRegistry)
        {
            dataRegistry.addMapping(SelectionCommand.class, "InitialSelection", ServiceProjectCommand.class);
        }
    }


    
    
}
