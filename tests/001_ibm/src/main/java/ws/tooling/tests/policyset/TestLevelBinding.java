/*
 * Contributes one test wizard page and its command fragment, both keyed by the side string the
 * extension passes in. setInitializationData must run first, because registerWidgetMappings and
 * create both build the id "test." + side from it. Without it the id comes out as "test.null". No
 * data mappings or can-finish rules are registered.
 */
package ws.tooling.tests.policyset;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.wst.command.internal.env.core.data.DataMappingRegistry;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragmentFactory;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.CanFinishRegistry;
import org.eclipse.wst.command.internal.env.ui.widgets.CommandWidgetBinding;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetRegistry;

/** The pages of the test server level: one page, titled by the side ("service" or "client") it was made for. */
public class TestLevelBinding implements CommandWidgetBinding, IExecutableExtension {
	private String side;

	public void setInitializationData(IConfigurationElement config, String property, Object data) {
		// The cast assumes the extension data is a String; any other type throws
		// ClassCastException here.
		side = (String) data;
	}

	public void registerWidgetMappings(WidgetRegistry registry) {
		// With side "client", the page id is "test.client" and its label is "client page".
		registry.add("test." + side, side + " page", null, SimpleWidgetDataContributor::new);
	}

	public void registerDataMappings(DataMappingRegistry registry) {
	}

	public void registerCanFinish(CanFinishRegistry registry) {
	}

	public CommandFragmentFactory create() {
		// Each call of the factory makes a fresh fragment whose id matches the page id registered
		// in registerWidgetMappings.
		return () -> new SimpleFragment("test." + side);
	}
}
