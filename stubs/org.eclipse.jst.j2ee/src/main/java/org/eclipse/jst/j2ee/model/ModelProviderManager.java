/* Stand-in for the WTP class of that name. The model of a web, EJB or application client module is its
   web.xml, ejb-jar.xml or application-client.xml (DeploymentDescriptors). The model of an enterprise application
   project reads META-INF/application.xml of its module root: the context-root of the web module whose web-uri is
   the archive name .settings/org.eclipse.wst.common.component gives the module, else the context root the web
   project itself names. */
package org.eclipse.jst.j2ee.model;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.j2ee.internal.DeploymentDescriptors;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ModelProviderManager {
	public static IModelProvider getModelProvider(final IProject project) {
		String dd = JavaEEProjectUtilities.isDynamicWebProject(project) ? "WEB-INF/web.xml" //$NON-NLS-1$
				: JavaEEProjectUtilities.isEJBProject(project) ? "META-INF/ejb-jar.xml" //$NON-NLS-1$
				: JavaEEProjectUtilities.isApplicationClientProject(project) ? "META-INF/application-client.xml" : null; //$NON-NLS-1$
		if (dd != null) {
			final IFile file = ComponentCore.createComponent(project).getRootFolder().getFile(new Path(dd)).getUnderlyingFile();
			return new IModelProvider() {
				public Object getModelObject() {
					return DeploymentDescriptors.getRoot(file);
				}

				public Object getModelObject(IPath modelPath) {
					return getModelObject();
				}

				public void modify(Runnable runnable, IPath modelPath) {
					runnable.run();
					try {
						DeploymentDescriptors.save(file);
					} catch (IOException e) {
						throw new IllegalStateException("Cannot write " + file.getFullPath(), e); //$NON-NLS-1$
					}
				}
			};
		}
		if (!JavaEEProjectUtilities.isEARProject(project))
			return null;
		return new IEARModelProvider() {
			// Gives null in this stub, unlike WTP, whose enterprise application model provider
			// gives the application.xml model.
			public Object getModelObject() {
				return null;
			}

			public Object getModelObject(IPath modelPath) {
				return null;
			}

			// Runs the change but writes nothing, unlike WTP, which saves the application model
			// afterwards.
			public void modify(Runnable runnable, IPath modelPath) {
				runnable.run();
			}

			public String getWebContextRoot(IProject webProject) {
				IVirtualComponent ear = ComponentCore.createComponent(project);
				String uri = null;
				for (IVirtualReference ref : ear.getReferences())
					if (webProject.equals(ref.getReferencedComponent().getProject()))
						uri = ref.getArchiveName();
				IFile dd = ear.getRootFolder().getFile(new Path("META-INF/application.xml")).getUnderlyingFile(); //$NON-NLS-1$
				if (uri != null && dd.exists()) {
					try (InputStream in = dd.getContents(true)) {
						NodeList webs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("web"); //$NON-NLS-1$
						for (int i = 0; i < webs.getLength(); i++) {
							Element web = (Element) webs.item(i);
							NodeList webUri = web.getElementsByTagName("web-uri"); //$NON-NLS-1$
							NodeList root = web.getElementsByTagName("context-root"); //$NON-NLS-1$
							if (webUri.getLength() > 0 && uri.equals(webUri.item(0).getTextContent().trim()) && root.getLength() > 0)
								return root.item(0).getTextContent().trim();
						}
					} catch (Exception e) {
						// an unreadable descriptor leaves the module's own context root
					}
				}
				return J2EEProjectUtilities.getServerContextRoot(webProject);
			}
		};
	}
}
