/*
 * Keeps this trigger's router-module markers current on EJB projects by reacting to annotation
 * events, workspace resource deltas and primary-runtime changes of faceted projects. Marker work
 * is not done on the event thread: it is wrapped in JobDelegate objects and queued on
 * JobRunner.INSTANCE. The first workspace-wide POST_BUILD event schedules one full pass over every
 * project. After that pass is scheduled, the listener narrows itself to POST_CHANGE only.
 * Per-project rechecks go through reValidate, which deletes markers carrying this message and
 * re-adds them from the annotation framework's lists, using the shared
 * EjbNoRouterModuleSaveTrigger instance for saved annotations.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.annotations.messages.Messages;
import com.ibm.ast.ws.jaxws.annotations.plugin.Activator;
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
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectEvent;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectListener;

public class EjbNoRouterModuleReconcileTrigger extends WebServiceReconcileTrigger implements IResourceChangeListener, IResourceDeltaVisitor, IFacetedProjectListener {

	/**
	 * Guards initialized so that concurrent POST_BUILD events start the full validation pass at
	 * most once.
	 */
	private Object lock = new Object();
	private boolean initialized = false;

	public EjbNoRouterModuleReconcileTrigger() {
		super(false);
		// POST_BUILD is wanted only until the first full validation; resourceChanged then
		// re-registers for POST_CHANGE alone.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.POST_BUILD);
		FacetedProjectFramework.addListener(this, IFacetedProjectEvent.Type.PRIMARY_RUNTIME_CHANGED);
	}

	@Override
	protected void addExtraAttributes(Map<String, Object> map) {
		map.put("com.ibm.ast.ws.jaxws.annotations.KIND", "create_router_quickfix");
	}

	@Override
	protected String getMessage() {
		return Messages.TEXT_NEED_ROUTER_MODULE;
	}

	@Override
	protected String getFQName(String simpleName) {
		return JwsAnnotationsProvider.getFQName(simpleName);
	}

	@Override
	protected boolean shouldTriggerMarker(IAnnotation annotation) {
		// Always false here, whereas EjbNoRouterModuleSaveTrigger decides from the project's EJB
		// content and its binding file.
		return false;
	}

	@Override
	public void annotationAdded(final IAnnotation annotation) {
		IResource resource = annotation.getResource();

		// An annotation with no underlying resource has nowhere to hold a marker, so it is
		// ignored.
		if (resource == null)
			return;

		IProject project = resource.getProject();

		// First check to see if we support annotations for this project
		if (!TriggerUtils.supportAnnotations(project)) 
			return;
		
	    JobDelegate delegate = new MarkerJobDelegate(resource) {
	    	public void run() throws CoreException {
				// Severity 1 is the same fixed value that getSeverity returns in the save trigger.
				new AnnotationAdder(annotation, 1).run();
			}
	    };
	    
	    JobRunner.INSTANCE.queue(delegate);

	}

	@Override
	public void annotationRemoved(final IAnnotation annotation) {
		IResource resource = annotation.getResource();

		if (resource == null)
			return;

		IProject project = resource.getProject();

		// First check to see if we support annotations for this project
		if (!TriggerUtils.supportAnnotations(project)) 
			return;
		
	    JobDelegate delegate = new MarkerJobDelegate(resource) {
	    	public void run() throws CoreException {
				new AnnotationRemover(annotation).run();
			}
	    };
	    
	    JobRunner.INSTANCE.queue(delegate);
	}

	@Override
	public void resourceChanged(IResourceChangeEvent event) {

		// POST_CHANGE deltas are walked with visit; any other event reaching here is POST_BUILD,
		// the only other type registered.
		if (event.getType() == IResourceChangeEvent.POST_CHANGE) {
			try {
				event.getDelta().accept(this);
			} catch (CoreException e) {
				Activator.getDefault().getLog().log(e.getStatus());
			}
		} else {
			synchronized (lock) {
				// Builds sourced from a single project are skipped. Only a workspace-sourced build
				// starts the one-off validateAll, and later builds return early once initialized
				// is set.
				if (initialized || !(event.getSource() instanceof IWorkspace))
					return;
				validateAll();
				initialized = true;
			}
			// Removing and re-adding the listener replaces its event mask, so POST_BUILD events
			// stop arriving.
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
			ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		}
	}

	/**
	 * Returning true descends into the delta's children, and false stops there. A supported EJB
	 * project that was added or changed is validated and its files visited. A project that
	 * supports annotations but is not a supported EJB project has its markers rebuilt, and its
	 * children are skipped.
	 */
	public boolean visit(IResourceDelta delta) throws CoreException {
		IResource resource = delta.getResource();
		int type = resource.getType();
		int deltaKind = delta.getKind();
		if (type == IResource.PROJECT) {
			IProject project = (IProject) resource;
			if (!TriggerUtils.supportAnnotations(project)) 
				return false;
			if (!TriggerUtils.isSupportedEJBProject(project)) {
				reValidate(project);
				return false;
			} else {
				// A removed EJB project matches neither kind and falls through to the final return
				// true.
				if (deltaKind == IResourceDelta.ADDED || deltaKind == IResourceDelta.CHANGED) {
					validate(project);
					return true;
				}
			}
		} else if (type == IResource.FILE) {
			// For binding files, an add or remove always triggers a project recheck. A change
			// triggers one only when the CONTENT flag is set, and any other delta kind is ignored.
			if (resource.getName().equals("ibm-webservices-bnd.xml") || resource.getName().equals("ibm-webservices-bnd.xmi")) {
				switch (deltaKind) {
				case IResourceDelta.ADDED:
				case IResourceDelta.REMOVED:
					break;
				case IResourceDelta.CHANGED:
					if ((delta.getFlags() & IResourceDelta.CONTENT) == 0)
						return false;
					break;
				default:
					return false;
				}
				reValidate(resource.getProject());
			} else if ("java".equals(resource.getFileExtension()) && deltaKind == IResourceDelta.CHANGED && JavaEEProjectUtilities.isEJBProject(resource.getProject())) {
					//check to see if they have removed the EJB annotation from the java file.
					if(!TriggerUtils.checkForAnEjbAnnotation(resource)){
						// A changed Java file in an EJB project that no longer has an EJB
						// annotation can leave a marker stale, so the whole project is rechecked.
						reValidate(resource.getProject()); 
					}
			}
			return false;
		}
		// Folders and the workspace root are descended into so their files reach the FILE branch.
		return true;
	}

	/**
	 * Registered only for PRIMARY_RUNTIME_CHANGED; each such event rebuilds the project's markers
	 * when the project supports annotations.
	 */
	public void handleEvent(IFacetedProjectEvent event) {
		IProject project = event.getProject().getProject();
		if(!TriggerUtils.supportAnnotations(project))
			return;
		reValidate(project);
	}

	/**
	 * Queues two delegates. The first is a non-workspace waiter, with no rule, that polls until
	 * the annotations framework reports itself initialized. Its secondary is the marker rebuild,
	 * which JobRunner queues only after the waiter's run returns.
	 */
	private void reValidate(IProject project){
	    JobDelegate markerChangeDelegate = new MarkerJobDelegate(project) {
	    public void run() throws CoreException {
			if (project.exists() && project.isOpen()) {
				// Only markers whose message equals this trigger's message are deleted; other
				// WSAnnotationMarker markers stay. The exists/open check guards only this
				// deletion, not the re-add loop below.
				IMarker[] markers = project.findMarkers("com.ibm.ast.ws.jaxws.annotations.WSAnnotationMarker", true, IResource.DEPTH_INFINITE);
				for (IMarker marker : markers) {
		  	  		String message = (String) marker.getAttribute(IMarker.MESSAGE);
		  	  		if (getMessage().equals(message)) {
		  	  			marker.delete();
		  	  		}
		  	  	}
			}
		  	  	
		  	int severity = 1;
		  	if(severity == -1)
				return;
						
			// For each annotation name, unsaved working-copy annotations go through this trigger's
			// AnnotationAdder and saved ones through the save trigger's adder. Both lists are
			// filtered to annotations whose resource lies in this project.
			List<String> annotationNames = JwsAnnotationsProvider.getAnnotationNames();
			for (String name : annotationNames) {
			  	List<IAnnotation> list = TriggerAnnotationsRetriever.getAnnotationsForNonSavedChanges(name);
			  	for (IAnnotation annotation : list) {
			  		if (annotation.getResource() == null || !project.equals(annotation.getResource().getProject())) {
			  			// We are only interested in annotations for this project
			  			continue;
			  		}
			  		new AnnotationAdder(annotation, severity).run();
			  	}
			  	list = TriggerAnnotationsRetriever.getAnnotations(name);
			  	for (IAnnotation annotation : list) {
			  		if (annotation.getResource() == null || !project.equals(annotation.getResource().getProject())) {
			  			// We are only interested in annotations for this project
			  			continue;
			  		}
			  		EjbNoRouterModuleSaveTrigger.instance.getAnnotationAdder(annotation, severity).run();
			  	}
				
			}
	    }
	    };
		
		// Waits for the annotations framework to be ready before the marker update runs
		JobDelegate annotationsFrameworkWaiterDelegate = new JobDelegate(markerChangeDelegate) {
			public void run() throws CoreException {
				int count = 0;
				// Each pass sleeps 300 ms and adds 300 to count, so the wait gives up after 167
				// passes (count 50100, about 50 seconds). The marker rebuild then runs whether or
				// not the framework is ready.
				while (count < 50000 && !TriggerAnnotationsRetriever.isInitialized(true)) {
					try {
						Thread.sleep(300L);
						count += 300;
					} catch (Exception e) {
					}
				}
			}
			
			// A null rule and non-workspace execution let the wait sit in the plain job queue
			// without holding any scheduling rule.
			public ISchedulingRule getRule() {
				return null;
			}

			public boolean shouldRunInWorkspace() {
				return false;
			}

	    };
	
	    JobRunner.INSTANCE.queueNonWorkspace(annotationsFrameworkWaiterDelegate);

	}

	/**
	 * Runs synchronously in the calling job. Resolves the Java project from its nature; a project
	 * without the Java nature, or whose nature lookup throws, is skipped quietly. Each compilation
	 * unit of every package in each source root goes to the save trigger's updater.
	 */
	private void validateCompilationUnits(IProject project) throws JavaModelException {

			IJavaProject jProject = null;
			try {
				if (project.hasNature("org.eclipse.jdt.core.javanature")) {
					jProject = (IJavaProject) project.getNature("org.eclipse.jdt.core.javanature");
				}
			} catch (Exception e) {
				return;
			} 
			if (jProject == null)
				return;
			IPackageFragmentRoot[] roots = jProject.getPackageFragmentRoots();
			for (final IPackageFragmentRoot root : roots) {
				// Only source roots are walked; archive and binary roots are skipped.
				if (root.getKind() == IPackageFragmentRoot.K_SOURCE) {
					final IJavaElement[] children = root.getChildren();
					for(IJavaElement child : children){
						final IPackageFragment pkg = (IPackageFragment)child;
						final ICompilationUnit[] cus = pkg.getCompilationUnits();
						for(ICompilationUnit cu : cus){
							EjbNoRouterModuleSaveTrigger.instance.getAnnotationUpdater(cu).run();
						}
					}
				}
			}
	}
	
	private void validate(IProject project) {
		JobDelegate delegate = new MarkerJobDelegate(project) {
			@Override
			public void run() throws CoreException {
				validateCompilationUnits(project);
			}
		};
	
		JobRunner.INSTANCE.queue(delegate);
	}

	/**
	 * Full pass, run as a low-priority system job scheduled 1000 ms out. Each supported EJB
	 * project is validated while holding that project's marker rule. A JavaModelException is added
	 * to the returned MultiStatus and the pass continues. Cancellation is checked before each
	 * project and returns CANCEL_STATUS.
	 */
	private void validateAll() {
		final IWorkspace workspace = ResourcesPlugin.getWorkspace();
		Job job = new WorkspaceJob(Messages.MSG_UPDATING_MARKERS) {
			@Override
	    	public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				Thread t= getThread();
				if (t != null)
					t.setPriority(Thread.MIN_PRIORITY);
				IProject[] projects = workspace.getRoot().getProjects();
				int todo = projects.length;
				
				SubMonitor progress = SubMonitor.convert(monitor, todo);
				
				MultiStatus result= new MultiStatus("com.ibm.ast.ws.jaxws.annotations", 0, null, null);
				
				for (IProject project : projects) {
					if (progress.isCanceled()) {
						return Status.CANCEL_STATUS;
					}
					if (TriggerUtils.isSupportedEJBProject(project)) {
						ISchedulingRule rule = workspace.getRuleFactory().markerRule(project);
						try {
							Job.getJobManager().beginRule(rule, progress);
							validateCompilationUnits(project);
						} catch (JavaModelException e) {
							result.add(e.getStatus());
						} finally {
							Job.getJobManager().endRule(rule);
						}
						
						progress.worked(1);
					}					
					todo--;
					progress.setWorkRemaining(todo);
				}
					return result;
				}
		};
		job.setSystem(true);
		job.schedule(1000);
	}

}
