package com.ibm.ast.ws.service.policy.ui;

import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.ws.service.policy.IPolicyState;
import org.eclipse.wst.ws.service.policy.IPolicyStateEnum;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.IStateEnumerationItem;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyChildChangeListener;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyPlatformProjectLoadListener;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyStateChangeListener;

/**
 * Keeps exactly one child of each managed category marked "org.eclipse.wst.true", for the
 * workspace state and for each project that has been loaded.
 */
public class DefaultServicePoliciesUtils implements IPolicyPlatformProjectLoadListener 
{
	private String[] categoriesToManage;
	private boolean enabled = true;
	/**
	 * Projects seen through load(IProject); the child and commit listeners walk it, skipping any
	 * that no longer exist or are closed.
	 */
	private List<IProject> projectList = new Vector<IProject>();

	public DefaultServicePoliciesUtils (String[] categoriesToManage)
	{
		this.categoriesToManage = categoriesToManage;
	}
	
	/**
	 * Called upon initial load of platform.
	 */
	public void load ()
	{
	    ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
	    // Fills in a missing workspace default before any listener is attached, so setting it
	    // fires none of this class's listeners.
	    checkForNoDefault(platform, null);
	    platform.addProjectLoadListener(this);
	    // Null registers workspace state listeners, including the commit listener that cleans up
	    // project duplicates.
	    addPolicyListeners (platform, null);	    
	    addChildChangeListener(platform);
	}
	
	/**
	 * Interface method from IPolicyPlatformProjectLoadListener.
	 */
	public void load(IProject project)
	{
	    ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
		addPolicyListeners (platform, project);
	    // A project may load with the same default as the workspace plus its own pick; this clears
	    // the extras before the project is tracked.
	    removeProjectDuplicates (project);
	    projectList.add(project);
	}
	
    /**
     * Check if the id is listed in categoriesToManage
     */
    private boolean isIdManaged (String id)
    {
        // Exact, case-sensitive match; a null id throws here.
        for (String category : categoriesToManage)
        {
            if (id.equals(category))
                return true;
        }
        return false;
    }
    
	/**
	 * Caller of this method should check for category policies and policies.
	 * 
	 * Called when children are added to policy being listened to.
	 */
	private void addListenersForNewChild (IServicePolicy policy)
	{
		IPolicyState state = policy.getPolicyState();
        // Added to the workspace state only; the commit listener for this child is not registered
        // here.
        state.addPolicyStateChangeListener(new StateChangeListener(null), false);
        for (IProject project : projectList)
        {
            if (project.exists() && project.isOpen())
            {
                IPolicyState projectState = policy.getPolicyState(project);
                projectState.addPolicyStateChangeListener(new StateChangeListener(project), false);
            }
        }
	}
		
	/**
	 * With a null project this listens on workspace state; otherwise it listens on that project's
	 * state.
	 */
	private void addPolicyListeners (ServicePolicyPlatform platform, IProject project)
	{		           
        for (String category : categoriesToManage)
        {
            // Assumes every managed category exists; an unknown id throws on getChildren.
            IServicePolicy policyCategory = platform.getServicePolicy(category);
            List<IServicePolicy> children = policyCategory.getChildren();
            for (IServicePolicy policy : children)
            {
                IPolicyState state = (project == null) ? 
                    policy.getPolicyState() :
                    policy.getPolicyState(project);
                state.addPolicyStateChangeListener(new StateChangeListener(project), false);
                if (project == null)
                {
                    // Take changes for workspace state for committing all in single step.
                    state.addPolicyStateChangeListener(new UpdateProjectsCommitListener (), true);
                }
            }        	
        }
	}
	
	private class UpdateProjectsCommitListener implements IPolicyStateChangeListener 
	{
		public void policyStateChange (IServicePolicy policy, String key, String oldValue, String newValue) 
		{
		    // Clearing enabled keeps StateChangeListener from reacting to the project edits made
		    // below.
		    if (key.equals("default.value.key") && enabled)
		    {
		        enabled = false;
		        for (IProject project : projectList)
		        {
		            if (project.exists() && project.isOpen())
		            {
		                removeProjectDuplicates (project);
		            }
		        }
		        enabled = true;
		    }
		}
	}
	
	/**
	 * Holds the radio-button rule: checking one child unchecks the previous default, and clearing
	 * the only checked child checks it again.
	 */
	private class StateChangeListener implements IPolicyStateChangeListener 
	{
	    private IProject project;
	    
	    /**
	     * Pass in project for project policy state change listener.
	     * Pass in null for workspace policy state change listener.
	     */
	    public StateChangeListener (IProject project)
	    {
	        this.project = project;
	    }
	    
		public void policyStateChange (IServicePolicy policy, String key, String oldValue, String newValue) 
		{						
			// The enabled flag stops recursion, because setCurrentItem below fires this same
			// listener for the other child.
			if (key.equals("default.value.key") && enabled)
            {
				enabled = false;
			    IServicePolicy category = policy.getParentPolicy();
			    // Excludes the policy that just changed, so the result is whichever other child is
			    // still checked.
			    IServicePolicy previousDefault = getDefaultServicePolicy(category, project, policy); 
			    if (previousDefault == null)
			    {
			    	// When clicking checkbox when nothing is checked, auto-check box.
				    IPolicyStateEnum state = (project == null) ? 
					    policy.getPolicyStateEnum() : 
						policy.getPolicyStateEnum(project);
					// A policy without an enumeration state is left as it is.
					if (state != null)
					    state.setCurrentItem("org.eclipse.wst.true");
			    }
			    else
			    {
			    	// When checking a box, uncheck previous default.
					IPolicyStateEnum state = (project == null) ? 
							previousDefault.getPolicyStateEnum() : 
							previousDefault.getPolicyStateEnum(project);
					if (state != null)
					    state.setCurrentItem("org.eclipse.wst.false");
			    }
				enabled = true;
            }
		}
	}
    
	private void checkForNoDefault (ServicePolicyPlatform platform, IProject project)
	{
        for (String category : categoriesToManage)
        {
        	IServicePolicy policyCategory = platform.getServicePolicy(category); 
            checkForNoDefault(platform, project, policyCategory);
        }
	}
	
    /**
     * Check the policy category to verify if a child has been selected as default.
     * If none is, default the policy named by the category's "defaultPolicy" state value.
     * 
     * @param policyCategory
     */
    private void checkForNoDefault(ServicePolicyPlatform platform, IProject project, IServicePolicy policyCategory) 
    {
    	boolean foundDefault = (getDefaultServicePolicy(policyCategory, project, null) != null);
        if (!foundDefault)
        {
        	// Couldn't find a default setting. Find selected policy and set it.
        	IPolicyState categoryState = policyCategory.getPolicyState();
        	// A category with no "defaultPolicy" value, or one naming an unknown policy, throws on
        	// the next lookup.
        	String defaultPolicy = categoryState.getValue("defaultPolicy");
        	IServicePolicy servicePolicy = platform.getServicePolicy(defaultPolicy);
        	IPolicyStateEnum policyState = (project == null) ? 
        			servicePolicy.getPolicyStateEnum() :
        			servicePolicy.getPolicyStateEnum(project);
        	if (policyState != null)
        		policyState.setCurrentItem("org.eclipse.wst.true");
        }
    }

    /**
     * Return the child under the policy category that is marked as default.
     * Excluded the policy passed if not null.
     * 
     * @param category
     * @param project
     * @param excludePolicy
     * @return the default child, or null if there is none
     */
    private IServicePolicy getDefaultServicePolicy (IServicePolicy category, IProject project, IServicePolicy excludePolicy) 
    {
    	IServicePolicy result = null;
        List<IServicePolicy> children = category.getChildren();
        for (IServicePolicy policy : children)
        {
            IPolicyStateEnum state = (project == null) ? 
            		policy.getPolicyStateEnum() : 
					policy.getPolicyStateEnum(project);
            // The first checked child in child order wins, and the excluded policy is skipped.
            // Identity comparison is enough because the platform hands back the same policy
            // objects.
            if ((state != null) && (state.getCurrentItem() != null) && (state.getCurrentItem().getId().equals("org.eclipse.wst.true")) && (policy != excludePolicy))
            {
            	result = policy;
            	break;
            }
        }
    	return result;
	}

	private void removeProjectDuplicates (IProject project)
	{
        ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();		
		boolean changeFound = false;
        for (String category : categoriesToManage)
        {
         	IServicePolicy categoryPolicy = platform.getServicePolicy(category);
            List<IServicePolicy> children = categoryPolicy.getChildren();
            List<IServicePolicy> dups = new Vector<IServicePolicy> ();
            // Get the workspace policy. If user has set project different from workspace setting,
            // we are going to leave it alone.
            IServicePolicy workspacePolicy = getDefaultServicePolicy(categoryPolicy, null, null);
            IServicePolicy firstPolicy = null;
            // Reads project state only; the workspace state is never changed here.
            for (IServicePolicy policy : children)
            {
            	IPolicyStateEnum projectState = policy.getPolicyStateEnum(project);
            	IStateEnumerationItem currentItem = (projectState == null) ? null : projectState.getCurrentItem();
            	if ((projectState != null) && (currentItem != null) && (currentItem.getId() != null) &&
            			currentItem.getId().equals("org.eclipse.wst.true"))
            	{
            		dups.add(policy);
            	}
            }
            // With zero or one checked child there is nothing to fix.
            if (dups.size() > 1)
            {
            	// We have duplicates. Keep the first one that is not the workspace default
            	// and clear all the others.
            	for (IServicePolicy policy : dups)
            	{
            		// Example: with checked [W, A, B] and workspace default W, A is kept and W and
            		// B are cleared. If every checked child were W, which cannot happen since a
            		// policy appears once, nothing would be kept.
            		if ((firstPolicy == null) && (policy != workspacePolicy))
            		{
            			firstPolicy = policy;
            		}
            		if (policy != firstPolicy)
            		{
	                	IPolicyStateEnum projectState = policy.getPolicyStateEnum(project);
		                // projectState cannot be null here because the child was only added to
		                // dups with a non-null state.
		                projectState.setCurrentItem("org.eclipse.wst.false");
                		changeFound = true;
            		}
            	}
            }
        }
        // Commits once for all categories, and only when something was cleared, so a commit with
        // nothing to do is skipped.
        if (changeFound)
        	platform.commitChanges(project);		
	}

    private void addChildChangeListener (ServicePolicyPlatform platform)
    {
        // The immediate listener fixes the workspace default; the commit listener, registered with
        // true, handles project state and commits it.
        platform.addChildChangeListener(new ImmediateChildChangeListener(), false);
        platform.addChildChangeListener(new CommitChildChangeListener(), true);
    }
    
    /**
     * When children of a managed category are removed, make sure the category still has a default.
     */
    private class ImmediateChildChangeListener implements IPolicyChildChangeListener
    {
    	public void childChange (List<IServicePolicy> childList, List<Boolean> addedList)
        {
            ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
            for (int index = 0; index < childList.size(); index++)
            {
                IServicePolicy child = childList.get(index);
                // addedList is matched to childList by index, so both must have the same length.
                boolean added = addedList.get(index);
                IServicePolicy parent = child.getParentPolicy();
                if ((parent != null) && isIdManaged(parent.getId()))
                {                
                    if (!added)
                    {
                        // Re-defaults only when a child is removed, because removing the checked
                        // child can leave the category with no default.
                        checkForNoDefault(platform, null, parent); 
                    }
                }
            }
        }
    }

    /**
     * Add default listeners and fixup policy with no defaults on add/remove of new policy.
     * Commit change so other listeners can be told of change in atomic way.
     */
    private class CommitChildChangeListener implements IPolicyChildChangeListener
    {
    	public void childChange (List<IServicePolicy> childList, List<Boolean> addedList)
        {
            ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
            for (int index = 0; index < childList.size(); index++)
            {
                IServicePolicy child = childList.get(index);
                boolean added = addedList.get(index);
                IServicePolicy parent = child.getParentPolicy();
                if ((parent != null) && isIdManaged(parent.getId()))
                {                
                    if (added)
                    {
                        addListenersForNewChild(child);
                        for (IProject project : projectList)
                        {
                            if (project.exists() && project.isOpen())
                            {
                                removeProjectDuplicates (project);
                                // Commits every open project even when removeProjectDuplicates
                                // made no change.
                                platform.commitChanges(project);
                            }
                        }
                    }
                    else
                    {
                        for (IProject project : projectList)
                        {
                            if (project.exists() && project.isOpen())
                            {
                                // Each tracked project gets its own missing-default check after a
                                // removal.
                                checkForNoDefault(platform, project, parent);               
                                platform.commitChanges(project);
                            }
                        }
                    }
                }
            }
        }
    }    
}
