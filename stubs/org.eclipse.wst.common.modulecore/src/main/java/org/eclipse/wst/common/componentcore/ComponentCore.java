/*
 * Builds each module view from the project's .settings/org.eclipse.wst.common.component file,
 * reading it anew on each call; the view's root folder stands on one workspace folder, unlike
 * WTP's root folder, which joins every source path the file deploys at "/".
 */
package org.eclipse.wst.common.componentcore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFile;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for WTP's ComponentCore: the module of a project. Its root folder is the source path that
 * .settings/org.eclipse.wst.common.component deploys at "/", else the first of the usual content
 * folders that exists, else the project itself.
 */
public final class ComponentCore {
	private static final String[] CONTENT_FOLDERS = { "WebContent", "src/main/webapp", "ejbModule", "appClientModule" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private ComponentCore() {
	}

	public static IVirtualComponent createComponent(final IProject project) {
		final IContainer root = findRoot(project);
		return new IVirtualComponent() {
			public IProject getProject() {
				return project;
			}

			public IVirtualReference[] getReferences() {
				return findReferences(project);
			}

			public IVirtualFolder getRootFolder() {
				return folder(root);
			}
		};
	}

	/** A module folder over a workspace folder. */
	private static IVirtualFolder folder(final IContainer container) {
		return new IVirtualFolder() {
			public IContainer getUnderlyingFolder() {
				return container;
			}

			public IContainer[] getUnderlyingFolders() {
				return new IContainer[] { container };
			}

			public IVirtualFolder getFolder(String path) {
				return folder(container.getFolder(new Path(path)));
			}

			public IVirtualFile getFile(String path) {
				return getFile(new Path(path));
			}

			public IPath getWorkspaceRelativePath() {
				return container.getFullPath();
			}

			public IPath getProjectRelativePath() {
				return container.getProjectRelativePath();
			}

			public IVirtualFile getFile(IPath path) {
				final IFile file = container.getFile(path);
				return new IVirtualFile() {
					public IFile getUnderlyingFile() {
						return file;
					}

					public boolean exists() {
						return file.exists();
					}

					public IVirtualFolder getParent() {
						return folder(file.getParent());
					}
				};
			}
		};
	}

	/** The workspace projects that .settings/org.eclipse.wst.common.component names as dependent modules. */
	private static IVirtualReference[] findReferences(IProject project) {
		List<IVirtualReference> references = new ArrayList<IVirtualReference>();
		IFile settings = project.getFile(".settings/org.eclipse.wst.common.component"); //$NON-NLS-1$
		if (settings.exists()) {
			try (InputStream in = settings.getContents(true)) {
				NodeList modules = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("dependent-module"); //$NON-NLS-1$
				for (int i = 0; i < modules.getLength(); i++) {
					// handle="module:/resource/PROJECT/MODULE"
					String handle = ((Element) modules.item(i)).getAttribute("handle"); //$NON-NLS-1$
					// Only dependent modules whose handle names a workspace project become
					// references here, while WTP also turns handles of other kinds, such as jars
					// on the classpath, into references.
					if (handle.startsWith("module:/resource/")) { //$NON-NLS-1$
						final IProject referenced = project.getWorkspace().getRoot().getProject(new Path(handle.substring(17)).segment(0));
						final String archiveName = ((Element) modules.item(i)).getAttribute("archiveName"); //$NON-NLS-1$
						references.add(new IVirtualReference() {
							public IVirtualComponent getReferencedComponent() {
								return createComponent(referenced);
							}

							public String getArchiveName() {
								return archiveName;
							}
						});
					}
				}
			} catch (Exception e) {
				// an unreadable component file gives no references
			}
		}
		return references.toArray(new IVirtualReference[0]);
	}

	private static IContainer findRoot(IProject project) {
		IFile settings = project.getFile(".settings/org.eclipse.wst.common.component"); //$NON-NLS-1$
		if (settings.exists()) {
			try (InputStream in = settings.getContents(true)) {
				NodeList resources = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("wb-resource"); //$NON-NLS-1$
				for (int i = 0; i < resources.getLength(); i++) {
					Element resource = (Element) resources.item(i);
					// The first source path deployed at "/" wins and later ones are ignored, so
					// getUnderlyingFolders gives a single folder where WTP would give one for each
					// such mapping.
					if ("/".equals(resource.getAttribute("deploy-path"))) //$NON-NLS-1$ //$NON-NLS-2$
						return project.getFolder(new Path(resource.getAttribute("source-path"))); //$NON-NLS-1$
				}
			} catch (Exception e) {
				// an unreadable component file leaves the usual folders
			}
		}
		for (String folder : CONTENT_FOLDERS)
			if (project.getFolder(folder).exists())
				return project.getFolder(folder);
		return project;
	}
}
