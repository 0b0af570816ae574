/*
 * Decides, for expression-based enablement, whether a selected web-service or client element
 * belongs to a project these policy set pages support. Service elements qualify only through a web
 * feature-pack facet at version 1.0 plus a referencing EAR. Client elements qualify through a
 * feature-pack facet, the EJB extension facet, or a Java project targeting the thin-client
 * runtime. CoreExceptions are printed and treated as unsupported.
 */
package com.ibm.ast.ws.was61.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ws.ast.facets.core.IFacetConstants;

import java.util.Iterator;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jst.common.project.facet.core.JavaFacet;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.jst.ws.internal.consumption.common.FacetUtils;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class ProjectContainerPropertyTester extends PropertyTester {

	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		
		 // The property name, arguments and expected value are ignored, and any receiver other
		 // than these two types yields false.
		 if (receiver != null && receiver instanceof ServiceData)
		 {
			ServiceData serviceData = (ServiceData)receiver;
			return isSupportedServiceData(serviceData);
		 }
		 if (receiver != null && receiver instanceof ClientData)
		 {
			 ClientData clientData = (ClientData)receiver;
			return isSupportedClientData(clientData);
			
		 }
		 return false;
	}
	
	public static boolean isSupportedClientData (ClientData clientData)
	{
		try {
			IFacetedProject facetedProject = ProjectFacetsManager.create(clientData.getProject());
			if (facetedProject != null) 
			{
				boolean hasJavaFacet = false;
			
				// Facets are checked in iteration order and the first decisive one returns. A
				// utility facet therefore rejects the project only if no supporting facet was met
				// before it. A Java facet is only noted here and decided after the loop.
				for (Iterator it = facetedProject.getProjectFacets().iterator(); it.hasNext();) 
				{
					IProjectFacetVersion pfv = (IProjectFacetVersion) it.next();
					String id = pfv.getProjectFacet().getId();

					// Simple J2SE project
					if (id.equals("jst.utility")) 
					{
						return false;
					}
					if (id.equals("com.ibm.websphere.wsfp.web") || id.equals("com.ibm.websphere.wsfp.appclient"))
					{
						if (pfv.getVersionString().equals("1.0")) //$NON-NLS-1$
						{
							return true;
						}
							
					} else if (id.equals(IFacetConstants.EJB_EXTENDED_FACET_ID)) 
					{
						if (pfv.getVersionString().equals("6.1")) { //$NON-NLS-1$
							return true;
						}
					}
					else if (id.equals(JavaFacet.FACET))
					{
						hasJavaFacet = true;
					}
				}
				if (hasJavaFacet)
				{
					// A Java facet alone is enough only when the project targets the thin-client
					// runtime named here.
					if (CommonPolicyUtils.checkJavaProjectTargetRuntime(clientData.getProject(), "WAS_V61FP_WEBSERVICES_THINCLIENT")) 
					{
						return true;
					}
				}
			} else
			{
				// A project without facets can still qualify as a plain Java project targeting the
				// same runtime.
				if (FacetUtils.isJavaProject(clientData.getProject())) {
					if (CommonPolicyUtils.checkJavaProjectTargetRuntime(clientData.getProject(), "WAS_V61FP_WEBSERVICES_THINCLIENT")) 
					{
						return true;
					}
				}				
			}
		}
		catch (CoreException coreex)
		{
			coreex.printStackTrace();
		 }
		return false;
	}

	public static boolean isSupportedServiceData (ServiceData serviceData)
	{
		try {
			IFacetedProject facetedProject = ProjectFacetsManager.create(serviceData.getProject());
			if (facetedProject != null) 
			{
				for (Iterator it = facetedProject.getProjectFacets().iterator(); it.hasNext();) 
				{
					IProjectFacetVersion pfv = (IProjectFacetVersion) it.next();
					String id = pfv.getProjectFacet().getId();
					if (id.equals("com.ibm.websphere.wsfp.web")) 
					{
						if (pfv.getVersionString().equals("1.0")) //$NON-NLS-1$
						{
							// A web project with the 1.0 facet qualifies only if at least one EAR
							// references it, and projects without facets never qualify.
							if (J2EEUtils.getReferencingEARComponents(
									serviceData.getProject()).length > 0)
								return true;
						}						
					}
				}
					
			}
		}
		catch (CoreException coreex)
		{
			coreex.printStackTrace();
		 }
		return false;
	}
}
