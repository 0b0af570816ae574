/* Stand-in for the server's WS-Policy control files: a root element holding one "reference" element per
   resource, whose attributes are the reference's properties (PolicyConstants). */
package com.ibm.ws.wspolicy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class PolicyControlFile {
	private final File file;
	private final String rootName;

	protected PolicyControlFile(String path, String rootName) {
		file = new File(path);
		this.rootName = rootName;
	}

	/** The references of the file; FileNotFoundException when there is no file. */
	protected List<Properties> read() throws IOException {
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		List<Properties> references = new ArrayList<Properties>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			NodeList elements = factory.newDocumentBuilder().parse(file).getDocumentElement().getElementsByTagName("reference"); //$NON-NLS-1$
			for (int i = 0; i < elements.getLength(); i++) {
				Properties p = new Properties();
				NamedNodeMap attributes = elements.item(i).getAttributes();
				for (int j = 0; j < attributes.getLength(); j++)
					p.setProperty(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
				references.add(p);
			}
		} catch (Exception e) {
			throw new IOException(file.getPath(), e);
		}
		return references;
	}

	protected void write(List<Properties> references) throws IOException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement(rootName);
			document.appendChild(root);
			for (Properties p : references) {
				Element reference = document.createElement("reference"); //$NON-NLS-1$
				for (String key : p.stringPropertyNames())
					reference.setAttribute(key, p.getProperty(key));
				root.appendChild(reference);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			transformer.transform(new DOMSource(document), new StreamResult(file));
		} catch (Exception e) {
			throw new IOException(file.getPath(), e);
		}
	}

	/** The references of the file, none when there is no file. */
	protected List<Properties> readOrNone() throws IOException {
		return file.isFile() ? read() : new ArrayList<Properties>();
	}

	protected static Properties find(List<Properties> references, String resource) {
		for (Properties p : references)
			if (resource.equals(p.getProperty(PolicyConstants.RESOURCE)))
				return p;
		return null;
	}

	/** Takes the reference of the resource out of the file. */
	protected void remove(String resource) throws IOException {
		List<Properties> references = readOrNone();
		references.remove(find(references, resource));
		write(references);
	}

	/**
	 * Adds a way of sharing or acquiring the policy (key is the methods property) to the reference of the
	 * resource, with the properties given; without merge, a reference the resource had is replaced.
	 */
	protected void add(String resource, String key, String method, boolean merge, String... properties) throws IOException {
		List<Properties> references = readOrNone();
		Properties p = find(references, resource);
		if (p != null && !merge) {
			references.remove(p);
			p = null;
		}
		if (p == null) {
			p = new Properties();
			p.setProperty(PolicyConstants.RESOURCE, resource);
			references.add(p);
		}
		String methods = p.getProperty(key);
		if (methods == null || methods.length() == 0)
			p.setProperty(key, method);
		else if (!(" " + methods + " ").contains(" " + method + " ")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			p.setProperty(key, methods + " " + method); //$NON-NLS-1$
		for (int i = 0; i + 1 < properties.length; i += 2)
			if (properties[i + 1] != null)
				p.setProperty(properties[i], properties[i + 1]);
		write(references);
	}
}
