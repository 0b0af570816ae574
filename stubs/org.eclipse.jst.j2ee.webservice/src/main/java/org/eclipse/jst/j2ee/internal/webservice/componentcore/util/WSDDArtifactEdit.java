package org.eclipse.jst.j2ee.internal.webservice.componentcore.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jst.j2ee.componentcore.EnterpriseArtifactEdit;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.WebServicesImpl;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.WebServicesImpl.WebServiceDescriptionImpl;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for WTP's WSDDArtifactEdit: reads the webservices.xml of a module (WEB-INF or META-INF of
 * its root folder): its descriptions and their port components.
 */
public class WSDDArtifactEdit extends EnterpriseArtifactEdit {
	private WebServices webServices;

	protected WSDDArtifactEdit(IProject project, boolean toAccessAsReadOnly) {
		super(project, toAccessAsReadOnly, null);
	}

	public static WSDDArtifactEdit getWSDDArtifactEditForRead(IProject project) {
		return new WSDDArtifactEdit(project, true);
	}

	/** The descriptor, or null when the module has no readable webservices.xml. */
	public WebServices getWebServices() {
		if (webServices == null) {
			IContainer root = ComponentCore.createComponent(getProject()).getRootFolder().getUnderlyingFolder();
			for (String dir : new String[] { "WEB-INF", "META-INF" }) { //$NON-NLS-1$ //$NON-NLS-2$
				IFile file = root.getFile(new org.eclipse.core.runtime.Path(dir + "/webservices.xml")); //$NON-NLS-1$
				if (file.exists())
					webServices = read(file);
			}
		}
		return webServices;
	}

	private static WebServices read(IFile file) {
		try (InputStream in = file.getContents(true)) {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			NodeList descriptions = f.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "webservice-description"); //$NON-NLS-1$ //$NON-NLS-2$
			WebServicesImpl ws = new WebServicesImpl();
			for (int i = 0; i < descriptions.getLength(); i++) {
				Element d = (Element) descriptions.item(i);
				WebServiceDescriptionImpl description = ws.addDescription(text(d, "webservice-description-name")); //$NON-NLS-1$
				NodeList ports = d.getElementsByTagNameNS("*", "port-component"); //$NON-NLS-1$ //$NON-NLS-2$
				for (int j = 0; j < ports.getLength(); j++)
					description.addPortComponent(text((Element) ports.item(j), "port-component-name")); //$NON-NLS-1$
			}
			return ws;
		} catch (Exception e) {
			return null;
		}
	}

	private static String text(Element parent, String name) {
		NodeList l = parent.getElementsByTagNameNS("*", name); //$NON-NLS-1$
		return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
	}
}
