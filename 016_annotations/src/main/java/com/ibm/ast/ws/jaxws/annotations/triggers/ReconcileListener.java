/*
 * Runs a one-time cleanup of annotation markers. The first resource change event whose source is
 * the workspace schedules a low-priority background job. That job walks every project and deletes
 * markers of kind unmanaged_quickfix from projects that isConvertedProject accepts by their facet
 * versions. The lock and the initialized flag let the job be scheduled at most once even if events
 * arrive concurrently, and the listener then unregisters itself. Markers carrying a different KIND
 * value are left alone.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.annotations.messages.Messages;
import com.ibm.ws.ast.facets.core.FacetUtilities;
import com.ibm.ws.ast.facets.core.IFacetConstants;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;

public class ReconcileListener implements IResourceChangeListener {	
	
	/**
	 * Guards initialized; both are only touched inside synchronized(lock) in resourceChanged.
	 */
	private Object lock = new Object();
	private boolean initialized = false;
	
	/**
	 * Accepts a dynamic web project only if it has the coexistence and extended web facets both at
	 * 7.0, or both at 6.1 together with the com.ibm.websphere.wsfp.web 1.0 facet. Accepts an EJB
	 * project only with the extended EJB facet at 7.0. Any other project, or any CoreException
	 * while reading facets, yields false. Example: a web project with coexistence 6.1 and extended
	 * 6.1 but no wsfp facet is rejected.
	 */
	public boolean isConvertedProject(IProject project) {
		if (JavaEEProjectUtilities.isDynamicWebProject(project)){
			try {
				if (FacetUtilities.hasFacetVersion(project, IFacetConstants.WEB_COEXISTENCE_FACET_ID, "7.0")
						&& FacetUtilities.hasFacetVersion(project, IFacetConstants.WEB_EXTENDED_FACET_ID, "7.0")) {
					return true;
				}
	
				if (FacetUtilities.hasFacetVersion(project, IFacetConstants.WEB_COEXISTENCE_FACET_ID, "6.1")
						&& FacetUtilities.hasFacetVersion(project, IFacetConstants.WEB_EXTENDED_FACET_ID, "6.1")
						&& FacetUtilities.hasFacetVersion(project, "com.ibm.websphere.wsfp.web", "1.0")) {
					return true;
				}
			}
			catch (CoreException exception) {
				return false;
			}
		}
		else if (JavaEEProjectUtilities.isEJBProject(project)) {
			try {
				if (!FacetUtilities.hasFacetVersion(project, IFacetConstants.EJB_EXTENDED_FACET_ID, "7.0")) { 
					return false;
				}
				return true;
			}
			catch (CoreException exception) {
				return false;
			}
		}
		
		return false;
	}

	private void removeMarkers() { 
		final IWorkspace workspace = ResourcesPlugin.getWorkspace();
		Job job = new WorkspaceJob(Messages.LABEL_REMOVING_MARKERS){
			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				// Lowered to minimum priority so the scan over all projects yields to other
				// threads; the null check covers a job with no thread.
				Thread jobThread = getThread();
				if(jobThread != null) {
					jobThread.setPriority(Thread.MIN_PRIORITY);
				}
				
				IProject[] projects = workspace.getRoot().getProjects();
				// The progress total is the project count. workRemaining drops for every project,
				// converted or not, so the monitor stays in step even though worked(1) is reported
				// only for converted projects.
				int workRemaining = projects.length;
				SubMonitor progress = SubMonitor.convert(monitor, workRemaining);
				MultiStatus resultStatus = new MultiStatus("com.ibm.ast.ws.jaxws.annotations", IStatus.OK, null, null);
	
				for (IProject project : projects) {
					if(progress.isCanceled()) return Status.CANCEL_STATUS;
					if(isConvertedProject(project)) {
						ISchedulingRule rule = workspace.getRuleFactory().markerRule(project);
						try{
							// beginRule must be paired with endRule in the finally block, even
							// when findMarkers or delete throws, or the rule stays held by this
							// thread.
							Job.getJobManager().beginRule(rule, progress);
							//No WSANNOTATION markers should present in a converted project. If any exists, remove them.
							IMarker[] markers = project.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
							for(IMarker marker : markers) {
								// A marker without the KIND attribute gets null from getAttribute
								// and is kept.
								if ("unmanaged_quickfix".equals(marker.getAttribute("com.ibm.ast.ws.jaxws.annotations.KIND", null))) {
									marker.delete();
								}
							}
						} catch (CoreException e) {
							// A failure in one project is recorded and the loop goes on with the
							// next; the job returns the combined status.
							resultStatus.add(e.getStatus());
						} finally {
							Job.getJobManager().endRule(rule);
						}
						progress.worked(1);
					}
					workRemaining--;
					progress.setWorkRemaining(workRemaining);
				}
				return resultStatus;
			}
		};
		// System job, hidden from the user's progress view, started after a one-second delay.
		job.setSystem(true);
		job.schedule(1000l);
	}
	
	public void resourceChanged(IResourceChangeEvent event) {
		synchronized(lock) {
			// Checked under the lock so two concurrent events cannot both schedule removeMarkers.
			if(initialized) return;
			if (event.getSource() instanceof IWorkspace) {
				removeMarkers();
				initialized = true;
			}
			else {
				return; //Not a Workspace event, ignore.
			}
		}
		// Reached only after a workspace-sourced event set initialized; events from other sources
		// return early and leave the listener registered.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this); //Remove listener after it's initialized
	}
}
