/*
 * Gathers the project descriptions that the emitter plug-ins contribute and answers each question
 * by asking them in turn. The descriptions are created once, on the first getInstance call, in the
 * order the extension registry returns them. The yes-or-no questions are true when any description
 * says so. The facet key and the policy types come from the first description that gives a
 * non-null answer.
 */
package com.ibm.ast.ws.jaxws.emitter.util;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The project descriptions of the emitter plug-ins (extension point projectDescriptions,
 * element description, attribute class), asked together.
 */
public class ProjectDescriptionRegistry {
	private static ProjectDescriptionRegistry instance;
	private final List<AbstractProjectDescription> descriptions = new ArrayList<AbstractProjectDescription>();

	private ProjectDescriptionRegistry() {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(
				JaxWSEmitterPlugin.PLUGIN_ID, "projectDescriptions")) { //$NON-NLS-1$
			try {
				// A contribution whose class cannot be created is logged and skipped, so the other
				// descriptions still load.
				descriptions.add((AbstractProjectDescription) e.createExecutableExtension("class")); //$NON-NLS-1$
			} catch (CoreException ex) {
				JaxWSEmitterPlugin.getInstance().getLog().log(ex.getStatus());
			}
		}
	}

	public static synchronized ProjectDescriptionRegistry getInstance() {
		if (instance == null)
			instance = new ProjectDescriptionRegistry();
		return instance;
	}

	public boolean isUnmanagedProject(IProject project) {
		for (AbstractProjectDescription d : descriptions)
			if (d.isUnmanagedProject(project))
				return true;
		return false;
	}

	public String getComposedFacetIdAndVersionForEmitter(IProject project) {
		for (AbstractProjectDescription d : descriptions) {
			String id = d.getComposedFacetIdAndVersionForEmitter(project);
			if (id != null)
				return id;
		}
		return null;
	}

	public boolean isSupportedServiceProject(IProject project) {
		for (AbstractProjectDescription d : descriptions)
			if (d.isSupportedServiceProject(project))
				return true;
		return false;
	}

	public boolean isSupportedClientProject(IProject project) {
		for (AbstractProjectDescription d : descriptions)
			if (d.isSupportedClientProject(project))
				return true;
		return false;
	}

	/**
	 * The first non-null array is returned as it is, so the types of later descriptions are not
	 * merged in; the result is null when no description has any.
	 */
	public String[] getSupportedPolicyTypes(IProject project) {
		for (AbstractProjectDescription d : descriptions) {
			String[] types = d.getSupportedPolicyTypes(project);
			if (types != null)
				return types;
		}
		return null;
	}
}
