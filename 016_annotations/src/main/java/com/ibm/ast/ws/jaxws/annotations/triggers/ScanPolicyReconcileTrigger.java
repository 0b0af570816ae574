/*
 * Keeps scan-policy markers on Java annotations in step for pre-Java EE modules that support
 * annotations. Annotation add and remove callbacks, workspace resource deltas and primary runtime
 * changes all end in marker job delegates queued on JobRunner. Those delegates add, remove or
 * rebuild markers at the severity ScanPolicyHelper computes. The severity is cached per project,
 * and resource and runtime change events clear that cache. The first workspace PRE_BUILD event
 * runs a one-time validation of every project, after which the listener stays registered for
 * POST_CHANGE only.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.annotations.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.ScanPolicyUtils;
import com.ibm.etools.annotations.core.api.TriggerAnnotationsRetriever;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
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
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectEvent;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectListener;

public class ScanPolicyReconcileTrigger extends WebServiceReconcileTrigger 
								  implements IResourceChangeListener, IResourceDeltaVisitor, IFacetedProjectListener {
	/**
	 * Guards initialized so validateAll is scheduled at most once.
	 */
	private Object lock = new Object();
	private boolean initialized = false;
	
	/**
	 * One-entry cache keyed by project name; it is reset on each workspace or runtime change event,
	 * so a stale severity lasts only until the next change event.
	 */
	private String projectName = "";
	private int markerSeverity = -1;
	/**
	 * Recomputes only when asked about a different project than last time. Example: calls for A,
	 * A, B, A look the severity up three times (A, B, A); the second A call is served from the
	 * cache.
	 */
	private int getSeverity(IProject project){
		if(!project.getName().equals(projectName)){
			projectName = project.getName();
			markerSeverity = ScanPolicyHelper.getSeverity(project);
		}
		return markerSeverity;
	}
	
	public ScanPolicyReconcileTrigger() {
		super(false);
		// After the first workspace-sourced PRE_BUILD event, resourceChanged re-registers this
		// listener with POST_CHANGE alone.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_BUILD); //PRE_BUILD only needed to initialize
		// Runtime changes matter because the default policy's severity depends on the server
		// runtime.
		FacetedProjectFramework.addListener(this, IFacetedProjectEvent.Type.PRIMARY_RUNTIME_CHANGED);
	}
	
	@Override
	protected void addExtraAttributes(Map<String, Object> attributes) {
		// Tags markers from this trigger as scan_policy_quickfix, a KIND value that
		// ReconcileListener's cleanup does not delete.
		attributes.put("com.ibm.ast.ws.jaxws.annotations.KIND", ScanPolicyHelper.SCAN_POLICY_QUICKFIX);
	}

	@Override
	protected String getMessage() {
		return Messages.TEXT_USE_WSFEP61_SCAN_POLICY;
	}

	@Override
	protected String getFQName(String name) {
		return JwsAnnotationsProvider.getFQName(name);
	}
	
	@Override
	protected boolean shouldTriggerMarker(IAnnotation annotation) {
		// Limits markers to annotations placed directly on a type and accepted by
		// ScanPolicyHelper.shouldHandle, before the base class rules apply.
		if (!ScanPolicyHelper.shouldHandle(annotation) || annotation.getParent().getElementType() != IJavaElement.TYPE) {
			return false;
		}
		return super.shouldTriggerMarker(annotation);
	}
	@Override
	public void annotationAdded(final IAnnotation annotation) {
		IResource resource = annotation.getResource();
		if (resource == null) {
			return;
		}
		IProject project = resource.getProject();
		if(!ScanPolicyUtils.isPreJEEModule(project) || !TriggerUtils.supportAnnotations(project)) {
			return;
		}
		// Severity is read now and captured by the job, so the marker uses the value at queue
		// time; -1 means the policy wants no marker.
		final int severity = getSeverity(project);
		if (severity == -1) {
			return;
		}
		JobDelegate delegate = new MarkerJobDelegate(resource) {
			@Override
			public void run() throws CoreException {
				(new AnnotationAdder(annotation, severity)).run();
			}
		};
		JobRunner.INSTANCE.queue(delegate);
	}
	
	@Override
	public void annotationRemoved(final IAnnotation annotation) {
		IResource resource = annotation.getResource();
		if (resource == null) {
			return;
		}
		IProject project = resource.getProject();
		if(!ScanPolicyUtils.isPreJEEModule(project) || !TriggerUtils.supportAnnotations(project)) {
			return;
		}
		// Removal is queued whatever the current severity, so markers added under an earlier
		// policy still go away.
		JobDelegate delegate = new MarkerJobDelegate(resource) {
			@Override
			public void run() throws CoreException {
				(new AnnotationRemover(annotation)).run();
			}
		};
		JobRunner.INSTANCE.queue(delegate);
	}
	
	public void resourceChanged(final IResourceChangeEvent event) {
		// Clears this trigger's and the save trigger's cached project names so the next severity
		// lookup is recomputed after any workspace change.
		ScanPolicySaveTrigger.instance.setProjectName("");
		projectName = "";
		// POST_CHANGE deltas are walked with visit; a CoreException from the walk is only logged.
		if (event.getType() == IResourceChangeEvent.POST_CHANGE) {
			try {
				event.getDelta().accept(this);
			} catch (CoreException e) {
				Activator.getDefault().getLog().log(e.getStatus());
			}
		} else {
			// Any other event type, PRE_BUILD here, initializes once: only a workspace-sourced
			// event schedules validateAll and sets initialized, under the lock.
			synchronized(lock) {
				if(initialized) return;
				if (event.getSource() instanceof IWorkspace) {
					validateAll();
					initialized = true;
				}
				else {
					return; //Not a Workspace event, ignore.
				}
			}
			// Removing and re-adding narrows the subscription to POST_CHANGE, so PRE_BUILD events
			// stop arriving.
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(this); //Remove listener after it's initialized
			ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		}
	}

	public boolean visit(IResourceDelta delta) throws CoreException {
		IResource resource = delta.getResource();
		int type = resource.getType();
		int kind = delta.getKind();
		// Unsupported projects are pruned with their whole subtree. An added or changed supported
		// project is revalidated in full, so its children are not visited.
		if (type == IResource.PROJECT) {
			IProject project = (IProject)resource; 
			if(!ScanPolicyUtils.isPreJEEModule(project) || !TriggerUtils.supportAnnotations(project)) return false; //Not a supported pre-JEE project, ignore.
			if(kind == IResourceDelta.ADDED || kind == IResourceDelta.CHANGED) {
				validate(project);
				return false;
			}
		} else if ((type & IResource.FILE) != 0) {
			// A manifest can switch the UseWSFEP61ScanPolicy flag and so the severity. An added
			// manifest validates the project; a content change or a removal rebuilds the project's
			// markers from scratch.
			if(resource.getName().equals("MANIFEST.MF")) { //Manifest.mf
				switch (kind) {
					case IResourceDelta.ADDED:
						validate(resource.getProject());
						return false;
					case IResourceDelta.CHANGED:
						// Example: a change delta whose flags lack CONTENT, such as a marker-only
						// change, is ignored.
						if((delta.getFlags() & IResourceDelta.CONTENT) == 0) {
							return false; //only content changes to manifest file are manifested in markers
						}
						//else fall through to the "revalidate" case...
					case IResourceDelta.REMOVED:
						reValidate(resource.getProject());
						break;
					default:
						return false;
				}
			} else if ("java".equals(resource.getFileExtension())){ //compilation unit //$NON-NLS-1$
				// Only newly added Java files are validated here; every other file delta returns
				// false.
				if(kind == IResourceDelta.ADDED) {
					validate(resource);
					return false;
				}
			}
			return false;
		}
		// Reached for the workspace root, folders and project deltas of other kinds, letting the
		// visitor descend.
		return true; //visit children
	}
	
	//react to primary runtime change events
	public void handleEvent(IFacetedProjectEvent event) {
		// The cache is cleared and markers rebuilt because the default policy maps a 6.1 runtime
		// to WARNING and 7.0 or later to ERROR.
		IProject project = event.getProject().getProject();
		if(!ScanPolicyUtils.isPreJEEModule(project) || !TriggerUtils.supportAnnotations(project)) return; //Not a supported pre-JEE project, ignore.
		projectName = "";
		reValidate(project);
	}
	
	private void reValidate(IProject project) {
		final IProject finalProject = project;
		//do what annotations would normally trigger, except delete markers first
		JobDelegate markerChangeDelegate = new MarkerJobDelegate(project){
			public void run() throws CoreException{
				// Deletes every marker of the WSAnnotationMarker type or its subtypes anywhere in
				// the project, whatever its KIND, before anything is re-added.
				IMarker[] markers = finalProject.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
				for(IMarker marker : markers) {
					marker.delete();
				}
				int severity = getSeverity(finalProject);
				// With severity -1 the project is left with no such markers.
				if (severity == -1) return;
				List<String> names = JwsAnnotationsProvider.getAnnotationNames();
				for (String name : names) {
					// Annotations found in unsaved changes go through this trigger's
					// AnnotationAdder, and saved ones through ScanPolicySaveTrigger's adder. Both
					// lists are filtered to annotations whose resource belongs to this project.
					List<IAnnotation> memRetrievedAnnotations = 
						TriggerAnnotationsRetriever.getAnnotationsForNonSavedChanges(name);
					for(IAnnotation annotation : memRetrievedAnnotations) {
						if(annotation.getResource() != null && finalProject.equals(annotation.getResource().getProject())) {
							(new AnnotationAdder(annotation, severity)).run();
						}
					}	
					List<IAnnotation> notMemRetrievedAnnotations = 
						TriggerAnnotationsRetriever.getAnnotations(name);
					for(IAnnotation annotation : notMemRetrievedAnnotations) {
						if(annotation.getResource() != null && finalProject.equals(annotation.getResource().getProject())) {
							ScanPolicySaveTrigger.instance.getAnnotationAdder(annotation, severity).run();
						}
					}
				}
			}
		};
	
		//wait until initialized before scheduling job to validate
		JobDelegate annotationsFrameworkWaiterDelegate = new JobDelegate(markerChangeDelegate){
			public void run() throws CoreException {
				int totalWaitTime = 0;
				final int WAIT_INCREMENT = 300;
				// Polls every 300 ms until the annotations framework reports initialized or the
				// counted wait reaches 50000 ms, which takes 167 sleeps. An interrupted sleep adds
				// no time.
				while(totalWaitTime < 50000 && !TriggerAnnotationsRetriever.isInitialized(true)) {
					try {
						Thread.sleep(WAIT_INCREMENT);
						totalWaitTime += WAIT_INCREMENT;
					} catch (Exception e) {
						//ignore
					}
				}
			}
			public ISchedulingRule getRule() {
				return null;
			}
			public boolean shouldRunInWorkspace() {
				return false;
			}
		};
		JobRunner.INSTANCE.queueNonWorkspace(annotationsFrameworkWaiterDelegate);
	}
	
	private void validate(IResource resource) {
		JobDelegate delegate = new MarkerJobDelegate(resource) {
			public void run() throws CoreException {
				// The resource comes from a .java file delta, so the created element is a
				// compilation unit. Units not on their Java project's classpath, for example files
				// outside source folders, are skipped.
				ICompilationUnit cu = (ICompilationUnit)JavaCore.create(this.resource);
				if (!cu.getJavaProject().isOnClasspath(cu)) {
					return;
				}
				ScanPolicySaveTrigger.instance.getAnnotationUpdater(cu).run();
			}
		};
		JobRunner.INSTANCE.queue(delegate);
	}
	
	private void validateCompilationUnits(IProject project) throws JavaModelException {
		IJavaProject jProject = JavaCore.create(project);
		// If the package fragment roots cannot be read, the empty array is kept and the project is
		// skipped without error.
		IPackageFragmentRoot [] pkgFragmentRoots = new IPackageFragmentRoot[0];
		try {
			pkgFragmentRoots = jProject.getPackageFragmentRoots();
		} catch (JavaModelException jme) {
			//do nothing
		}
		
		for(IPackageFragmentRoot root : pkgFragmentRoots){
			// Only source roots are scanned; each package's compilation units are updated one by
			// one, synchronously in the calling job, through ScanPolicySaveTrigger.
			if(root.getKind() == IPackageFragmentRoot.K_SOURCE) {
				IJavaElement[] children = root.getChildren();
				for(IJavaElement element : children) {
					IPackageFragment pkg = (IPackageFragment) element;
					ICompilationUnit[] compilationUnits = pkg.getCompilationUnits();
					for(ICompilationUnit cu : compilationUnits) {
						ScanPolicySaveTrigger.instance.getAnnotationUpdater(cu).run();
					}
				}
			}
		} 
	}
	
	private void validate(IProject project) {
		JobDelegate delegate = new MarkerJobDelegate(project) {
			public void run() throws CoreException {
				// resource is the project passed to the MarkerJobDelegate constructor.
				validateCompilationUnits((IProject)resource);
			}
		};
		JobRunner.INSTANCE.queue(delegate);
	}
	
	/**
	 * Schedules a system job, started after one second at minimum thread priority. It validates
	 * the compilation units of every supported project while holding that project's marker rule.
	 */
	private void validateAll() {
		final IWorkspace workspace = ResourcesPlugin.getWorkspace();
		Job job = new WorkspaceJob(Messages.MSG_UPDATING_MARKERS) {
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				Thread jobThread = getThread();
				if(jobThread != null) {
					jobThread.setPriority(Thread.MIN_PRIORITY);
				}
				
				IProject[] projects = workspace.getRoot().getProjects();
				int workRemaining = projects.length;
				SubMonitor progress = SubMonitor.convert(monitor, workRemaining);
				MultiStatus resultStatus = new MultiStatus("com.ibm.ast.ws.jaxws.annotations", IStatus.OK, null, null);
				
				for (IProject project : projects) {
					if(progress.isCanceled()) return Status.CANCEL_STATUS;
					// Unsupported projects still count down workRemaining so the progress total
					// stays consistent.
					if(!ScanPolicyUtils.isPreJEEModule(project) || !TriggerUtils.supportAnnotations(project))
					{
						//Not a supported pre-JEE project, ignore.
					}
					else {
						ISchedulingRule rule = workspace.getRuleFactory().markerRule(project);
						try{
							Job.getJobManager().beginRule(rule, progress);
							validateCompilationUnits(project);
						} catch (JavaModelException jme) {
							// A Java model failure in one project is added to the result status
							// and the walk continues with the next project.
							resultStatus.add(jme.getStatus());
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
		job.setSystem(true);
		job.schedule(1000l);
	}

}
