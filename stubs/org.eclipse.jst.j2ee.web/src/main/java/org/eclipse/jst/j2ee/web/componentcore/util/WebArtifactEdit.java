/* Stand-in for the WTP class of that name: the web.xml (WEB-INF/web.xml of the module's root folder) of a web
 * project, read. */
package org.eclipse.jst.j2ee.web.componentcore.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.j2ee.webapplication.WebApp;
import org.eclipse.jst.j2ee.webapplication.internal.impl.WebAppImpl;
import org.eclipse.wst.common.componentcore.ComponentCore;

public class WebArtifactEdit {
	private final IFile webXml;
	private WebApp webApp;

	protected WebArtifactEdit(IProject project) {
		webXml = ComponentCore.createComponent(project).getRootFolder().getFile(new Path("WEB-INF/web.xml")).getUnderlyingFile(); //$NON-NLS-1$
	}

	public static WebArtifactEdit getWebArtifactEditForRead(IProject project) {
		return new WebArtifactEdit(project);
	}

	/** The model of web.xml, or null when it is missing or cannot be parsed. */
	public WebApp getWebApp() {
		if (webApp == null && webXml.exists()) {
			try (InputStream in = webXml.getContents(true)) {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				webApp = new WebAppImpl(f.newDocumentBuilder().parse(in).getDocumentElement());
			} catch (Exception e) {
				return null;
			}
		}
		return webApp;
	}

	public void dispose() {
		webApp = null;
	}
}
