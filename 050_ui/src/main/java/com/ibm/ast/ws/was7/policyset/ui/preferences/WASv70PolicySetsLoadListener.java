/*
 * On platform load, this code checks whether either 7.0 policy set is already marked as the
 * workspace default. If neither is, it reads the favorite stored under the old QoS preference node
 * and maps it by array position to a 7.0 ID. It then makes that policy set the default of the 7.0
 * category and repeats the same mapping for each project whose old QoS settings are enabled.
 * Whether or not migration succeeds or throws, the finally block loads the default service
 * policies for four provider categories.
 */
package com.ibm.ast.ws.was7.policyset.ui.preferences;

import com.ibm.ast.ws.service.policy.ui.DefaultServicePoliciesUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.wst.ws.service.policy.IPolicyState;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyPlatformLoadListener;

/**
 * Load listener that migrates old QoS policy set favorites and loads the default service policies.
 */
public class WASv70PolicySetsLoadListener implements IPolicyPlatformLoadListener {

    /**
     * Index 0 is the "true" value and index 1 the "false" value written under the
     * default.value.key preference of a policy state.
     */
    private static final String [] ENUM_ID_VALUES = {"org.eclipse.wst.true",
            								         "org.eclipse.wst.false"};
    
    // 7.0 Policy Set IDs
    private static final String [] NEWPolicySetFavorite_IDS = {
		"com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault.v70",
		"com.ibm.ast.ws.policy.ui.qos.WSHTTPSdefault.v70"};

    // old QoS PolicySet IDs
    private static final String [] OLDQoS_IDS = {
		"com.ibm.ast.ws.policyset.ui.qos.UsernameWSSecuritydefault", 
		"com.ibm.ast.ws.policyset.ui.qos.WSHTTPSdefault"};

	/**
	 * Both the workspace-level and project-level old favorites are read from this preference node.
	 * The old and new ID arrays are parallel: the old ID at index i maps to the 7.0 ID at index i,
	 * so "...qos.WSHTTPSdefault" at index 1 becomes "...WSHTTPSdefault.v70".
	 */
	private static final String oldQoSPluginID = "com.ibm.ccl.ws.qos.core";
 
	/**
	 * Linear search by equals that returns the first matching index. It returns -1 when nothing
	 * matches, which includes a null stringToFind or an empty array.
	 */
	private int indexOfString(String stringToFind, String [] stringArray){

		int index = -1;
    	
		for(int i=0; i<stringArray.length; i++){
    		String element = stringArray[i];
    		if (element.equals(stringToFind)){
    			
    			index = i;
    			break;
    		}
	    } 
		return index;
	}

	/**
	 * If no 7.0 policy set is marked as the default, migrates the old QoS policy set favorite
	 * (workspace and project level) to the matching 7.0 policy set, then loads the default
	 * service policies for the 7.0 categories.
	 */
	@SuppressWarnings("deprecation")
    public void load() {
		String policySetFavorite = null;
		boolean bFavoriteDefined = false;
		
		IServicePolicy policySetFavoritePolicy = null;
		IPolicyState policySetFavoritePolicyState = null;
		IServicePolicy oldFavoritePolicySet = null;
		
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
		
		try{
			// we check each new 7.0 policy set
			IEclipsePreferences preferences = new InstanceScope().getNode("org.eclipse.wst.ws.service.policy");
			for(int i=0; i<NEWPolicySetFavorite_IDS.length;i++) {
			    String favoriteID = NEWPolicySetFavorite_IDS[i];
			    // The key is the policy ID plus ".default.value.key", for example
			    // "com.ibm.ast.ws.policy.ui.qos.WSHTTPSdefault.v70.default.value.key". Only a
			    // stored value equal to ENUM_ID_VALUES[0] counts as an existing default.
			    policySetFavorite = preferences.get(favoriteID + "." + "default.value.key", null);
			    if(policySetFavorite != null && policySetFavorite.equals(ENUM_ID_VALUES[0])) {
					bFavoriteDefined = true;
			        break;
			    }
			}

			// Migration, both workspace and per project, runs only when no 7.0 set is already the
			// default, so an existing choice is left untouched.
			if(!bFavoriteDefined) {
				// read the favorite from the old QoS preferences
				String qosFavorite = Platform.getPreferencesService().getString(oldQoSPluginID, "policySetFavorite", "", null);
				if(qosFavorite != null && !qosFavorite.equals("")) {
					int oldQoSIDIndex = indexOfString(qosFavorite, OLDQoS_IDS);
					String newPolicySetFavoriteID = null;
					// get the matching 7.0 policy id with the old
					if(oldQoSIDIndex < NEWPolicySetFavorite_IDS.length && oldQoSIDIndex != -1){
						newPolicySetFavoriteID = NEWPolicySetFavorite_IDS[oldQoSIDIndex];
					}
					
					if(newPolicySetFavoriteID != null) {
			        
				        // make the matching 7.0 policy set the default unless it already is
						policySetFavoritePolicy = platform.getServicePolicy(newPolicySetFavoriteID);
				        policySetFavoritePolicyState = policySetFavoritePolicy.getPolicyState();
				        oldFavoritePolicySet = PolicySetUtils.getDefaultCategoryPolicy("com.ibm.ast.ws.service.policy.ui.policyset.category70",null);
				        // This is a reference comparison. If the mapped set is already the
				        // category default, nothing is written. Otherwise the mapped set is marked
				        // true and the previous default false, so the category keeps a single
				        // default.
				        if (oldFavoritePolicySet != policySetFavoritePolicy) {
			        
					        // update the state
					        policySetFavoritePolicyState.putValue("default.value.key", ENUM_ID_VALUES[0]); //"true"
					        oldFavoritePolicySet.getPolicyState().putValue("default.value.key", ENUM_ID_VALUES[1]); //"false"
				        }
				        
			        bFavoriteDefined = true;
			        }
				}
				
				
				// migrate the old QoS favorite of each project that has project level settings enabled
				IProject [] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
				
				for(int i=0; i<projects.length; i++){
					
					// Each project has its own try, so an exception in one project does not stop
					// the migration of the rest.
					try {
						IProject project = projects[i];
						IScopeContext projectScope = new ProjectScope(project);
						IEclipsePreferences projectNode = projectScope.getNode(oldQoSPluginID);
						
						if(projectNode != null) {
							
							// Only projects with projectEnabled true and a non-empty old favorite
							// are migrated. Their states are written at project scope through
							// getPolicyState(project).
							boolean projectEnabled = projectNode.getBoolean("projectEnabled", false);
							String projectPolicySetFavoriteID = projectNode.get("policySetFavorite", null);
							
							if(projectEnabled && projectPolicySetFavoriteID != null && !projectPolicySetFavoriteID.equals("")) {
								int oldQoSIDIndex = indexOfString(projectPolicySetFavoriteID, OLDQoS_IDS);
								String newProjectPolicySetFavorite = null;
								
								if(oldQoSIDIndex < NEWPolicySetFavorite_IDS.length && oldQoSIDIndex != -1){
									newProjectPolicySetFavorite = NEWPolicySetFavorite_IDS[oldQoSIDIndex];
								}
								
								if(newProjectPolicySetFavorite != null) {
									
									policySetFavoritePolicy = platform.getServicePolicy(newProjectPolicySetFavorite);
							        policySetFavoritePolicyState = policySetFavoritePolicy.getPolicyState(project);
							        oldFavoritePolicySet = PolicySetUtils.getDefaultCategoryPolicy("com.ibm.ast.ws.service.policy.ui.policyset.category70",project);
							        if (oldFavoritePolicySet != policySetFavoritePolicy) {
						        
								        // update the state
								        policySetFavoritePolicyState.putValue("default.value.key", ENUM_ID_VALUES[0]); //"true"
								        oldFavoritePolicySet.getPolicyState(project).putValue("default.value.key", ENUM_ID_VALUES[1]); //"false"
							        }
							        
							        // Turns on project-specific preferences so the project-level
							        // default just written takes effect for that project.
							        platform.setProjectPreferencesEnabled(project,true);
								}
								
							}
						}
					} catch (Exception e) {
						// squelch
					}
				}
			}
		}
		catch (Exception e) {
			// Ignore
		}
		finally {
			// Runs after normal completion and also after any exception swallowed by the outer
			// catch, so the default policies are always attempted.
			String [] PROVIDERCATEGORIES = 
			{"com.ibm.ast.ws.service.policy.ui.policyset.category70",
					"com.ibm.ast.ws.service.policy.ui.policyset.category70.sys",
					"com.ibm.ast.ws.service.policy.ui.client.named.binding.category",
					"com.ibm.ast.ws.service.policy.ui.server.named.binding.category"};
			try {
				DefaultServicePoliciesUtils da = new DefaultServicePoliciesUtils(PROVIDERCATEGORIES);
				// Catching NoClassDefFoundError lets load finish when the default service policies
				// utility class cannot be loaded.
				da.load();
			}catch(NoClassDefFoundError e2) {
				// default service policies utility not available
			}
		}
		

	}
}
