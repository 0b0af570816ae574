/*
 * Decides when a "need router module" marker applies and queues marker updates for annotation and
 * Java element changes. The single shared instance is also returned by
 * EjbNoRouterModuleSaveTriggerFactory. EjbNoRouterModuleReconcileTrigger uses the same instance
 * through getAnnotationAdder and getAnnotationUpdater, so both triggers build markers with the
 * same message, kind and severity.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ast.ws.jaxws.annotations.messages.Messages;
import com.ibm.etools.webservice.was.ext.model.WsbndArtifactEdit;
import com.ibm.etools.webservice.wsbnd.WSBinding;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;

public class EjbNoRouterModuleSaveTrigger extends WebServiceSaveTrigger {

	static EjbNoRouterModuleSaveTrigger instance = new EjbNoRouterModuleSaveTrigger();
	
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

	/**
	 * A marker is considered only when the resource is in a supported EJB project, the file has an
	 * EJB annotation and the project's web services binding lists no router module; only then does
	 * the superclass decide. A null annotation, or one with no resource, yields false.
	 */
	@Override
	protected boolean shouldTriggerMarker(IAnnotation annotation) {
		if (annotation != null ) {
			IResource resource = annotation.getResource();

			if (resource == null)
				return false;
			IProject project = resource.getProject();
			//the project has to be an ejb module
			//then the annotation needs to be an ejb annotation
			if(TriggerUtils.isSupportedEJBProject(project)){
				if(TriggerUtils.checkForAnEjbAnnotation(resource)){
					if(!checkForExistingRouterModule(project))
						return super.shouldTriggerMarker(annotation);
				}
			}
		}
		return false;
	}

	@Override
	public void annotationAdded(final IAnnotation annotation) {
	    
		IResource resource = annotation.getResource();

		if (resource == null)
			return;

		IProject project = resource.getProject();

		// First check to see if we support annotations for this project
		if (!TriggerUtils.supportAnnotations(project)) 
			return;
		
	    JobDelegate delegate = new MarkerJobDelegate(resource) {
	    	public void run() throws CoreException {
				getAnnotationAdder(annotation, 1).run();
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
	public void affectedElement(final IJavaElement affectedElement, IJavaElementDelta delta, String anno) {

		// Only CHANGED deltas carrying F_PRIMARY_RESOURCE are acted on; deltas without that flag
		// are ignored.
		if (delta.getKind() == IJavaElementDelta.CHANGED && (delta.getFlags() & IJavaElementDelta.F_PRIMARY_RESOURCE) != 0) {
			IResource resource = affectedElement.getResource();

			if (resource == null)
				return;

			IProject project = resource.getProject();

			// First check to see if we support annotations for this project
			if (!TriggerUtils.supportAnnotations(project)) 
				return;
			
		    JobDelegate delegate = new MarkerJobDelegate(resource) {
		    	public void run() throws CoreException {
					getAnnotationUpdater(affectedElement).run();
				}
		    };
		    
		    JobRunner.INSTANCE.queue(delegate);
		}
	}
	
	@Override
	protected ArrayList<String> getAnnotationNames() {
		return JwsAnnotationsProvider.getAnnotationNames();
	}

	@Override
	protected int getSeverity(IProject project) {
		// Severity is 1 for every project, matching the literal passed by annotationAdded here and
		// in the reconcile trigger.
		return 1;
		
	}
	
	/**
	 * Package-visible factories let the reconcile trigger reuse this trigger's AnnotationAdder and
	 * AnnotationUpdater. The updater is tagged with the same router quick-fix kind that
	 * addExtraAttributes puts on markers.
	 */
	Runnable getAnnotationAdder(IAnnotation annotation, int validateSeverity)
	{
		return new AnnotationAdder(annotation, validateSeverity);
	}
	
	Runnable getAnnotationUpdater(IJavaElement element)
	{
		return new AnnotationUpdater(element, "create_router_quickfix");
	}
	
	/**
	 * Opens the project's binding model for reading. When none is returned the result is false, so
	 * the marker can still apply. Otherwise it reads the router module count and then disposes the
	 * edit.
	 */
	private boolean checkForExistingRouterModule(IProject project){
		boolean toRet = false;
		WsbndArtifactEdit artifactEdit = WsbndArtifactEdit.getWSBNDArtifactEditForRead(project);
		if(artifactEdit != null) {
			WSBinding wsbnd = artifactEdit.getWSBinding();
			toRet = wsbnd.getRouterModules().size() > 0;
			artifactEdit.dispose();
		}	
		return toRet;
	}
}
