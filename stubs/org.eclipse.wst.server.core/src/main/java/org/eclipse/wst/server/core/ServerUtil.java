/* Stand-in for the WTP class of that name: modules of projects and the servers that hold or could hold them. */
package org.eclipse.wst.server.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.internal.Module;
import org.eclipse.wst.server.core.internal.ServerPlugin;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

public final class ServerUtil {
	private ServerUtil() {
	}

	/**
	 * The runtimes whose type supports modules of that type and version (the moduleType children, types and
	 * versions, of its runtimeType element).
	 */
	public static IRuntime[] getRuntimes(String type, String version) {
		List<IRuntime> found = new ArrayList<IRuntime>();
		for (IRuntime rt : ServerCore.getRuntimes())
			if (rt.getRuntimeType() instanceof org.eclipse.wst.server.core.internal.RuntimeType
					&& ((org.eclipse.wst.server.core.internal.RuntimeType) rt.getRuntimeType()).supports(type, version))
				found.add(rt);
		return found.toArray(new IRuntime[0]);
	}

	/** The module of an open faceted project, or null. */
	public static IModule getModule(IProject project) {
		try {
			if (project != null && project.isAccessible() && ProjectFacetsManager.create(project) != null)
				return new Module(project);
		} catch (CoreException e) {
			// not a faceted project
		}
		return null;
	}

	/** The modules of the open faceted projects (the modules here carry no type); the server runtimes are loaded
	 * on the way. */
	public static IModule[] getModules(String moduleType) {
		// The moduleType is ignored in this stub, unlike WTP, which returns only the modules of
		// that type.
		ServerPlugin.runtimes();
		List<IModule> found = new ArrayList<IModule>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			IModule module = getModule(project);
			if (module != null)
				found.add(module);
		}
		return found.toArray(new IModule[0]);
	}

	public static IServer[] getServersByModule(IModule module, IProgressMonitor monitor) {
		List<IServer> found = new ArrayList<IServer>();
		for (IServer server : ServerCore.getServers())
			for (IModule m : server.getModules())
				if (m.equals(module))
					found.add(server);
		return found.toArray(new IServer[0]);
	}

	/** Servers that do not hold the module yet and whose runtime is one the module's project targets. */
	public static IServer[] getAvailableServersForModule(IModule module, boolean includeErrors, IProgressMonitor monitor) {
		List<IServer> found = new ArrayList<IServer>();
		if (module == null)
			return new IServer[0];
		List<IServer> holding = java.util.Arrays.asList(getServersByModule(module, monitor));
		try {
			IFacetedProject fp = ProjectFacetsManager.create(module.getProject());
			for (IServer server : ServerCore.getServers())
				if (!holding.contains(server) && fp != null && server.getRuntime() != null
						&& fp.isTargeted(FacetUtil.getRuntime(server.getRuntime())))
					found.add(server);
		} catch (CoreException e) {
			// no servers for it
		}
		return found.toArray(new IServer[0]);
	}
}
