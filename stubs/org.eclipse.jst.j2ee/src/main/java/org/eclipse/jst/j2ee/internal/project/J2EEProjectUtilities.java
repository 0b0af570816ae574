/* Stand-in for the WTP class of that name: a module project's facet version, server context root, manifest and
   source folders; the module of an application by its project name. */
package org.eclipse.jst.j2ee.internal.project;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jst.j2ee.commonarchivecore.internal.helpers.ArchiveManifest;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class J2EEProjectUtilities {
	private static final String[] MODULE_FACETS = { "jst.web", "jst.ejb", "jst.appclient", "jst.connector", "jst.ear" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	/** The version of the project's Java EE module facet, or null. */
	public static String getJ2EEProjectVersion(IProject project) {
		for (String facet : MODULE_FACETS) {
			IProjectFacetVersion version = FacetedProjectUtilities.getProjectFacetVersion(project, facet);
			if (version != null)
				return version.getVersionString();
		}
		return null;
	}

	/** The server runtime the faceted project is targeted to (its primary runtime), or null. */
	public static org.eclipse.wst.server.core.IRuntime getServerRuntime(IProject project) throws org.eclipse.core.runtime.CoreException {
		org.eclipse.wst.common.project.facet.core.IFacetedProject fp = org.eclipse.wst.common.project.facet.core.ProjectFacetsManager.create(project);
		return fp == null ? null : org.eclipse.wst.server.core.internal.facets.FacetUtil.getRuntime(fp.getPrimaryRuntime());
	}

	/** The context-root property of .settings/org.eclipse.wst.common.component, or null. */
	public static String getServerContextRoot(IProject project) {
		IFile settings = project.getFile(".settings/org.eclipse.wst.common.component"); //$NON-NLS-1$
		if (settings.exists()) {
			try (InputStream in = settings.getContents(true)) {
				NodeList properties = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("property"); //$NON-NLS-1$
				for (int i = 0; i < properties.getLength(); i++) {
					Element p = (Element) properties.item(i);
					if ("context-root".equals(p.getAttribute("name"))) //$NON-NLS-1$ //$NON-NLS-2$
						return p.getAttribute("value"); //$NON-NLS-1$
				}
			} catch (Exception e) {
				// an unreadable component file names no context root
			}
		}
		return null;
	}

	/** The META-INF/MANIFEST.MF of the module's root folder, or null when it has none or it cannot be read. */
	public static ArchiveManifest readManifest(IProject project) {
		IFile file = org.eclipse.wst.common.componentcore.ComponentCore.createComponent(project).getRootFolder()
				.getFile(new org.eclipse.core.runtime.Path("META-INF/MANIFEST.MF")).getUnderlyingFile(); //$NON-NLS-1$
		if (!file.exists())
			return null;
		try (InputStream in = file.getContents(true)) {
			java.util.jar.Manifest manifest = new java.util.jar.Manifest(in);
			return manifest::getMainAttributes;
		} catch (Exception e) {
			return null;
		}
	}

	public static IPackageFragmentRoot[] getSourceContainers(IProject project) {
		List<IPackageFragmentRoot> roots = new ArrayList<IPackageFragmentRoot>();
		try {
			for (IPackageFragmentRoot root : JavaCore.create(project).getPackageFragmentRoots())
				if (root.getKind() == IPackageFragmentRoot.K_SOURCE)
					roots.add(root);
		} catch (JavaModelException e) {
			// not a Java project: no source folders
		}
		return roots.toArray(new IPackageFragmentRoot[0]);
	}

	/** The module of that project name that the application refers to, or null. */
	public static IVirtualComponent getModule(IVirtualComponent earComponent, String moduleName) {
		for (IVirtualReference ref : earComponent.getReferences())
			if (ref.getReferencedComponent().getProject().getName().equals(moduleName))
				return ref.getReferencedComponent();
		return null;
	}
}
