package com.ibm.ast.ws.jaxws.annotations.quickfix;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Turns a plain Java project into an EJB project: a faceted project with the Java facet and the
 * EJB module facet of the given versions.
 */
public class JavaToEjbProjectConverter extends JavaToWebProjectConverter {

	public JavaToEjbProjectConverter(IProject project, IProjectFacetVersion javaVersion, IProjectFacetVersion ejbVersion) {
		// The EJB module version fills the module slot, so the conversion is the same as for a web
		// project.
		super(project, javaVersion, ejbVersion);
	}
}
