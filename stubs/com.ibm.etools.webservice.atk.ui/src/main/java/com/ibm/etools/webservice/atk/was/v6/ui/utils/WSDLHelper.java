package com.ibm.etools.webservice.atk.was.v6.ui.utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the maker's WSDLHelper: the ports of the WSDL file that a service reference of a module's
 * deployment descriptor names (wsdl-file, in the module's root folder).
 */
public class WSDLHelper {
	private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$
	private static final String[] DESCRIPTORS = { "WEB-INF/web.xml", "META-INF/ejb-jar.xml", "META-INF/application-client.xml" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private final IProject project;

	public WSDLHelper(IProject project) {
		this.project = project;
	}

	/** The project whose module holds a model object's file, or null. */
	public static IProject getProject(EObject eObject) {
		if (eObject == null || eObject.eResource() == null || !eObject.eResource().getURI().isPlatformResource())
			return null;
		return ResourcesPlugin.getWorkspace().getRoot().getProject(eObject.eResource().getURI().segment(1));
	}

	/** The elements of a tag in the module's deployment descriptor (web.xml, ejb-jar.xml or application-client.xml). */
	public static List<Element> getDescriptorElements(IProject project, String tag) {
		List<Element> elements = new ArrayList<Element>();
		if (project == null)
			return elements;
		IContainer root = ComponentCore.createComponent(project).getRootFolder().getUnderlyingFolder();
		for (String path : DESCRIPTORS) {
			Document d = parse(root.getFile(new Path(path)));
			if (d != null) {
				NodeList l = d.getElementsByTagNameNS("*", tag); //$NON-NLS-1$
				for (int i = 0; i < l.getLength(); i++)
					elements.add((Element) l.item(i));
			}
		}
		return elements;
	}

	/** The text of the first child element of that name, or null. */
	public static String getChildText(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && name.equals(n.getLocalName()))
				return n.getTextContent().trim();
		return null;
	}

	/** The name of the enterprise bean that declares a service reference, or "" for a module-level one. */
	public static String getComponentName(Element serviceRef) {
		for (Node n = serviceRef.getParentNode(); n instanceof Element; n = n.getParentNode()) {
			String ejbName = getChildText((Element) n, "ejb-name"); //$NON-NLS-1$
			if (ejbName != null)
				return ejbName;
		}
		return ""; //$NON-NLS-1$
	}

	private static Document parse(IFile file) {
		if (!file.exists())
			return null;
		try (InputStream in = file.getContents(true)) {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			return f.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			return null;
		}
	}

	private Document wsdl(String serviceRefName, String componentName, List<?> serviceRefs) {
		if (serviceRefs == null || project == null)
			return null;
		for (Object o : serviceRefs) {
			Element sr = (Element) o;
			String comp = componentName == null ? "" : componentName; //$NON-NLS-1$
			if (serviceRefName != null && serviceRefName.equals(getChildText(sr, "service-ref-name")) && (comp.length() == 0 || comp.equals(getComponentName(sr)))) { //$NON-NLS-1$
				String wsdlFile = getChildText(sr, "wsdl-file"); //$NON-NLS-1$
				if (wsdlFile != null && wsdlFile.length() > 0)
					return parse(ComponentCore.createComponent(project).getRootFolder().getUnderlyingFolder().getFile(new Path(wsdlFile)));
			}
		}
		return null;
	}

	/** The port names of the service reference's WSDL, less those excluded; empty when there is none. */
	public String[] getPortNames(String serviceRefName, String componentName, List serviceRefs, String[] exclude) {
		List<String> names = new ArrayList<String>();
		Document d = wsdl(serviceRefName, componentName, serviceRefs);
		if (d != null) {
			NodeList ports = d.getElementsByTagNameNS(WSDL_NS, "port"); //$NON-NLS-1$
			List<String> excluded = exclude == null ? new ArrayList<String>() : Arrays.asList(exclude);
			for (int i = 0; i < ports.getLength(); i++) {
				String name = ((Element) ports.item(i)).getAttribute("name"); //$NON-NLS-1$
				if (!excluded.contains(name))
					names.add(name);
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/** The target namespace of the service reference's WSDL, or null when there is none. */
	public String getPortNamespace(String serviceRefName, String componentName, List serviceRefs) {
		Document d = wsdl(serviceRefName, componentName, serviceRefs);
		return d == null ? null : d.getDocumentElement().getAttribute("targetNamespace"); //$NON-NLS-1$
	}
}
