package com.ibm.ast.ws.jaxrs.util;

import com.ibm.ast.ws.jaxrs.facet.IJAXRSConstants;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectBase;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;
import org.osgi.framework.Version;

/**
 * What the JAX-RS library providers check: the server runtime a project targets, and the web 2.0 feature
 * pack levels.
 */
public class LibraryProviderUtil {
	/** The 6.1 server level of targetRuntimeSupportsLibrary. */
	public static final int WAS61 = 0;
	/** The 7.0 server level of targetRuntimeSupportsLibrary. */
	public static final int WAS70 = 1;

	/** The server runtime of the project's primary runtime, or null. */
	public static IRuntime getTargetRuntime(IFacetedProjectBase facetedProject) {
		// A null project gives null.
		return facetedProject == null ? null : FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());
	}

	public static IRuntime getTargetRuntime(IProject project) {
		try {
			return getTargetRuntime(ProjectFacetsManager.create(project));
		} catch (CoreException e) {
			return null;
		}
	}

	public static boolean isWeb20FeP101orHigher(Version version) {
		return version.compareTo(new Version(1, 0, 1)) >= 0;
	}

	public static boolean isWeb20FeP1011orHigher(Version version) {
		return version.compareTo(new Version(1, 0, 1, "1")) >= 0; //$NON-NLS-1$
	}

	public static boolean isWeb20FePMobile1100orHigher(Version version) {
		return version.compareTo(new Version(1, 1, 0, "0")) >= 0; //$NON-NLS-1$
	}

	/**
	 * Whether the runtime is of the level (WAS61 or WAS70) and a stub runtime when stub is asked for; a real
	 * runtime must also have the web 2.0 feature pack, plain or mobile.
	 */
	public static boolean targetRuntimeSupportsLibrary(IRuntime runtime, int wasVersion, boolean stub) {
		// The stub state must match exactly: a stub request rejects a real runtime, and a real
		// request rejects a stub.
		if (runtime == null || runtime.isStub() != stub)
			return false;
		// Any wasVersion other than WAS61 or WAS70 gives false.
		boolean level = wasVersion == WAS61 ? WASRuntimeUtil.isWASv61Runtime(runtime) : wasVersion == WAS70
				&& WASRuntimeUtil.isWASv70Runtime(runtime);
		// Stub runtimes skip the feature pack check.
		return level && (stub || WASRuntimeUtil.isFeaturePackInstalled(runtime, IJAXRSConstants.WEB20FEP_ID)
				|| WASRuntimeUtil.isFeaturePackInstalled(runtime, "WEB2MOBILE")); //$NON-NLS-1$
	}
}
