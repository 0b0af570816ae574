/*
 * Checks that the policy set load listener contributed by the v9.0 plug-in turns an old QoS
 * favorite into the current default, both for the workspace and for a project. The policy platform
 * is obtained first, the stored default states of two v80 policies are removed, and the old
 * favorite is written at workspace and project scope. The listener is then run by hand, and both
 * default policy sets are asserted. Afterwards the policy states and the workspace favorite are
 * put back so later tests see the declared defaults.
 */
package ws.tooling.tests.was9;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyPlatformLoadListener;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;

import ws.tooling.tests.TestSupport;

/** 053_ui: the load listener turns the favorite of the old QoS preferences, of the workspace and of a project, into the v9.0 default policy set. */
class PolicySetsLoadListenerTest {
	/**
	 * Category id passed to getDefaultPolicySet, both with the project and with null for the
	 * workspace.
	 */
	static final String CATEGORY = "com.ibm.ast.ws.service.policy.ui.policyset.category90";
	/**
	 * Written as policySetFavorite in the old preferences at both scopes; the listener is expected
	 * to map it to "WSHTTPS default".
	 */
	static final String OLD_HTTPS = "com.ibm.ast.ws.policyset.ui.qos.WSHTTPSdefault";

	@Test
	void oldFavoritesOfWorkspaceAndProjectBecomeTheDefaults() throws Exception {
		// Kept in a variable because the same instance is used at the end to reset the two policy
		// states.
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance(); // loaded before the old preferences are there
		IEclipsePreferences states = InstanceScope.INSTANCE.getNode("org.eclipse.wst.ws.service.policy");
		// Drops any stored default state of both v80 policies, so the default seen before the
		// listener runs is the declared one, which the first assertion expects.
		states.remove("com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault.v80.default.value.key");
		states.remove("com.ibm.ast.ws.policy.ui.qos.WSHTTPSdefault.v80.default.value.key");
		InstanceScope.INSTANCE.getNode("com.ibm.ccl.ws.qos.core").put("policySetFavorite", OLD_HTTPS);
		IProject project = TestSupport.createProject("QosProject9");
		IEclipsePreferences old = new ProjectScope(project).getNode("com.ibm.ccl.ws.qos.core");
		// The old project node is enabled as well as given a favorite; the final assertion checks
		// that this becomes projectPreferencesEnabled in the new node.
		old.putBoolean("projectEnabled", true);
		old.put("policySetFavorite", OLD_HTTPS);
		// The old favorite has no effect until the listener runs: the project default is still the
		// username one.
		assertEquals("Username WSSecurity default", PolicySetUtils.getDefaultPolicySet(project, CATEGORY).getDescriptor().getShortName());

		// Only loadListener elements contributed by the v9.0 bundle are instantiated; load is
		// called directly because the platform was already loaded.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.ws.service.policy.servicepolicy"))
			if (e.getName().equals("loadListener") && e.getContributor().getName().equals("com.ibm.ast.ws.was9.policyset.ui"))
				((IPolicyPlatformLoadListener) e.createExecutableExtension("class")).load();

		// A null project asks for the workspace default.
		assertEquals("WSHTTPS default", PolicySetUtils.getDefaultPolicySet(null, CATEGORY).getDescriptor().getShortName());
		assertEquals("WSHTTPS default", PolicySetUtils.getDefaultPolicySet(project, CATEGORY).getDescriptor().getShortName());
		assertTrue(new ProjectScope(project).getNode("org.eclipse.wst.ws.service.policy").getBoolean("projectPreferencesEnabled", false));

		// the other tests find the declared default again
		InstanceScope.INSTANCE.getNode("com.ibm.ccl.ws.qos.core").remove("policySetFavorite");
		// Resets the states: HTTPS is no longer the default and Username WSSecurity is again.
		platform.getServicePolicy("com.ibm.ast.ws.policy.ui.qos.WSHTTPSdefault.v80").getPolicyState().putValue("default.value.key", "org.eclipse.wst.false");
		platform.getServicePolicy("com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault.v80").getPolicyState().putValue("default.value.key", "org.eclipse.wst.true");
	}
}
