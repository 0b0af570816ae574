/* Stand-in for the server tools' EAR deployment configuration: one XML file under the EAR's META-INF/ibmconfig,
 * read into elements of one tag and written back. */
package com.ibm.ws.ast.st.enhanced.ear.internal.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

abstract class ConfigFile {
	final IFile file;

	ConfigFile(IFile file) {
		this.file = file;
	}

	/** The elements of that tag in the file; none when it does not exist yet. */
	List<Element> read(String tag) {
		List<Element> found = new ArrayList<Element>();
		if (file == null || !file.exists())
			return found;
		try (InputStream in = file.getContents(true)) {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++)
				found.add((Element) nodes.item(i));
		} catch (Exception e) {
			// an unreadable file counts as empty
		}
		return found;
	}

	abstract void fill(Document doc, Element root);

	void save(String rootTag) throws CoreException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(rootTag);
			doc.appendChild(root);
			fill(doc, root);
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			t.transform(new DOMSource(doc), new StreamResult(out));
			create(file.getParent());
			if (file.exists())
				file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, null);
			else
				file.create(new ByteArrayInputStream(out.toByteArray()), true, null);
		} catch (CoreException e) {
			throw e;
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ws.ast.st.core", e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	private static void create(IContainer folder) throws CoreException {
		if (folder instanceof IFolder && !folder.exists()) {
			create(folder.getParent());
			((IFolder) folder).create(true, true, null);
		}
	}
}
