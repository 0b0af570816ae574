/* Stand-in for the WTP class of that name: the providers of the libraryProviders extension point, and the one a
 * project got for a facet (kept as a persistent property of the project). */
package org.eclipse.jst.common.project.facet.core.libprov;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectBase;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Unlike WTP's framework, each provider here is read from its own extension element alone: an
 * extends attribute is never followed, so a provider that inherits its label, enablement or
 * actions from a base provider gets none of them.
 */
public final class LibraryProviderFramework {
	private static final String PLUGIN_ID = "org.eclipse.jst.common.project.facet.core"; //$NON-NLS-1$
	private static Map<String, ILibraryProvider> providers;

	private LibraryProviderFramework() {
	}

	public static synchronized Map<String, ILibraryProvider> getProviders() {
		if (providers == null) {
			providers = new LinkedHashMap<String, ILibraryProvider>();
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, "libraryProviders")) //$NON-NLS-1$
				providers.put(e.getAttribute("id"), new Provider(e)); //$NON-NLS-1$
		}
		return providers;
	}

	public static ILibraryProvider getProvider(String id) {
		return getProviders().get(id);
	}

	/** The provider last installed for the facet in the project, or null. */
	public static ILibraryProvider getCurrentProvider(IProject project, IProjectFacet facet) {
		try {
			String id = project.getPersistentProperty(new QualifiedName(PLUGIN_ID, "libprov." + facet.getId())); //$NON-NLS-1$
			return id == null ? null : getProvider(id);
		} catch (CoreException e) {
			return null;
		}
	}

	static void setCurrentProvider(IProject project, IProjectFacet facet, ILibraryProvider provider) throws CoreException {
		project.setPersistentProperty(new QualifiedName(PLUGIN_ID, "libprov." + facet.getId()), provider == null ? null : provider.getId()); //$NON-NLS-1$
	}

	private static class Provider implements ILibraryProvider {
		private final IConfigurationElement element;

		Provider(IConfigurationElement element) {
			this.element = element;
		}

		public String getId() {
			return element.getAttribute("id"); //$NON-NLS-1$
		}

		public String getLabel() {
			IConfigurationElement[] label = element.getChildren("label"); //$NON-NLS-1$
			return label.length > 0 ? label[0].getValue() : getId();
		}

		public int getPriority() {
			String p = element.getAttribute("priority"); //$NON-NLS-1$
			return p == null ? 0 : Integer.parseInt(p);
		}

		public boolean isEnabledFor(IFacetedProjectBase facetedProject, IProjectFacetVersion facetVersion) {
			IConfigurationElement[] enablement = element.getChildren("enablement"); //$NON-NLS-1$
			if (enablement.length == 0)
				return true;
			try {
				Expression expression = ExpressionConverter.getDefault().perform(enablement[0]);
				EvaluationContext context = new EvaluationContext(null, new EnablementExpressionContext(facetedProject, this));
				context.addVariable("requestingProjectFacet", facetVersion); //$NON-NLS-1$
				context.setAllowPluginActivation(true);
				return expression.evaluate(context) == EvaluationResult.TRUE;
			} catch (CoreException e) {
				Platform.getLog(LibraryProviderFramework.class).log(e.getStatus());
				return false;
			}
		}

		public LibraryProviderOperation createOperation(String actionType) throws CoreException {
			for (IConfigurationElement action : element.getChildren("action")) //$NON-NLS-1$
				if (actionType.equals(action.getAttribute("type")) && action.getChildren("operation").length > 0) //$NON-NLS-1$ //$NON-NLS-2$
					return (LibraryProviderOperation) action.getChildren("operation")[0].createExecutableExtension("class"); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}

		public String toString() {
			return getId();
		}
	}
}
