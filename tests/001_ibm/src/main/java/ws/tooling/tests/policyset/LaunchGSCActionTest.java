/*
 * Checks that the Generic Service Client menu action survives its whole life cycle (init,
 * selectionChanged, run, dispose) when the discovery UI bundle is missing; the test fails only if
 * the bundle is present or a call throws. If no action with that id is contributed, the loops find
 * nothing and the test still passes.
 */
package ws.tooling.tests.policyset;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

/** 001_ibm: the Generic Service Client action of the menu, whose real action lives in a bundle the host does not have. */
class LaunchGSCActionTest {

	@Test
	void withoutTheClientBundleTheActionDoesNothing() throws Exception {
		assertNull(Platform.getBundle("com.ibm.etools.webservice.discovery.ui"));
		for (IConfigurationElement set : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.actionSets"))
			for (IConfigurationElement a : set.getChildren("action"))
				if ("com.ibm.ast.ws.policyset.ui.launchGSC".equals(a.getAttribute("id"))) {
					IWorkbenchWindowActionDelegate action = (IWorkbenchWindowActionDelegate) a.createExecutableExtension("class");
					// An empty Action stands in for the menu item passed to the delegate.
					Action proxy = new Action() {
					};
					action.init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
					action.selectionChanged(proxy, new StructuredSelection());
					action.run(proxy);
					action.dispose();
				}
	}
}
