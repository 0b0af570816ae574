/*
 * Reacts to workspace resource changes by finding one affected project. If that project has the
 * JAX-RS facet but lacks web2featurepack or ajax.proxy, a JAXRSFacetFixupJob is scheduled for it.
 * The project field is shared: resourceChanged clears it by reassignment, visit writes it while
 * child deltas are walked, and resourceChanged reads it afterwards. At most one project is handled
 * per event.
 */
package com.ibm.ast.ws.jaxrs.facet;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Checks for project updates where a configuration of facets might need tweaking
 *
 */
public class JAXRSFacetListener implements IResourceChangeListener, IResourceDeltaVisitor {

	/**
	 * Holds the project found for the event being handled; it is overwritten at the start of each
	 * resourceChanged call.
	 */
	IProject project = null;
	
	/*
	 * Handle the resource changed event
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
	 */
	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		try{
			//Find the corresponding project
			IResourceDelta delta = event.getDelta();
			// A delta rooted at the workspace root has no project, so the children are searched
			// instead.
			project = delta.getResource().getProject();
			if (project == null) {
				IResourceDelta[] deltas = event.getDelta().getAffectedChildren();
				for (int i = 0; i < deltas.length; i++) {
					// accept calls visit on the child and its descendants. The loop stops at the
					// first child that yields a project.
					deltas[i].accept(this);
					if (project != null) 
						break;
				}
			}
			
			if(project != null) {
				IFacetedProject facetedProject = ProjectFacetsManager.create(project);
				
				if(facetedProject != null) {
					installSSTFacetIfNecessary(facetedProject);
				}
			}
		}
		catch (Exception e){
			// Any exception is printed and swallowed, so a failure never reaches the code that
			// sent the event.
			e.printStackTrace();
		}
		
		
	}
	

	@Override
	public boolean visit(IResourceDelta delta) {
		// A removed resource leaves project unchanged, and its children are not visited, so
		// deleted projects are skipped.
		if (delta.getKind() == IResourceDelta.REMOVED){
			return false;
		}

		project = delta.getResource().getProject();

		return true;
	}

	private void installSSTFacetIfNecessary(IFacetedProject facetedProject) {
		
		boolean hasSST = false;
		boolean hasAJAX = false;
		boolean hasJAXRS = false;
		
		Set<IProjectFacetVersion> facets = facetedProject.getProjectFacets();
		Iterator<IProjectFacetVersion> facetsIter = facets.iterator();
		while(facetsIter.hasNext()){
			IProjectFacetVersion facetVersion = facetsIter.next();		
			//JAX-RS Facet
			if(IJAXRSConstants.WTP_JAXRS_FACET_ID.equals(facetVersion.getProjectFacet().getId())) {
				hasJAXRS = true;
			}
			else if(IJAXRSConstants.SST_FACET_ID.equals(facetVersion.getProjectFacet().getId())) {
				hasSST = true;
			}
			else if(IJAXRSConstants.AJAX_FACET_ID.equals(facetVersion.getProjectFacet().getId())){
				hasAJAX = true;
			}
		}
		
		// For example, a project with jst.jaxrs and web2featurepack but not ajax.proxy gets the
		// job. A project without jst.jaxrs never does.
		if(hasJAXRS && (!hasSST || !hasAJAX)){
			JAXRSFacetFixupJob job = new JAXRSFacetFixupJob(facetedProject);
			// The job runs under the workspace root rule, so it does not run alongside jobs whose
			// rules conflict with the whole workspace.
			job.setRule(ResourcesPlugin.getWorkspace().getRoot());
			job.schedule();
		}		
	}

}
