package com.ibm.ast.ws.jaxws.annotations.extensions;

import com.ibm.etools.annotations.core.api.AnnotationAttributeValueRetriever;
import com.ibm.etools.annotations.ui.AnnotationUIContextHelper;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

public class BindingTypeSoapJmsDefaults extends AnnotationAttributeValueRetriever {	
	public BindingTypeSoapJmsDefaults() {
		super();
	}

	@Override
	public Object getAttributeValue(String annotFQN, String annotAttrName, ICompilationUnit cu, int index) {
		if (annotAttrName.equals("value")) {
			// Returned as a plain string literal, unlike the SOAPBinding variants, so no import is
			// needed.
			return AnnotationUIContextHelper.AsString("http://www.w3.org/2010/soapjms/");
		}
		
		return null;
	}

	/**
	 * Exclude the SOAP/JMS binding type unless the project is a non-legacy Java EE EJB project
	 * targeting WebSphere Application Server 8.5 or later.
	 */
	@Override
	public boolean shouldExclude(ICompilationUnit cu) {
		
		// If this is a non-legacy EJB project targeting WAS8.5+, we can allow the SOAP/JMS binding type
		
		IProject project = cu.getResource().getProject();
		IFacetedProject facetedProject = null;
		
		// These checks run before any facet work, so non-EJB and legacy projects are excluded
		// without reading the facet model.
		if (!JavaEEProjectUtilities.isEJBProject(project) ||
			JavaEEProjectUtilities.isLegacyJ2EEComponent(ComponentCore.createComponent(project))
			)  {
			return true;
		}
		
		try {
			facetedProject = ProjectFacetsManager.create(project);
			if (facetedProject == null) {
				// if we can't create a faceted project - no go
				return true;
			}
			
			// Only the primary runtime is examined. Other runtimes the project targets do not
			// count.
			IRuntime targetRT = FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());
			if (!WASRuntimeUtil.isWASv85OrLaterRuntime(targetRT)) {
				// if the targeted runtime isn't WAS8.5+ no go
				return true;
			}
			
			return false;
		} catch (CoreException ce) {
			// if we can't determine the project's facets or runtime - no go
			return true;
		}
		
	}
	
}
