/*
 * Builds the facet preset offered by the configuration wizard, or returns null so that no preset
 * is offered. A preset is built only when the primary runtime maps to a server runtime of one of
 * the two WebSphere type ids and the JAX-RS facet is available to the project. It starts from the
 * facets of the default preset. It adds the highest available JAX-RS version, then the highest
 * available java, web2featurepack and ajax.proxy versions when those facets are available.
 */
package com.ibm.ast.ws.jaxrs.facet;

import com.ibm.ast.ws.jaxrs.common.plugin.Messages;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.DefaultConfigurationPresetFactory;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.core.IPresetFactory;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.PresetDefinition;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

/**
 * When JAXRS capability is added to an existing project, a configuration wizard is shown.
 * This class pre-configures the facets for a WebSphere 6.1 or 7.0 runtime.
 *
 */
public class JAXRSConfigurationPreset extends
		DefaultConfigurationPresetFactory implements IPresetFactory {
	
	/** The Constant PRESET_ID. */
	public static String PRESET_ID = "com.ibm.ast.ws.jaxrs.facet.preset";
	
	@Override
	public PresetDefinition createPreset(String presetID, Map<String,Object> context) throws CoreException {
		//NB this code uses a WebSphere specific runtime to display a valid preset
		//However, the requirement for this page is that the IRuntime could be null		
		IFacetedProjectWorkingCopy facetedProject = (IFacetedProjectWorkingCopy)context.get("CONTEXT_KEY_FACETED_PROJECT");
	    // Both values are read from the context map by literal key strings; a missing primary
	    // runtime yields no preset.
	    IRuntime runtime = (IRuntime)context.get("CONTEXT_KEY_PRIMARY_RUNTIME");
	    
	    if (runtime == null) return null;

	    Set<IProjectFacetVersion> facetSet = new HashSet<IProjectFacetVersion>();
	    // FacetUtil maps the facet runtime to a server runtime. If there is no such runtime, or it
	    // has no type, the else branch returns null.
	    org.eclipse.wst.server.core.IRuntime serverRuntime = FacetUtil.getRuntime(runtime);
	    if (serverRuntime != null && serverRuntime.getRuntimeType() != null) {
	        IRuntimeType runtimeType = serverRuntime.getRuntimeType();
	        // Only the 6.1 and 7.0 type ids pass; a runtime with WAS60_RUNTIME_ID gets no preset.
	        if(!(IJAXRSConstants.WAS61_RUNTIME_ID.equals(runtimeType.getId())||IJAXRSConstants.WAS70_RUNTIME_ID.equals(runtimeType.getId()))) return null;
	      } else {
	    	  return null;
	      }
	    
	    // The default preset's facets form the base set, and the facets below are added to them.
	    PresetDefinition def = super.createPreset(presetID, context);
	    facetSet.addAll(def.getProjectFacets());
	    
	    IProjectFacet jaxrsFacet = ProjectFacetsManager.getProjectFacet(IJAXRSConstants.WTP_JAXRS_FACET_ID);
	    
	    //Don't pre-set any facet its not available against the selected runtime
	    if (! facetedProject.isFacetAvailable(jaxrsFacet)) return null;

	    // The highest available JAX-RS version is added; availability was checked just above.
	    facetSet.add(facetedProject.getHighestAvailableVersion(jaxrsFacet));
	    // The facets in this block are optional and each is added only if available. Any exception
	    // here returns null instead of a partial preset.
	    try{
		    IProjectFacet javaFacet = ProjectFacetsManager.getProjectFacet("jst.java");
		    if(facetedProject.isFacetAvailable(javaFacet)) facetSet.add(facetedProject.getHighestAvailableVersion(javaFacet));
		    IProjectFacet web20fepFacet = ProjectFacetsManager.getProjectFacet(IJAXRSConstants.SST_FACET_ID);
		    if(facetedProject.isFacetAvailable(web20fepFacet)) facetSet.add(facetedProject.getHighestAvailableVersion(web20fepFacet));
		    IProjectFacet ajaxProxyFacet = ProjectFacetsManager.getProjectFacet(IJAXRSConstants.AJAX_FACET_ID);
		    if(facetedProject.isFacetAvailable(ajaxProxyFacet)) facetSet.add(facetedProject.getHighestAvailableVersion(ajaxProxyFacet));	    

		    String presetLabel = Messages.LABE_PRESET_FACET_LABEL;
		    String presetDescription = Messages.LABEL_PRESET_FACET_DESCRIPTION;
		    return new PresetDefinition(presetLabel, presetDescription, facetSet);
	    }catch(Exception ex){return null;}
	}
}
