/*
 * Migrates older policy-set favorite settings into the service policy platform when the platform
 * loads, then loads default policies for a fixed set of categories. load first checks the instance
 * preferences for either new favorite already set to the true value, and migrates only if neither
 * is. Migration reads the old plug-in's workspace favorite and each project's favorite, and maps
 * each old ID to the new ID at the same array position. It then marks the new policy as default
 * and the previous default as not default. Whatever happens during migration, the finally block
 * runs the default-policy load.
 */
package com.ibm.ast.ws.was85.policyset.ui.preferences;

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

public class WASv80PolicySetsLoadListener implements IPolicyPlatformLoadListener {

	/**
	 * Index 0 marks a policy as the default; index 1 marks it as not the default.
	 */
	private static final String[] ENUM_ID_VALUES = { "org.eclipse.wst.true",
			"org.eclipse.wst.false" };

	/**
	 * Parallel to OLDQoS_IDS: the old ID at position i migrates to the new ID at position i.
	 */
	private static final String[] NEWPolicySetFavorite_IDS = {
			"com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault.v85",
			"com.ibm.ast.ws.policy.ui.qos.WSHTTPSdefault.v85" };
	private static final String[] OLDQoS_IDS = {
			"com.ibm.ast.ws.policyset.ui.qos.UsernameWSSecuritydefault",
			"com.ibm.ast.ws.policyset.ui.qos.WSHTTPSdefault" };

	private static final String oldQoSPluginID = "com.ibm.ccl.ws.qos.core";

	/**
	 * Linear search with equals that returns the first matching index, or -1 when the string is
	 * absent or the array is empty.
	 */
	private int indexOfString(String stringToCompare, String[] strings2Compare) {
		int result = -1;

		for (int i = 0; i < strings2Compare.length; ++i) {
			String currentString = strings2Compare[i];
			if (currentString.equals(stringToCompare)) {
				result = i;
				break;
			}
		}
		return result;
	}

	public void load() {

		boolean bFavoriteDefined = false;
		String policySetFavorite = null;
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();

		try {
			// Each preference key is the policy ID followed by ".default.value.key"; a value equal
			// to the true value means a favorite is already set, so migration is skipped.
			IEclipsePreferences preferences = new InstanceScope()
					.getNode("org.eclipse.wst.ws.service.policy");

			for (int i = 0; i < NEWPolicySetFavorite_IDS.length; ++i) {
				policySetFavorite = preferences.get(NEWPolicySetFavorite_IDS[i]
						+ "." + "default.value.key", null);
				if (policySetFavorite == null)
					continue;
				if (policySetFavorite.equals(ENUM_ID_VALUES[0])) {
					bFavoriteDefined = true;
					break;
				}
			}

			if (!bFavoriteDefined) {
				IPreferencesService prefs = Platform.getPreferencesService();

				// The empty-string default means the old preference is absent; in that case
				// nothing is mapped or changed.
				policySetFavorite = prefs.getString(oldQoSPluginID,
						"policySetFavorite", "", null);
				if (policySetFavorite != null
						&& !policySetFavorite.equals("")) {
					// Example: the old WSHTTPSdefault ID gives index 1, which maps to the v85
					// WSHTTPSdefault ID; an unknown ID gives -1 and is not migrated.
					int index = indexOfString(policySetFavorite, OLDQoS_IDS);
					String newPolicySetFavoriteID = null;
					if ((index < NEWPolicySetFavorite_IDS.length)
							&& (index != -1))
						newPolicySetFavoriteID = NEWPolicySetFavorite_IDS[index];

					if (newPolicySetFavoriteID != null) {
						IServicePolicy policySetFavoritePolicy = platform
								.getServicePolicy(newPolicySetFavoriteID);
						IPolicyState policySetFavoritePolicyState = policySetFavoritePolicy
								.getPolicyState();
						// Current default of the category85 category; the identity check avoids
						// turning the same policy on and then off.
						IServicePolicy oldFavoritePolicySet = PolicySetUtils
								.getDefaultCategoryPolicy("com.ibm.ast.ws.service.policy.ui.policyset.category85", null);

						if (oldFavoritePolicySet != policySetFavoritePolicy) {
							policySetFavoritePolicyState.putValue(
									"default.value.key", ENUM_ID_VALUES[0]);
							oldFavoritePolicySet.getPolicyState().putValue(
									"default.value.key", ENUM_ID_VALUES[1]);
						}
						// Set once a mapping is found, even when the new policy was already the
						// default.
						bFavoriteDefined = true;
					}
				}

				// Project-level migration runs whether or not the workspace favorite was mapped,
				// as long as no new favorite was set beforehand.
				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
						.getProjects();
				for (int i = 0; i < projects.length; ++i) {
					try {
						IProject project = projects[i];
						IScopeContext projectScope = new ProjectScope(project);
						IEclipsePreferences projectNode = projectScope
								.getNode(oldQoSPluginID);
						if (projectNode != null) {
							boolean projectEnabled = projectNode.getBoolean(
									"projectEnabled", false);
							String projectPolicySetFavoriteID = projectNode
									.get("policySetFavorite", null);

							// Only enabled projects with a non-empty old favorite are migrated.
							if (projectEnabled
									&& (projectPolicySetFavoriteID != null)
									&& (!projectPolicySetFavoriteID.equals(""))) {
								int index = indexOfString(
										projectPolicySetFavoriteID, OLDQoS_IDS);
								String newProjectPolicySetFavorite = null;
								if ((index < NEWPolicySetFavorite_IDS.length)
										&& (index != -1))
									newProjectPolicySetFavorite = NEWPolicySetFavorite_IDS[index];

								if (newProjectPolicySetFavorite != null) {
									IServicePolicy policySetFavoritePolicy = platform
											.getServicePolicy(newProjectPolicySetFavorite);
									IPolicyState projectPolicySetFavoritePolicyState = policySetFavoritePolicy
											.getPolicyState(project);
									IServicePolicy oldFavoritePolicySet = PolicySetUtils
											.getDefaultCategoryPolicy("com.ibm.ast.ws.service.policy.ui.policyset.category85", project);

									if (oldFavoritePolicySet != policySetFavoritePolicy) {
										projectPolicySetFavoritePolicyState
												.putValue("default.value.key",
														ENUM_ID_VALUES[0]);
										oldFavoritePolicySet.getPolicyState(
												project).putValue(
												"default.value.key",
												ENUM_ID_VALUES[1]);
									}
									// Turns on project preferences for each project whose favorite
									// was mapped, even when no values changed.
									platform.setProjectPreferencesEnabled(
											project, true);
								}
							}

						}
					} catch (Exception ex) {
						// An exception in one project skips only that project; the remaining
						// projects are still processed.
						continue;
					}
				}

			}

		} catch (Exception e) {
			// migration failures are ignored; the defaults are still loaded below
		} finally {
			// Categories whose default policies are loaded after migration, including the client
			// and server named-binding categories.
			String categoryIDs[] = { "com.ibm.ast.ws.service.policy.ui.policyset.category85", "com.ibm.ast.ws.service.policy.ui.policyset.category85.sys", "com.ibm.ast.ws.service.policy.ui.client.named.binding.category", "com.ibm.ast.ws.service.policy.ui.server.named.binding.category" };

			try {
				DefaultServicePoliciesUtils defaultPoliciesUtils = new DefaultServicePoliciesUtils(categoryIDs);

				// NoClassDefFoundError is caught and ignored, so a missing utility class does not
				// stop the listener.
				defaultPoliciesUtils.load();
			} catch (NoClassDefFoundError ncde) {
			}
		}
	}

}
