package org.eclipse.jst.server.core;

import org.eclipse.wst.server.core.IRuntime;

/**
 * Stand-in for WTP's FacetUtil of org.eclipse.jst.server.core: maps the runtime of a faceted project to its
 * server runtime (handing on to the one of org.eclipse.wst.server.core).
 */
public class FacetUtil {
	/** The server runtime bridged to the facet runtime; null for no runtime, or one that is no server runtime. */
	public static IRuntime getRuntime(org.eclipse.wst.common.project.facet.core.runtime.IRuntime runtime) {
		return org.eclipse.wst.server.core.internal.facets.FacetUtil.getRuntime(runtime);
	}
}
