/*
 * Runs when the service policy platform loads and carries settings over from the old QoS plug-in.
 * It first copies locally cached policy sets from the old state folder into the WAS v6.1 policy
 * set category. It then moves the old favorite policy set to the new platform, once at workspace
 * scope and once for each project that has project-specific old settings. Hard-coded old IDs map
 * to new IDs by array position; any other favorite is matched by short name among the category's
 * policies. Exceptions are swallowed, and the finally block loads the category's default policies
 * in every case.
 */
package com.ibm.ast.ws.was61.policyset.ui.preferences;

import com.ibm.ast.ws.service.policy.ui.DefaultServicePoliciesUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.service.policy.ui.ServiceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.wst.ws.service.policy.IDescriptor;
import org.eclipse.wst.ws.service.policy.IPolicyState;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyPlatformLoadListener;
import org.osgi.framework.Bundle;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Migrates the policy sets and favorites of the old QoS preferences when the
 * service policy platform is loaded, then loads the default policies of the
 * WAS v6.1 policy set category.
 */
public class WASv61PolicySetsLoadListener implements IPolicyPlatformLoadListener {
    /**
     * Paired with NEWPolicySetFavorite_IDS by index, so both arrays must keep the same length and
     * order: old "...policyset.ui.qos.RAMPdefault" at index 3 maps to new
     * "...policy.ui.qos.RAMPdefault".
     */
    private static final String[] OLDQoS_IDS = new String[]{
        "com.ibm.ast.ws.policyset.ui.qos.LTPARAMPdefault",
        "com.ibm.ast.ws.policyset.ui.qos.LTPASecureConversation",
        "com.ibm.ast.ws.policyset.ui.qos.LTPAWSSecuritydefault",
        "com.ibm.ast.ws.policyset.ui.qos.RAMPdefault",
        "com.ibm.ast.ws.policyset.ui.qos.SecureConversation",
        "com.ibm.ast.ws.policyset.ui.qos.SSLWSTransaction",
        "com.ibm.ast.ws.policyset.ui.qos.UsernameRAMPdefault",
        "com.ibm.ast.ws.policyset.ui.qos.UsernameSecureConversation",
        "com.ibm.ast.ws.policyset.ui.qos.UsernameWSSecuritydefault",
        "com.ibm.ast.ws.policyset.ui.qos.WSAddressingdefault",
        "com.ibm.ast.ws.policyset.ui.qos.WSHTTPSdefault",
        "com.ibm.ast.ws.policyset.ui.qos.WSReliableMessagingdefault",
        "com.ibm.ast.ws.policyset.ui.qos.WSReliableMessaging1_0",
        "com.ibm.ast.ws.policyset.ui.qos.WSReliableMessagingpersistent",
        "com.ibm.ast.ws.policyset.ui.qos.WSSecuritydefault",
        "com.ibm.ast.ws.policyset.ui.qos.WSTransaction"
	};

    private static final String[] NEWPolicySetFavorite_IDS = new String[]{
        "com.ibm.ast.ws.policy.ui.qos.LTPARAMPdefault",
        "com.ibm.ast.ws.policy.ui.qos.LTPASecureConversation",
        "com.ibm.ast.ws.policy.ui.qos.LTPAWSSecuritydefault",
        "com.ibm.ast.ws.policy.ui.qos.RAMPdefault",
        "com.ibm.ast.ws.policy.ui.qos.SecureConversation",
        "com.ibm.ast.ws.policy.ui.qos.SSLWSTransaction",
        "com.ibm.ast.ws.policy.ui.qos.UsernameRAMPdefault",
        "com.ibm.ast.ws.policy.ui.qos.UsernameSecureConversation",
        "com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault",
        "com.ibm.ast.ws.policy.ui.qos.WSAddressingdefault",
        "com.ibm.ast.ws.policy.ui.qos.WSHTTPSdefault",
        "com.ibm.ast.ws.policy.ui.qos.WSReliableMessagingdefault",
        "com.ibm.ast.ws.policy.ui.qos.WSReliableMessaging1_0",
        "com.ibm.ast.ws.policy.ui.qos.WSReliableMessagingpersistent",
        "com.ibm.ast.ws.policy.ui.qos.WSSecuritydefault",
        "com.ibm.ast.ws.policy.ui.qos.WSTransaction"
	};

    /**
     * Index 0 is written to mark a policy as the favorite and index 1 to clear it; new local
     * policies start with index 1.
     */
    private static final String[] ENUM_ID_VALUES = new String[] { "org.eclipse.wst.true", "org.eclipse.wst.false" };
    /**
     * Used both as the old preference node qualifier and as the name of the old plug-in's state
     * folder.
     */
    private static final String oldQoSPluginID = "com.ibm.ccl.ws.qos.core";
    
    public void load() {
        ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
        boolean bFavoriteDefined = false;
        try {
            // Runs first so that migrated local sets already belong to the category when
            // getImportedFavoriteId searches it by short name.
            migrateV61PolicySets(platform);
			
			IEclipsePreferences preference = new org.eclipse.core.runtime.preferences.InstanceScope().getNode("org.eclipse.wst.ws.service.policy");
			String favorite = null;
			for (int i = 0; i < NEWPolicySetFavorite_IDS.length; i++) {
				// Key is the new ID plus ".default.value.key", e.g.
				// "com.ibm.ast.ws.policy.ui.qos.RAMPdefault.default.value.key"; only hard-coded
				// IDs are checked here.
				favorite = preference.get(NEWPolicySetFavorite_IDS[i]+"."+"default.value.key", null);
				if (favorite != null && favorite.equals(ENUM_ID_VALUES[0])){
					bFavoriteDefined = true;
					break;
				}
			}
			// If any hard-coded set is already the favorite, both the workspace and the project
			// migration below are skipped.
			if (!bFavoriteDefined){
				// copy from old qos preference
		        String qosFavorite = Platform.getPreferencesService().getString(oldQoSPluginID, "policySetFavorite", "", null);
		        if (qosFavorite != null && !qosFavorite.equals("")) {
		            // make new qos favorite the favorite
		        	// if it was imported the ID should have changed
		        	int ind = indexOfString(qosFavorite, OLDQoS_IDS);
		        	String newPolicySetFavoriteID = null;
		        	// -1 means the old favorite is not one of the hard-coded IDs, so it is looked
		        	// up as an imported set by short name.
		        	if (ind < NEWPolicySetFavorite_IDS.length && ind != -1) {
		        		newPolicySetFavoriteID = NEWPolicySetFavorite_IDS[ind];	
			        }
			        else {
			        	// policy imported! not matching a hard coded ID.
			        	// find an imported policy set having the short name
			        	// stored in the old favorite preference
			        	newPolicySetFavoriteID = getImportedFavoriteId(qosFavorite,null);
			        }
			        if (newPolicySetFavoriteID != null) {
				        IServicePolicy newPolicySetFavorite = platform.getServicePolicy(newPolicySetFavoriteID);
						IPolicyState newFavoritePolicyState = newPolicySetFavorite.getPolicyState();
						// find old favorite
						IServicePolicy oldFavorite = PolicySetUtils.getDefaultCategoryPolicy("com.ibm.ast.ws.service.policy.ui.policyset.category",null);
						// Compared by reference; when the favorite is already the default, nothing
						// is written, otherwise the new one is set true and the previous one
						// false.
						if (oldFavorite != newPolicySetFavorite){
							newFavoritePolicyState.putValue("default.value.key", ENUM_ID_VALUES[0]);
							IPolicyState oldFavoritePolicyState = oldFavorite.getPolicyState();
							oldFavoritePolicyState.putValue("default.value.key", ENUM_ID_VALUES[1]);
						}
						bFavoriteDefined = true;
					}
		        }
	            // once again for projects
				final IProject[] allProjects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
	            for (int i=0;i<allProjects.length;i++) {
	            	// Each project has its own try, so one failing project does not stop the
	            	// others.
	            	try{
	            		IProject project = allProjects[i];
	                    IScopeContext projectScope = new ProjectScope(project);
	                    IEclipsePreferences projectQoSPreferences = projectScope.getNode(oldQoSPluginID);
	                    if (projectQoSPreferences != null) {
	                        // Only projects whose old settings had "projectEnabled" set and hold a
	                        // non-empty favorite are migrated.
	                        boolean isProjectSpecific = projectQoSPreferences.getBoolean("projectEnabled", false);
	    					String projectFavorite = projectQoSPreferences.get("policySetFavorite", null);
	    					if (isProjectSpecific && projectFavorite != null && !projectFavorite.equals("")) {
	    			            // make new qos favorite the favorite
	    			        	// if it was imported the ID should have changed
	    			        	// is it one of the hard coded policies
	    			        	int ind = indexOfString(projectFavorite, OLDQoS_IDS);
	    			        	String newFavoriteID = null;
	    						if (ind < NEWPolicySetFavorite_IDS.length && ind != -1) {
	    						    newFavoriteID = NEWPolicySetFavorite_IDS[ind];	
	    						}else{
	    							// search for imported favorite
	    							newFavoriteID = getImportedFavoriteId(projectFavorite,project);
	    						}
	    						// A favorite that resolves to no new ID leaves that project
	    						// unchanged.
	    						if (newFavoriteID == null)
	    							continue;
	    						// now get this policySet
	    				        IServicePolicy newFavorite = platform.getServicePolicy(newFavoriteID);
	    						IPolicyState projectPolicyState = newFavorite.getPolicyState(project);
	    						// find old favorite
	    						IServicePolicy oldFavorite = PolicySetUtils.getDefaultCategoryPolicy("com.ibm.ast.ws.service.policy.ui.policyset.category",project);
	    						if (oldFavorite != newFavorite){
	    	    					projectPolicyState.putValue("default.value.key", ENUM_ID_VALUES[0]);
	    	    					IPolicyState oldPolicyState = oldFavorite.getPolicyState(project);
	    	    					oldPolicyState.putValue("default.value.key", ENUM_ID_VALUES[1]);
	    						}
								// Turns on project-specific preferences in the new platform so the
								// project-scoped favorite is used for this project.
								platform.setProjectPreferencesEnabled(project, true);
	    					}
	                    }
	            	}catch (Exception e){
	            		
	            	}
	            }
        	}
        }
        catch(Exception e){

        }
        finally {
        	// In finally, so default policies of the v6.1 category are loaded even when migration
        	// threw.
        	String[] ids = {"com.ibm.ast.ws.service.policy.ui.policyset.category"};
        	DefaultServicePoliciesUtils mor = new DefaultServicePoliciesUtils(ids);
        	mor.load();
        }
    	
    }

	private void migrateV61PolicySets(ServicePolicyPlatform platform) throws BackingStoreException, IOException {
		Bundle bundle = Platform.getBundle("com.ibm.ast.ws.service.policy.ui");
		// Target is the state folder of the service policy UI bundle; the source is the sibling
		// folder named after the old plug-in, e.g. ".../com.ibm.ast.ws.service.policy.ui" becomes
		// ".../com.ibm.ccl.ws.qos.core".
		IPath targetLocation = Platform.getStateLocation(bundle);
		IPath sourceLocation =targetLocation.removeLastSegments(1).append(oldQoSPluginID);
		
		IEclipsePreferences oldPreferences = new org.eclipse.core.runtime.preferences.InstanceScope().getNode(oldQoSPluginID);
		
		String localPolicySetsList = oldPreferences.get("localPolicySets", "");
		// An absent list gives "", which splits to one empty key whose value is also "", so
		// nothing is migrated.
		String[] localPolicySets = localPolicySetsList.split(",");
		
		boolean deleteOldPrefs = false;
		for (String localPolicySet : localPolicySets) {
				// read value
				String cachedPolicySetInfo = oldPreferences.get(localPolicySet, "");
				String[] cachedPolicySetArray = cachedPolicySetInfo.split(",");
				String cachedPolicySetLocation = null;
		        // Each value is comma-separated and its second field is the cached folder under
		        // "policySets": "x,MySet" gives "MySet"; values with fewer fields or an empty
		        // second field are skipped.
		        if (cachedPolicySetArray.length >= 2 && !cachedPolicySetArray[1].equals("")) {
		        	cachedPolicySetLocation = cachedPolicySetArray[1];
		        }
		        if(cachedPolicySetLocation != null){
		        	// there is a locally cached policy set
		        	migratePolicy(cachedPolicySetLocation, sourceLocation, platform, targetLocation);
		        	 deleteOldPrefs = true;
		        }
		}
		// The list is removed and flushed only after at least one set was migrated, so later loads
		// find no list and do not copy the same sets again.
		if(deleteOldPrefs){
			oldPreferences.remove("localPolicySets");
			oldPreferences.flush();
		}
		
	}
	
	/**
	 * Reads the favorite's value from the old node at workspace scope when project is null,
	 * otherwise at project scope. Its second comma field is taken as a short name, and the ID of
	 * the first v6.1 category policy with that short name is returned, or null when none matches.
	 */
	private String getImportedFavoriteId(String favoriteId, IProject project) {
		String ret = null;
		IEclipsePreferences prefs = null;
		if (project == null)
			prefs = new org.eclipse.core.runtime.preferences.InstanceScope().getNode(oldQoSPluginID);
		else
			prefs = new ProjectScope(project).getNode(oldQoSPluginID);
		
		String policySetWASV61Location = prefs.get(favoriteId, "");
		String policySetName = null;
		if (!policySetWASV61Location.equals("")) {
			String[] policySetNameArray = policySetWASV61Location.split(",");
			if(policySetNameArray .length >= 2){
				policySetName = policySetNameArray[1];
			}
		}

		if (policySetName != null) {
			// find a policy set having the same short name
			// that the preference.	    			
			String wasV61CategoryID = "com.ibm.ast.ws.service.policy.ui.policyset.category";
			java.util.List<IServicePolicy> wasV61PolicySets = PolicySetUtils.getCategoryPolicies(wasV61CategoryID);
	        for(IServicePolicy wasV61PolicySet : wasV61PolicySets){
	        	IDescriptor desc = wasV61PolicySet.getDescriptor();
	        	if(desc.getShortName().equals(policySetName)){
	        		ret = wasV61PolicySet.getId();
	        		break;
	        	}
	        }
		}
		return ret;
	}



	private void migratePolicy(String oldCachedPolicyPath, IPath sourceLocation, ServicePolicyPlatform platform, IPath targetBasePath ) throws FileNotFoundException, IOException{
		IServicePolicy v61PolicyCategory = platform.getServicePolicy("com.ibm.ast.ws.service.policy.ui.policyset.category");
		java.util.List<IServicePolicy> policySets = v61PolicyCategory.getChildren();
		Set<String> wasV61PolicySetNames = ServiceUtils.getPolicySetNames(policySets);
		// Passes the names of the category's existing sets and the cached folder name to
		// findUniqueName to get the new set's name.
		String uniqueName = ServiceUtils.findUniqueName(wasV61PolicySetNames, oldCachedPolicyPath);
		// Relative path "<category id>/PolicySets/<uniqueName>/policySet.xml", resolved against
		// the state folder for the copy and stored with the model entry.
		IPath targetRelPath = new Path(v61PolicyCategory.getId()).append("PolicySets").append(uniqueName).append("policySet.xml");
		IPath targetfile = targetBasePath.append(targetRelPath);

		IPath sourcefile = sourceLocation.append("policySets").append(oldCachedPolicyPath);
		
		// The model entry is created before the file copy, and the new set is then used as the
		// parent of its policy types.
		IServicePolicy newPolicy = createModelPolicy(platform, v61PolicyCategory, uniqueName, targetRelPath.toString(), true,"");
		copyFile(sourcefile.append("policySet.xml").toString(), targetfile.toString());
		

		IPath oldPolicyTypePath = sourcefile.append("PolicyTypes");
		File directory = new File(oldPolicyTypePath.toString());
		File[] children = directory.listFiles();
		// listFiles returns null when there is no PolicyTypes folder, so the set is kept without
		// child policy types.
		if(children == null) return;
		for (File child : children) {
				String policyName = child.getName();
				Path relPath = new Path(policyName);
				IPath childRelPath = relPath.append("policy.xml");
				IPath childTargetRelPath = targetRelPath.removeLastSegments(1).append(childRelPath);
				// For a child folder "WSSecurity" the file goes to
				// ".../PolicySets/<uniqueName>/PolicyTypes/WSSecurity/policy.xml".
				IPath targetChildfile = targetfile.removeLastSegments(1).append("PolicyTypes").append(childRelPath);
				IPath sourceChildfile = sourcefile.append("PolicyTypes").append(childRelPath);
				createModelPolicy(platform, newPolicy, policyName, childTargetRelPath.toString(), false, "");
				copyFile(sourceChildfile.toString(), targetChildfile.toString());
		}
	}

	
	/**
	 * Copy the file from a given location to a new location
	 * 
	 * @param inputFile
	 *            The full path to the input file
	 * @param outputFile
	 *            The full path to the output file
	 */
	private static void copyFile(String inputFile, String outputFile) {
		try {
			// Creates any missing parent folders of the target. Failures are printed and ignored,
			// so one missing file does not stop the rest of the migration.
			FileInputStream fis = new FileInputStream(inputFile);
			File outFile = new File(outputFile);
			File outDir = outFile.getParentFile();
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(outFile);
			copyStreams(fis, fos);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	/**
	 * Copy contents of an input stream to an output stream. This method will
	 * close both streams when it exits.
	 * 
	 * @param is
	 *            the input stream to be read
	 * @param os
	 *            the output stream to be written to
	 * @throws IOException
	 *             if there are problems closing the streams
	 */
	private static void copyStreams(InputStream is, OutputStream os) throws IOException {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		try {
			bis = new BufferedInputStream(is);
			bos = new BufferedOutputStream(os);

			// Reads up to 4096 bytes per pass and writes only the count returned: a 10000-byte
			// file is written as 4096, 4096 and 1808 bytes.
			byte[] buffer = new byte[4096];
			int i = 0;
			while ((i = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, i);
			}
			// Flushes the buffered output before the finally block closes both streams.
			bos.flush();
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
	}
	
	private IServicePolicy createModelPolicy(ServicePolicyPlatform platform, IServicePolicy parent, String name, String path, boolean isPolicySet, String description){
		// The ID becomes "com.ibm.ast.ws.local.qos.policyset.id1" for a set or
		// "com.ibm.ast.ws.local.policytype.id1" for a policy type.
		String idKey = isPolicySet ? "qos.policyset" : "policytype";
		String id = "com.ibm.ast.ws.local." + idKey + ".id1";
		IServicePolicy newPolicy = platform.createServicePolicy(parent, id, "org.eclipse.wst.service.policy.booleanEnum", ENUM_ID_VALUES[1]);

		IDescriptor descriptor = newPolicy.getDescriptor();
		IPolicyState policyState = newPolicy.getPolicyState();
		
		descriptor.setShortName(name);
		descriptor.setIconBundleId("com.ibm.ast.ws.service.policy.ui");
		final String typePath = "icons/obj16/";
		String iconPath = isPolicySet ? typePath + "localPolicySet.gif" : typePath + "policytype_obj.gif";
		descriptor.setIconPath(iconPath);
		descriptor.setDescription(description);

		// Stored with a "local:/" prefix, e.g. "local:/<category
		// id>/PolicySets/MySet/policySet.xml".
		policyState.putValue("policyPath", "local:/"+path);
		return newPolicy;
	}
	
    /**
     * Linear search that returns the first index whose entry equals str, or -1 when there is none;
     * a null str gives -1.
     */
    private int indexOfString(String str, String[] strArray )
    {
       int ind = -1;
       for (int j = 0; j < strArray.length; j++ )
       {
          if (strArray[j].equals(str) )
          {
             ind = j;
             break;
          }
       }
       return ind;
    }

}
