package com.ibm.ast.ws.jaxws.emitter.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IBundleGroup;
import org.eclipse.core.runtime.IBundleGroupProvider;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jem.util.emf.workbench.ProjectUtilities;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 *  Provide various boolean tests for OSGi support
 */
public class OSGiUtil {

	/**
	 * Facet type ids passed to the faceted-project type check; only OSGI_BUNDLE is tested in this
	 * class.
	 */
	public static final String OSGI_BUNDLE = "osgi.bundle";  //$NON-NLS-1$
	public static final String OSGI_APP = "osgi.app";  //$NON-NLS-1$
	public static final String OSGI_COMP_BUNDLE = "osgi.comp";  //$NON-NLS-1$
	public static final String OSGI_FRAGMENT = "osgi.fragment";  //$NON-NLS-1$
	public static final String OSGI_FEATURE = "osgi.subsystem"; //$NON-NLS-1$
	public static final String OSGI_SUBMSYSTEM_FULL = "osgi.subsystem.full"; //$NON-NLS-1$
	
	/**
	 * Identifier prefix of the OSGi Tools feature
	 */
	public static final String OSGI_P2_FEATURE = "com.ibm.osgi.wdt.feature";//$NON-NLS-1$
		
	/**
	 * Simple check to see if the OSGi Tools feature is installed in this instance
	 */
	public static boolean isOSGiToolsInstalled() {
		IBundleGroupProvider[] providers = Platform.getBundleGroupProviders();
		if(providers == null){
			return false;
		}
		// Null providers and null group arrays are skipped, so one broken provider does not hide
		// the feature in another.
		for(int i = 0, length = providers.length; i <length; i++){
			IBundleGroupProvider nextProvider = providers[i];
			if(nextProvider == null){
				continue;
			}
			IBundleGroup[] groups = nextProvider.getBundleGroups();
			if(groups == null){
				continue;
			}
			for(int j = 0, noOfGroups = groups.length; j <noOfGroups; j++){
				IBundleGroup nextGroup = groups[j];
				String id = nextGroup.getIdentifier();
				// A prefix match, so any installed group whose id starts with the feature id
				// counts.
				if(id != null && id.startsWith(OSGI_P2_FEATURE)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Check to see if the platform has Mars or higher installed
	 * @return true if currently running on mars or above
	 */
	public static boolean isMarsOrHigher(){
		// Presence of this bundle is the whole test; the bundle is neither started nor
		// version-checked.
		return Platform.getBundle("com.ibm.ast.ws.jaxws.creation.ui.mars") != null;
	}
	
	/**
	 * Basic comparison of the project ID
	 * @param proectID present ID
	 * @return true if ID matches an OSGi project type
	 */
	public static boolean isOSGiProjectType(String proectID){
		// Exact, case-sensitive match; a null id throws NullPointerException rather than returning
		// false.
		return proectID.equals("template.osgi.bundle"); //$NON-NLS-1$
	}

	/**
	 * Check the provided projectName to see if it contains the OSGi Bundle facet
	 * @param projectName name of the project to test
	 * @return true if the OSGi bundle facet is present
	 */
	public static boolean hasOSGIProjectFacet(String projectName){
		// A null name, a missing or closed project, a null faceted project or any exception all
		// give false.
		if(projectName != null){
			try{
				IProject proj = ProjectUtilities.getProject(projectName);
				if((proj != null) && (proj.exists())){
					IFacetedProject facetedProject = ProjectFacetsManager.create(proj);
					if(facetedProject == null){
						return false;
					}else{
						return OSGiUtil.isBundleProject(facetedProject);
					}
				}
			}catch(Exception e){
				// any failure means the project is not treated as an OSGi bundle
			}
		}
		return false;
	}

	/**
	 * Check the provided IProject to see if it contains the OSGi Bundle facet
	 * @param project the project to test
	 * @return true if the project is OSGi
	 */
	public static boolean isOSGIBundle(IProject project) {
		IFacetedProject facetedProject;
		try {
			// The null check sits inside the try, so the only failure it must cover is the
			// CoreException from create.
			if(project == null){
				return false;
			}
			facetedProject = ProjectFacetsManager.create(project);
			if(facetedProject == null){
				return false;
			}else{
				return isBundleProject(facetedProject);
			}
		} catch (CoreException e) {
			return false;
		}
	}

	/**
	 *  Basic test of the project facets
	 * @param fproject project to test
	 * @return true if osgi bundle type is  present 
	 */
	private static boolean isBundleProject(IFacetedProject fproject) {
		return hasProjectFacet(fproject, OSGI_BUNDLE);
	}
	
	/**
	 * Only the facet id is matched; no facet version is checked.
	 */
	private static boolean hasProjectFacet(IFacetedProject proj, String typeID){
		return FacetedProjectUtilities.isProjectOfType(proj, typeID);
	}
}
