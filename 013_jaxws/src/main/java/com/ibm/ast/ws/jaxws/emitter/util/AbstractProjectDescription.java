package com.ibm.ast.ws.jaxws.emitter.util;

import org.eclipse.core.resources.IProject;

/**
 * What an emitter plug-in tells about the projects it serves, contributed through the
 * projectDescriptions extension point. The answers of all descriptions are combined by the
 * ProjectDescriptionRegistry.
 */
public abstract class AbstractProjectDescription {

	/** Whether the project is one the emitter serves without Java EE facets. */
	public boolean isUnmanagedProject(IProject project) {
		// Each default answers no, so a description overrides only the questions it can answer.
		return false;
	}

	/**
	 * The facet id and version (composed by EmitterRegistry) under which the emitter's commands are
	 * registered for a project whose own facets name none, or null.
	 */
	public abstract String getComposedFacetIdAndVersionForEmitter(IProject project);

	public boolean isSupportedServiceProject(IProject project) {
		return false;
	}

	public boolean isSupportedClientProject(IProject project) {
		return false;
	}

	/** The policy types that can be attached to the project's services and clients, or null. */
	public String[] getSupportedPolicyTypes(IProject project) {
		// The default null means no policy types are offered.
		return null;
	}
}
