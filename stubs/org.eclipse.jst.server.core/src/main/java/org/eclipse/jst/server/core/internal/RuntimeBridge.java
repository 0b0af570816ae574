/* Stand-in for the WTP class of that name: every server runtime is a faceted-project runtime of the same name,
 * whose components the runtimeFacetMappings extension point gives per runtime type. */
package org.eclipse.jst.server.core.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeBridge;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

public class RuntimeBridge implements IRuntimeBridge {

	public Set<String> getExportedRuntimeNames() {
		Set<String> names = new LinkedHashSet<String>();
		for (IRuntime rt : ServerCore.getRuntimes())
			names.add(rt.getId());
		return names;
	}

	public IStub bridge(final String name) {
		final IRuntime rt = ServerCore.findRuntime(name);
		return new Stub() {
			public List<IRuntimeComponent> getRuntimeComponents() {
				List<IRuntimeComponent> components = new ArrayList<IRuntimeComponent>();
				if (rt == null || rt.getRuntimeType() == null)
					return components;
				for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(
						"org.eclipse.jst.server.core", "runtimeFacetMappings")) {
					if (rt.getRuntimeType().getId().equals(e.getAttribute("runtimeTypeId"))
							&& RuntimeManager.isRuntimeComponentTypeDefined(e.getAttribute("runtime-component")))
						components.add(RuntimeManager.createRuntimeComponent(RuntimeManager.getRuntimeComponentType(
								e.getAttribute("runtime-component")).getVersion(e.getAttribute("version")), null));
				}
				return components;
			}

			public Map<String, String> getProperties() {
				Map<String, String> props = new HashMap<String, String>();
				if (rt != null) {
					props.put("id", rt.getId());
					if (rt.getLocation() != null)
						props.put("location", rt.getLocation().toString());
				}
				return props;
			}
		};
	}
}
