/*
 * Tests how service policies keep one default per category, using the platform singleton. The
 * policy helper makes boolean-enum children that start at FALSE. isDefault reads the workspace
 * state when project is null, and that project's state otherwise. The tests cover exclusive
 * defaults in both scopes, the delete operation found through the extension registry, and the
 * look-ups of sets, names, unique names and paths.
 */
package ws.tooling.tests.servicepolicy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;
import org.eclipse.wst.ws.service.policy.ui.ILaunchOperation;
import org.junit.jupiter.api.Test;

import com.ibm.ast.ws.service.policy.ui.DefaultServicePoliciesUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.service.policy.ui.ServiceUtils;

import ws.tooling.tests.TestSupport;

/** 002_ws: one default policy per category, the delete operation and the look-ups other plug-ins use. */
class ServicePolicyDefaultsTest {
	/**
	 * A policy counts as default when the current item of its BOOL enumeration is TRUE.
	 */
	static final String BOOL = "org.eclipse.wst.service.policy.booleanEnum", TRUE = "org.eclipse.wst.true", FALSE = "org.eclipse.wst.false";
	final ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();

	IServicePolicy policy(IServicePolicy parent, String id) {
		return platform.createServicePolicy(parent, id, BOOL, FALSE);
	}

	static boolean isDefault(IServicePolicy p, IProject project) {
		// A null project selects the workspace-level enumeration; otherwise the project-scoped one
		// is used, so one policy can be default in one scope and not in another.
		return TRUE.equals((project == null ? p.getPolicyStateEnum() : p.getPolicyStateEnum(project)).getCurrentItem().getId());
	}

	@Test
	void eachCategoryKeepsOneDefaultInTheWorkspaceAndInEachProject() throws Exception {
		IServicePolicy cat = platform.createServicePolicy(null, "ws.tooling.tests.category", null, null);
		IServicePolicy a = policy(cat, "ws.tooling.tests.a"), b = policy(cat, "ws.tooling.tests.b");
		// The category's state names a as its defaultPolicy, and load() on that category id then
		// marks a as default.
		cat.getPolicyState().putValue("defaultPolicy", a.getId());
		new DefaultServicePoliciesUtils(new String[] { cat.getId() }).load();
		assertTrue(isDefault(a, null), "the category's defaultPolicy is made default");

		// Setting b to TRUE clears a, so a category holds one default; turning b back to FALSE is
		// refused, so b stays default.
		b.getPolicyStateEnum().setCurrentItem(TRUE);
		assertFalse(isDefault(a, null));
		b.getPolicyStateEnum().setCurrentItem(FALSE);
		assertTrue(isDefault(b, null), "the only default cannot be unchecked");

		IProject project = TestSupport.createProject("policyDefaults");
		// A change in project scope affects only that project: b loses its default there but stays
		// the workspace default.
		a.getPolicyStateEnum(project).setCurrentItem(TRUE);
		assertFalse(isDefault(b, project));
		assertTrue(isDefault(b, null), "the workspace keeps its own default");
		assertSame(a, PolicySetUtils.getDefaultCategoryPolicy(cat.getId(), project));

		// Removing the current default b makes the category fall back to its defaultPolicy, a.
		platform.removeServicePolicy(b);
		assertTrue(isDefault(a, null), "removing the default makes the defaultPolicy default again");
	}

	@Test
	void deleteOperationRemovesTheSelectedPolicies() throws Exception {
		IConfigurationElement delete = null;
		// Scans the policy UI extension point for the element with the delete operation's id; its
		// launchClass is then instantiated and run.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.ws.service.policy.ui.servicepolicyui"))
			if ("com.ibm.ast.ws.service.policy.ui.deletePolicySets".equals(e.getAttribute("id")))
				delete = e;
		IServicePolicy cat = platform.getServicePolicy(PolicySetUtils.POLICY_SET_CATEGORY_V85);
		// a and b get the same id; the test checks both are gone from the children and that the id
		// no longer resolves.
		IServicePolicy a = policy(cat, "ws.tooling.tests.del"), b = policy(cat, "ws.tooling.tests.del");
		((ILaunchOperation) delete.createExecutableExtension("launchClass")).launch(List.of(a, b));
		assertFalse(cat.getChildren().contains(a) || cat.getChildren().contains(b));
		assertNull(platform.getServicePolicy(b.getId()));
	}

	@Test
	void lookupsOfPoliciesNamesAndPaths() {
		assertTrue(PolicySetUtils.getPolicySets("no.such.category").isEmpty());
		IServicePolicy cat = platform.getServicePolicy(PolicySetUtils.POLICY_SET_CATEGORY_SYS_V9);
		IServicePolicy p = policy(cat, "ws.tooling.tests.sys");
		p.getDescriptor().setShortName("Sys1");
		List<IServicePolicy> sets = PolicySetUtils.getPolicySets(cat.getId());
		// Clearing the returned list must leave the category's children intact, which shows the
		// list is a copy.
		sets.clear();
		assertTrue(cat.getChildren().contains(p), "the list is a copy");
		assertTrue(ServiceUtils.getPolicySets().contains(p));
		assertTrue(ServiceUtils.getPolicySetNames(cat.getChildren()).contains("Sys1"));

		// Expected results: "A" and "A1" are taken, so "A2" is next; "ps2" is taken, so "ps3"; "B"
		// is free and comes back unchanged.
		assertEquals("A2", ServiceUtils.findUniqueName(Set.of("A", "A1"), "A"));
		assertEquals("ps3", ServiceUtils.findUniqueName(Set.of("ps1", "ps2"), "ps2"));
		assertEquals("B", ServiceUtils.findUniqueName(Set.of("A"), "B"));
		// Expected: the second segment "old" becomes "new" and the other segments stay.
		assertEquals("a/new/b/c", ServiceUtils.getNewPath(new Path("a/old/b/c"), "new"));
	}
}
