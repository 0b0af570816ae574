package com.ibm.ast.ws.jaxws.annotations.quickfix;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Turns a plain Java project into a dynamic web project: a faceted project with the Java facet
 * and the web module facet of the given versions.
 */
public class JavaToWebProjectConverter {

	private IProject project_;
	private IProjectFacetVersion javaVersion_;
	private IProjectFacetVersion moduleVersion_;

	public JavaToWebProjectConverter(IProject project, IProjectFacetVersion javaVersion, IProjectFacetVersion webVersion) {
		project_ = project;
		javaVersion_ = javaVersion;
		moduleVersion_ = webVersion;
	}

	public void convert() throws ExecutionException, InvocationTargetException, InterruptedException {
		try {
			// No runtime is given and nothing is removed: only the Java and module facets are
			// installed, or raised to these versions.
			new WasRuntimeFacetsModifier(project_, null, new IProjectFacetVersion[] { javaVersion_, moduleVersion_ }, null).execute();
		} catch (CoreException e) {
			// A core failure is rethrown as ExecutionException, keeping its message and cause.
			throw new ExecutionException(e.getMessage(), e);
		}
	}
}
