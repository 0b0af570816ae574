/*
 * A workspace job that checks one faceted project's raw classpath for a JAX-RS library container
 * supplied by the IBM provider. If it finds one, it installs the web2featurepack and ajax.proxy
 * facets the project lacks, using their default versions, in a single modify call.
 * JAXRSFacetListener schedules it.
 */
package com.ibm.ast.ws.jaxrs.facet;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jem.workbench.utility.JemProjectUtilities;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class JAXRSFacetFixupJob extends WorkspaceJob{
	
	/**
	 * The project whose classpath is checked and whose facets may be changed, set once by the
	 * constructor.
	 */
	private IFacetedProject facetedProject = null;


	public JAXRSFacetFixupJob(IFacetedProject facetedProject) {
		// The job is given an empty name.
		super("");
		this.facetedProject = facetedProject;
	}

	@Override
	public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
		boolean isIBMImpl = false;
		IJavaProject javaProject = JemProjectUtilities.getJavaProject(facetedProject.getProject());
		IClasspathEntry[] cp = javaProject.getRawClasspath();
		for (int i = 0; i < cp.length; i++) {
		    if (cp[i].getEntryKind() == IClasspathEntry.CPE_CONTAINER) {
		    	// An entry matches only if its path starts with the JAX-RS container prefix and
		    	// its OS string contains "com.ibm.ast.ws.jaxrs.v". An example is a container path
		    	// carrying IBM_JAXRS_LIB_WAS61, which begins "com.ibm.ast.ws.jaxrs.v61$$". The
		    	// loop stops at the first match.
		    	if(new Path(IJAXRSConstants.WTP_JAXRS_LIB_CONTAINER_PREFIX).isPrefixOf(cp[i].getPath())){
		    		if(cp[i].getPath().toOSString().contains(IJAXRSConstants.IBM_JAXRS_LIBRARYPROVIDER_PREFIX)){
		    			isIBMImpl = true;
		    			break;
		    		}
		    	}
		    }
		}
		if(isIBMImpl){
			installSSTFacet();
		}
		// OK is returned whether or not facets were installed; failures from the classpath read or
		// modify leave as CoreException.
		return Status.OK_STATUS;
	}
	
	private void installSSTFacet() throws CoreException{
		Set <IFacetedProject.Action> actions = new HashSet<IFacetedProject.Action>();
		
		IProjectFacet sstFacet = ProjectFacetsManager.getProjectFacet(IJAXRSConstants.SST_FACET_ID);
		IProjectFacet ajaxFacet = ProjectFacetsManager.getProjectFacet(IJAXRSConstants.AJAX_FACET_ID);

		// Each facet is queued only if it is absent, so a project that already has web2featurepack
		// gets only the ajax.proxy install.
		if(!facetedProject.hasProjectFacet(sstFacet)){
			IProjectFacetVersion sstFacetVersion = sstFacet.getDefaultVersion();
			actions.add(new IFacetedProject.Action(IFacetedProject.Action.Type.INSTALL, sstFacetVersion,null));
		}
		if(!facetedProject.hasProjectFacet(ajaxFacet)){
			IProjectFacetVersion ajaxFacetVersion = ajaxFacet.getDefaultVersion();
			actions.add(new IFacetedProject.Action(IFacetedProject.Action.Type.INSTALL, ajaxFacetVersion,null));
		}
		// Both installs are applied in one modify call with no progress reporting.
		facetedProject.modify(actions, new NullProgressMonitor());
	}

}
