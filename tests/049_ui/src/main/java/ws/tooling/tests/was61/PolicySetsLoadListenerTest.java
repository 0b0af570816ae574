/*
 * Checks that the v6.1 plug-in's policy platform load listener moves the old QoS preferences into
 * the service policy platform. The old favorite must become the default of the policy set
 * category, and a cached set listed in the old preferences, whose folder sits in the old plug-in's
 * state area, must become a child of the category with its policy type and policy file. Afterwards
 * the test undoes the default it changed.
 */
package ws.tooling.tests.was61;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyPlatformLoadListener;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.PolicyUtils;

/** 049_ui: the load listener migrates the favorite and the cached policy sets of the old QoS preferences. */
class PolicySetsLoadListenerTest {
	static final String CATEGORY = "com.ibm.ast.ws.service.policy.ui.policyset.category";

	@Test
	void oldFavoriteAndCachedPolicySetsAreMigrated() throws Exception {
		// Since the platform is already loaded, the listener cannot have seen these preferences
		// and is run by hand below.
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance(); // loaded before the old preferences are there
		IEclipsePreferences qos = InstanceScope.INSTANCE.getNode("com.ibm.ccl.ws.qos.core");
		qos.put("policySetFavorite", "com.ibm.ast.ws.policyset.ui.qos.WSHTTPSdefault");
		qos.put("localPolicySets", "cached1");
		// cached1 is the key named by localPolicySets; its value ends in MySet61, the name of both
		// the folder written below and the set the test looks for.
		qos.put("cached1", "x,MySet61");
		// The old plug-in's state folder is a sibling of this bundle's state location, so the last
		// segment is dropped before the old plug-in's name is appended.
		File old = Platform.getStateLocation(Platform.getBundle("com.ibm.ast.ws.service.policy.ui")).removeLastSegments(1)
				.append("com.ibm.ccl.ws.qos.core/policySets/MySet61").toFile();
		new File(old, "PolicyTypes/WSAddressing").mkdirs();
		Files.writeString(new File(old, "policySet.xml").toPath(), "<PolicySet type=\"application\"/>");
		Files.writeString(new File(old, "PolicyTypes/WSAddressing/policy.xml").toPath(), "<Policy/>");

		// Only loadListener elements contributed by the v6.1 plug-in are instantiated and loaded,
		// so other plug-ins' listeners do not run.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.ws.service.policy.servicepolicy"))
			if (e.getName().equals("loadListener") && e.getContributor().getName().equals("com.ibm.ast.ws.was61.policyset.ui"))
				((IPolicyPlatformLoadListener) e.createExecutableExtension("class")).load();

		assertEquals("WSHTTPS default", PolicySetUtils.getDefaultCategoryPolicy(CATEGORY, null).getDescriptor().getShortName());
		IServicePolicy migrated = null;
		for (IServicePolicy set : platform.getServicePolicy(CATEGORY).getChildren())
			if (set.getDescriptor().getShortName().equals("MySet61"))
				migrated = set;
		assertEquals("WSAddressing", migrated.getChildren().get(0).getDescriptor().getShortName());
		// The migrated set's policy path must point at a file that exists after the URL is
		// expanded.
		assertTrue(new File(PolicyUtils.expandURL(PolicySetUtils.getPolicyPath(migrated))).isFile());
		// After migration the list of cached sets is gone from the old preferences.
		assertNull(qos.get("localPolicySets", null));

		// the other tests find the declared default again
		qos.remove("policySetFavorite");
		// The default flag is set false on the set the migration made default and true on the
		// other.
		platform.getServicePolicy("com.ibm.ast.ws.policy.ui.qos.WSHTTPSdefault").getPolicyState().putValue("default.value.key", "org.eclipse.wst.false");
		platform.getServicePolicy("com.ibm.ast.ws.policy.ui.qos.UsernameWSSecuritydefault").getPolicyState().putValue("default.value.key", "org.eclipse.wst.true");
	}
}
