/*
 * Moves a favourite policy set saved under an older preference node onto the default flag of the
 * newer service policy platform, then loads the defaults of four policy categories. load first
 * looks in instance preferences for either new favourite already set to true; if none is found, it
 * maps the old workspace favourite by its position in OLDQoS_IDS to the matching new ID and moves
 * the category's default flag onto it. It then does the same for each project that enabled the old
 * project settings, turning on project preferences for those it changes. The defaults helper runs
 * on the normal path and on both failure paths: Exceptions are swallowed after it runs, and any
 * other Throwable is rethrown.
 */
package com.ibm.ast.ws.was9.policyset.ui.preferences;

import com.ibm.ast.ws.service.policy.ui.DefaultServicePoliciesUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.wst.ws.service.policy.IPolicyState;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyPlatformLoadListener;

/**
 * Issues the commands to update the services to their platform defaults
 */

public class WASv80PolicySetsLoadListener implements IPolicyPlatformLoadListener {

    /**
     * Index 0 marks a policy as its category's default and index 1 clears it; the favourite check
     * in load matches only index 0.
     */
    private static final String[] ENUM_ID_VALUES = { "org.eclipse.wst.true", "org.eclipse.wst.false" };
    /**
     * Parallel to OLDQoS_IDS, so the old ID at index i maps to the new ID at index i; for example
     * the old WSHTTPS default at index 1 becomes the v80 WSHTTPS default.
     */
    private static final String[] NEWPolicySetFavorite_IDS = {
    															"com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault.v80",
    															"com.ibm.ast.ws.policy.ui.qos.WSHTTPSdefault.v80"
    														};
    
    private static final String[] OLDQoS_IDS = {
    													"com.ibm.ast.ws.policyset.ui.qos.UsernameWSSecuritydefault",
    													"com.ibm.ast.ws.policyset.ui.qos.WSHTTPSdefault"
    												};

    /**
     * Qualifier of the older preferences, read once through the preferences service for the
     * workspace and once per project through ProjectScope.
     */
    private static final String oldQoSPluginID = "com.ibm.ccl.ws.qos.core";
    
    /**
     * Returns the index of the first element equal to target, or -1 when there is no match or
     * values is empty; each element is dereferenced, so values must hold no nulls. For example,
     * the old WSHTTPS ID looked up in OLDQoS_IDS gives 1.
     */
    private int indexOfString(String target, String[] values) {
        /*
         * Walk the caller's values and return the index where 'target' is found, the first match
         * wins. This routine should make near zero iterations, so performance is not an issue.
         */
        int result = -1; // '-1' means that not item was found
        // Simple linear search for the first match
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            if (value.equals(target)) {
                result = i;
                break; // this is the lowest/first result, stop when found
            }
        }
        return result;
    }

    @Override
    public void load() {

        // Stays false unless a new favourite is already stored as true; while it is false, both
        // migration passes below run.
        boolean bFavoriteDefined = false;
        String policySetFavorite = null;

        ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
        try {            
            IEclipsePreferences preferences = new InstanceScope().getNode("org.eclipse.wst.ws.service.policy");
            for (int i = 0; i < NEWPolicySetFavorite_IDS.length; i++) {
                // The key is the new policy ID followed by ".default.value.key"; a missing key
                // yields null, so only an explicit true value counts as already defined.
                policySetFavorite = preferences.get(NEWPolicySetFavorite_IDS[i] + "." + "default.value.key", null);
                if ((null != policySetFavorite) && (policySetFavorite.equals(ENUM_ID_VALUES[0]))) {
                    bFavoriteDefined = true;
                    break;
                }
            }
            if (!bFavoriteDefined) {
                IPreferencesService service = Platform.getPreferencesService();
                // The empty-string default stands for "no old favourite", and the check below
                // treats it the same as null.
                String strPolicySetFavorite = service.getString(oldQoSPluginID, "policySetFavorite", "", null);
                String newPolicySetFavorite = null;
                //If an old favorite is set, then switch it over if it is in the mapping
                if ((null != strPolicySetFavorite) && (!strPolicySetFavorite.equals(""))) {
                    String newPolicySetFavoriteID = null;
                    int oldQoSIDIndex = indexOfString(strPolicySetFavorite, OLDQoS_IDS);
                    // The -1 guard skips IDs that are not in the old list, and the length check
                    // keeps the index inside the new array.
                    if ((oldQoSIDIndex < NEWPolicySetFavorite_IDS.length) && (oldQoSIDIndex != -1))
                        newPolicySetFavoriteID = NEWPolicySetFavorite_IDS[oldQoSIDIndex];
                    if (null != newPolicySetFavoriteID) {
                        IServicePolicy policySetFavoritePolicy = platform.getServicePolicy(newPolicySetFavoriteID);
                        IPolicyState policySetFavoritePolicyState = policySetFavoritePolicy.getPolicyState();
                        // Finds the policy currently flagged as default in the category90 category
                        // at workspace level, because a null project is passed.
                        IServicePolicy oldFavoritePolicySet = PolicySetUtils.getDefaultCategoryPolicy("com.ibm.ast.ws.service.policy.ui.policyset.category90", null);
                        // This is a reference comparison: when the mapped policy is already the
                        // default, nothing is written; otherwise the mapped policy is set to true
                        // and the previous default to false, so the category keeps a single
                        // default.
                        if (oldFavoritePolicySet != policySetFavoritePolicy) {
                            policySetFavoritePolicyState.putValue("default.value.key", ENUM_ID_VALUES[0]);
                            oldFavoritePolicySet.getPolicyState().putValue("default.value.key", ENUM_ID_VALUES[1]);
                        }
                        bFavoriteDefined = true;
                    }
                }
                // The per-project pass runs whenever no new favourite was found, whether or not
                // the workspace mapping succeeded.
                IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
                for (int k = 0; k < projects.length; k++) {
                    // A failure for one project is caught here so the remaining projects are still
                    // migrated.
                    try {
                        IProject curProject = projects[k];
                        IScopeContext projectScope = new ProjectScope(curProject);
                        IEclipsePreferences projectPreferences = projectScope.getNode(oldQoSPluginID);
                        if (null != projectPreferences) {
                            boolean projectEnabled = projectPreferences.getBoolean("projectEnabled", false);
                            String projectPolicySetFavoriteID = projectPreferences.get("policySetFavorite", null);
                            // getBoolean defaults to false, so a project without an explicit
                            // projectEnabled flag is skipped, as is one with an empty or missing
                            // favourite.
                            if (projectEnabled && null != projectPolicySetFavoriteID && !projectPolicySetFavoriteID.equals("")) {
                                // Reset on each project so the mapping from an earlier project is
                                // never reused.
                                newPolicySetFavorite = null;
                                int oldQoSIDIndex = indexOfString(projectPolicySetFavoriteID, OLDQoS_IDS);
                                if ((oldQoSIDIndex < NEWPolicySetFavorite_IDS.length) && (oldQoSIDIndex != -1))
                                    newPolicySetFavorite = NEWPolicySetFavorite_IDS[oldQoSIDIndex];
                                if (null != newPolicySetFavorite) {
                                    IServicePolicy policySetFavoritePolicy = platform
                                            .getServicePolicy(newPolicySetFavorite);
                                    IPolicyState policySetFavoritePolicyState = policySetFavoritePolicy
                                            .getPolicyState(curProject);
                                    IServicePolicy oldFavoritePolicySet = PolicySetUtils
                                            .getDefaultCategoryPolicy("com.ibm.ast.ws.service.policy.ui.policyset.category90",
                                                    curProject);
                                    if (oldFavoritePolicySet != policySetFavoritePolicy) {
                                        policySetFavoritePolicyState
                                                .putValue("default.value.key",
                                                        ENUM_ID_VALUES[0]);
                                        oldFavoritePolicySet.getPolicyState(curProject)
                                                .putValue("default.value.key",
                                                        ENUM_ID_VALUES[1]);
                                    }
                                    // Turns on project-specific preferences so that the
                                    // project-scoped default flags written above take effect for
                                    // this project.
                                    platform.setProjectPreferencesEnabled(curProject, true);
                                }
                            }
                        }
                    } catch (Exception j) {
                    	//nothing to do really if this fails for a project
                    }
                }
            }
            
        } catch (Exception e) {
            //Load all of the policies to their defaults
            String[] categories = {
                    "com.ibm.ast.ws.service.policy.ui.policyset.category90",
                    "com.ibm.ast.ws.service.policy.ui.policyset.category90.sys",
                    "com.ibm.ast.ws.service.policy.ui.client.named.binding.category",
                    "com.ibm.ast.ws.service.policy.ui.server.named.binding.category"};
            // On an Exception, the defaults are still loaded and the method returns normally; a
            // NoClassDefFoundError from the helper is ignored.
            try {
            	DefaultServicePoliciesUtils utils = new DefaultServicePoliciesUtils(categories);
            	utils.load();
            } catch(NoClassDefFoundError j) {
            	//nothing to do really if this failed
            }
            return;
        } catch (Throwable t){
            //Load all of the policies to their defaults
            String[] categories = {
                    "com.ibm.ast.ws.service.policy.ui.policyset.category90",
                    "com.ibm.ast.ws.service.policy.ui.policyset.category90.sys",
                    "com.ibm.ast.ws.service.policy.ui.client.named.binding.category",
                    "com.ibm.ast.ws.service.policy.ui.server.named.binding.category"};
            try{
            	DefaultServicePoliciesUtils utils = new DefaultServicePoliciesUtils(categories);
            	utils.load();
            } catch(NoClassDefFoundError j) {
            	//nothing to do really if this failed
            }
            // Throwables that are not Exceptions, such as Errors, are rethrown after the same
            // defaults load.
            throw t;
        }
        //Load all of the policies to their defaults
        String[] categories = {
                "com.ibm.ast.ws.service.policy.ui.policyset.category90",
                "com.ibm.ast.ws.service.policy.ui.policyset.category90.sys",
                "com.ibm.ast.ws.service.policy.ui.client.named.binding.category",
                "com.ibm.ast.ws.service.policy.ui.server.named.binding.category"};
        // On the normal path the same four categories are loaded once migration has written its
        // flags.
        try {
        	DefaultServicePoliciesUtils utils = new DefaultServicePoliciesUtils(categories);
        	utils.load();
        } catch(NoClassDefFoundError j) {
        	//nothing more to do really
        }
    }
}
