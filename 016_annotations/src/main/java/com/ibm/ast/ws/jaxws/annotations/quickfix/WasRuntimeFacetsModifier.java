package com.ibm.ast.ws.jaxws.annotations.quickfix;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.IFacetedProject.Action;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

/**
 * Changes the facets of a project and the server runtime it targets, in one workspace operation:
 * the facets to remove are uninstalled, those to add installed (or their facet raised to that
 * version; a later version stays), and the runtime, when given, becomes the project's only and
 * primary runtime. Null arrays and null entries change nothing.
 */
public class WasRuntimeFacetsModifier {

	private IProject project_;
	private IRuntime runtime_;
	private IProjectFacetVersion[] facetsToAdd_;
	private IProjectFacetVersion[] facetsToRemove_;

	public WasRuntimeFacetsModifier(IProject project, IRuntime runtime, IProjectFacetVersion[] facetsToAdd,
			IProjectFacetVersion[] facetsToRemove) {
		project_ = project;
		runtime_ = runtime;
		facetsToAdd_ = facetsToAdd;
		facetsToRemove_ = facetsToRemove;
	}

	public void execute() throws InvocationTargetException, InterruptedException, CoreException {
		// true converts a plain project into a faceted one first, so the facet actions below have
		// a faceted project to act on.
		final IFacetedProject facetedProject = ProjectFacetsManager.create(project_, true, null);
		// The changes run as one workspace operation, with no progress monitor, so resource
		// changes are batched.
		new WorkspaceModifyOperation() {
			protected void execute(IProgressMonitor monitor) throws CoreException {
				// All facet changes are gathered into one set and applied by a single modify call,
				// so they are checked together.
				Set<Action> actions = new HashSet<Action>();
				if (facetsToRemove_ != null) {
					for (IProjectFacetVersion fv : facetsToRemove_) {
						// A facet is uninstalled only when it is installed at exactly that
						// version.
						if (fv != null && facetedProject.hasProjectFacet(fv)) {
							actions.add(new Action(Action.Type.UNINSTALL, fv, null));
						}
					}
				}
				if (facetsToAdd_ != null) {
					for (IProjectFacetVersion fv : facetsToAdd_) {
						// The lookup is by facet rather than version, to tell a missing facet
						// apart from an older installed one.
						IProjectFacetVersion installed = fv == null ? null : facetedProject.getProjectFacetVersion(fv.getProjectFacet());
						if (fv != null && installed == null) {
							actions.add(new Action(Action.Type.INSTALL, fv, null));
						} else if (fv != null && installed.compareTo(fv) < 0) {
							actions.add(new Action(Action.Type.VERSION_CHANGE, fv, null));
						}
					}
				}
				// An empty set skips modify altogether.
				if (!actions.isEmpty()) {
					facetedProject.modify(actions, monitor);
				}
				// When no facet runtime corresponds to runtime_, the targeted runtimes are left
				// unchanged.
				org.eclipse.wst.common.project.facet.core.runtime.IRuntime facetRuntime = FacetUtil.getRuntime(runtime_);
				if (facetRuntime != null) {
					// The targeted set is replaced, not added to. The primary runtime is set after
					// it, because the primary must already be among the targeted runtimes.
					facetedProject.setTargetedRuntimes(Collections.singleton(facetRuntime), monitor);
					facetedProject.setPrimaryRuntime(facetRuntime, monitor);
				}
			}
		}.run(null);
	}
}
