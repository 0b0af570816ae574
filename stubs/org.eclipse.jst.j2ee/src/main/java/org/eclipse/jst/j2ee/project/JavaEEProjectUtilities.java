/* Stand-in for the WTP class of that name: what kind of Java EE module a project is, by its facets. */
package org.eclipse.jst.j2ee.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class JavaEEProjectUtilities {
	/** Whether the project is faceted and has the facet of that id. */
	public static boolean isProjectOfType(IProject project, String facetId) {
		try {
			return FacetedProjectUtilities.isProjectOfType(project == null ? null : ProjectFacetsManager.create(project), facetId);
		} catch (CoreException e) {
			return false;
		}
	}

	/** The project whose file holds the model object (a deployment descriptor's root), or null. */
	public static IProject getProject(org.eclipse.emf.ecore.EObject object) {
		org.eclipse.emf.ecore.resource.Resource resource = object == null ? null : object.eResource();
		org.eclipse.emf.common.util.URI uri = resource == null ? null : resource.getURI();
		if (uri == null || !uri.isPlatformResource())
			return null;
		return org.eclipse.core.resources.ResourcesPlugin.getWorkspace().getRoot().getProject(uri.segment(1));
	}

	public static boolean isDynamicWebProject(IProject project) {
		return isProjectOfType(project, "jst.web"); //$NON-NLS-1$
	}

	public static boolean isEJBProject(IProject project) {
		return isProjectOfType(project, "jst.ejb"); //$NON-NLS-1$
	}

	public static boolean isApplicationClientProject(IProject project) {
		return isProjectOfType(project, "jst.appclient"); //$NON-NLS-1$
	}

	public static boolean isEARProject(IProject project) {
		return isProjectOfType(project, "jst.ear"); //$NON-NLS-1$
	}

	public static boolean isUtilityProject(IProject project) {
		return isProjectOfType(project, "jst.utility"); //$NON-NLS-1$
	}

	public static boolean isJCAProject(IProject project) {
		return isProjectOfType(project, "jst.connector"); //$NON-NLS-1$
	}

	/**
	 * The version the module's deployment descriptor gives (its root element's version attribute), or
	 * the version of the module's facet when there is no descriptor or it names none.
	 */
	public static String getJ2EEDDProjectVersion(IProject project) {
		String dd = isDynamicWebProject(project) ? "WEB-INF/web.xml" : isEJBProject(project) ? "META-INF/ejb-jar.xml" //$NON-NLS-1$ //$NON-NLS-2$
				: isApplicationClientProject(project) ? "META-INF/application-client.xml" //$NON-NLS-1$
						: isJCAProject(project) ? "META-INF/ra.xml" : "META-INF/application.xml"; //$NON-NLS-1$ //$NON-NLS-2$
		org.eclipse.core.resources.IFile file = org.eclipse.wst.common.componentcore.ComponentCore.createComponent(project)
				.getRootFolder().getFile(new org.eclipse.core.runtime.Path(dd)).getUnderlyingFile();
		if (file.exists()) {
			try (java.io.InputStream in = file.getContents(true)) {
				String version = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getDocumentElement().getAttribute("version"); //$NON-NLS-1$
				if (version.length() > 0)
					return version;
			} catch (Exception e) {
				// an unreadable descriptor gives the facet's version
			}
		}
		return org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities.getJ2EEProjectVersion(project);
	}

	/** Whether the module is of a J2EE level below Java EE 5 (by its descriptor or facet version). */
	public static boolean isLegacyJ2EEComponent(org.eclipse.wst.common.componentcore.resources.IVirtualComponent component) {
		IProject project = component.getProject();
		String version = getJ2EEDDProjectVersion(project);
		int id = isDynamicWebProject(project) ? org.eclipse.jst.j2ee.internal.common.J2EEVersionUtil.convertWebVersionStringToJ2EEVersionID(version)
				: isEJBProject(project) ? org.eclipse.jst.j2ee.internal.common.J2EEVersionUtil.convertEJBVersionStringToJ2EEVersionID(version)
						: isApplicationClientProject(project) ? org.eclipse.jst.j2ee.internal.common.J2EEVersionUtil.convertAppClientVersionStringToJ2EEVersionID(version)
								: isJCAProject(project) ? org.eclipse.jst.j2ee.internal.common.J2EEVersionUtil.convertConnectorVersionStringToJ2EEVersionID(version)
										: org.eclipse.jst.j2ee.internal.common.J2EEVersionUtil.convertAppClientVersionStringToJ2EEVersionID(version);
		return id > 0 && id < 50;
	}
}
