package com.ibm.etools.webservice.was.utils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Stand-in for the server tools' J2EE project utilities: the kind of module a project is and its
 * J2EE level, read from its installed WTP module facet (jst.web, jst.ejb, jst.appclient).
 */
public final class J2EEUtils {
	private static final String WEB = "jst.web"; //$NON-NLS-1$
	private static final String EJB = "jst.ejb"; //$NON-NLS-1$
	private static final String APP_CLIENT = "jst.appclient"; //$NON-NLS-1$
	// module facet versions and the J2EE level each belongs to
	private static final String[][] LEVELS = { { WEB, "2.2", "1.2" }, { WEB, "2.3", "1.3" }, { WEB, "2.4", "1.4" }, { WEB, "2.5", "5.0" }, { WEB, "3.0", "6.0" }, { WEB, "3.1", "7.0" }, { WEB, "4.0", "8.0" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
			{ EJB, "1.1", "1.2" }, { EJB, "2.0", "1.3" }, { EJB, "2.1", "1.4" }, { EJB, "3.0", "5.0" }, { EJB, "3.1", "6.0" }, { EJB, "3.2", "7.0" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$

	private J2EEUtils() {
	}

	public static boolean isWebProject(IProject project) {
		return facetVersion(project, WEB) != null;
	}

	public static boolean isEJBProject(IProject project) {
		return facetVersion(project, EJB) != null;
	}

	public static boolean isAppClientProject(IProject project) {
		return facetVersion(project, APP_CLIENT) != null;
	}

	/** The J2EE level ("1.4", "5.0", ...) of a web, EJB or application client module; else null. */
	public static String getJ2EEVersion(IProject project) {
		for (String facet : new String[] { WEB, EJB, APP_CLIENT }) {
			String version = facetVersion(project, facet);
			if (version == null)
				continue;
			for (String[] level : LEVELS)
				if (level[0].equals(facet) && level[1].equals(version))
					return level[2];
			return version; // application clients carry the J2EE level itself
		}
		return null;
	}

	/** A Java project that is no module of an application: not faceted, or with the jst.java or jst.utility facets only. */
	public static boolean isJavaUtilityProject(IProject project) {
		try {
			if (project == null || !project.hasNature("org.eclipse.jdt.core.javanature")) //$NON-NLS-1$
				return false;
			IFacetedProject fp = ProjectFacetsManager.create(project);
			if (fp == null)
				return true;
			for (IProjectFacetVersion f : fp.getProjectFacets()) {
				String id = f.getProjectFacet().getId();
				if (!id.equals("jst.java") && !id.equals("jst.utility")) //$NON-NLS-1$ //$NON-NLS-2$
					return false;
			}
			return true;
		} catch (CoreException e) {
			return false;
		}
	}

	/** Deletes a folder and all it holds. */
	public static void deleteTempDir(java.io.File dir) throws java.io.IOException {
		java.io.File[] children = dir.listFiles();
		if (children != null)
			for (java.io.File child : children)
				deleteTempDir(child);
		java.nio.file.Files.deleteIfExists(dir.toPath());
	}

	/** The path of a file: URL; the string itself when it is none. */
	public static String removeFileProtocol(String url) {
		if (url.startsWith("file:")) //$NON-NLS-1$
			return new java.io.File(java.net.URI.create(url.replace(" ", "%20"))).getPath(); //$NON-NLS-1$ //$NON-NLS-2$
		return url;
	}

	private static String facetVersion(IProject project, String facetId) {
		if (project == null || !project.isAccessible() || !ProjectFacetsManager.isProjectFacetDefined(facetId))
			return null;
		try {
			IFacetedProject fp = ProjectFacetsManager.create(project);
			if (fp == null)
				return null;
			IProjectFacet facet = ProjectFacetsManager.getProjectFacet(facetId);
			IProjectFacetVersion version = fp.getInstalledVersion(facet);
			return version == null ? null : version.getVersionString();
		} catch (CoreException e) {
			return null;
		}
	}
}
