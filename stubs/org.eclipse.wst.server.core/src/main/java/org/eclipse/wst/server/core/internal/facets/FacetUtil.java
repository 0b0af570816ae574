/* Stand-in for the WTP class of that name: a server runtime and the faceted-project runtime bridged from it share
 * the server runtime's id as name. */
package org.eclipse.wst.server.core.internal.facets;

import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

public final class FacetUtil {
	private FacetUtil() {
	}

	public static IRuntime getRuntime(org.eclipse.wst.common.project.facet.core.runtime.IRuntime runtime) {
		return runtime == null ? null : ServerCore.findRuntime(runtime.getProperty("id"));
	}

	public static org.eclipse.wst.common.project.facet.core.runtime.IRuntime getRuntime(IRuntime runtime) {
		if (runtime == null)
			return null;
		for (org.eclipse.wst.common.project.facet.core.runtime.IRuntime r : RuntimeManager.getRuntimes())
			if (runtime.getId().equals(r.getProperty("id")))
				return r;
		return null;
	}
}
