/* Stand-in for the WTP registry manager: keeps each registry and taxonomy as an XML file in a folder. */
package org.eclipse.wst.ws.internal.registry;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.ws.internal.model.v10.registry.Name;
import org.eclipse.wst.ws.internal.model.v10.taxonomy.Category;
import org.eclipse.wst.ws.internal.model.v10.taxonomy.Taxonomy;
import org.eclipse.wst.ws.internal.model.v10.uddiregistry.UDDIRegistry;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class RegistryManager implements IRegistryManager {
	private final File folder;

	RegistryManager(File folder) {
		this.folder = folder;
	}

	private File file(String kind, String id) {
		return new File(folder, kind + "/" + id.replaceAll("[^\\w.-]", "_") + ".xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public String getRegistryURI(String id) {
		return file("registries", id).toURI().toString(); //$NON-NLS-1$
	}

	public String saveRegistry(UDDIRegistry registry) throws CoreException {
		Document doc = newDocument();
		Element root = add(doc, doc, "registry", "id", registry.getId(), "discoveryURL", registry.getDiscoveryURL(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"publicationURL", registry.getPublicationURL()); //$NON-NLS-1$
		for (Name name : registry.getName())
			add(doc, root, "name", "value", name.getValue()); //$NON-NLS-1$ //$NON-NLS-2$
		if (registry.getTaxonomies() != null)
			for (Taxonomy t : registry.getTaxonomies().getTaxonomy())
				add(doc, root, "taxonomy", "id", t.getId(), "ref", t.getRef()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		File file = file("registries", registry.getId()); //$NON-NLS-1$
		write(doc, file);
		return file.toURI().toString();
	}

	public Taxonomy saveTaxonomy(Taxonomy taxonomy) throws CoreException {
		Document doc = newDocument();
		Element root = add(doc, doc, "taxonomy", "id", taxonomy.getId(), "name", taxonomy.getName(), "tmodelKey", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				taxonomy.getTmodelKey());
		addCategories(doc, root, taxonomy.getCategory());
		File file = file("taxonomies", taxonomy.getId()); //$NON-NLS-1$
		write(doc, file);
		Taxonomy ref = new Taxonomy();
		ref.setId(taxonomy.getId());
		ref.setRef(file.toURI().toString());
		return ref;
	}

	private void addCategories(Document doc, Element parent, List<Category> categories) {
		for (Category c : categories)
			addCategories(doc, add(doc, parent, "category", "code", c.getCode(), "name", c.getName()), c.getCategory()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void removeRegistry(String uri) throws CoreException {
		File file = new File(java.net.URI.create(uri));
		if (file.exists() && !file.delete())
			throw new CoreException(new Status(IStatus.ERROR, RegistryService.ID, "Cannot delete " + file)); //$NON-NLS-1$
	}

	private static Element add(Document doc, org.w3c.dom.Node parent, String tag, String... attributes) {
		Element e = doc.createElement(tag);
		for (int i = 0; i < attributes.length; i += 2)
			if (attributes[i + 1] != null)
				e.setAttribute(attributes[i], attributes[i + 1]);
		parent.appendChild(e);
		return e;
	}

	private static Document newDocument() throws CoreException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, RegistryService.ID, e.getMessage(), e));
		}
	}

	private static void write(Document doc, File file) throws CoreException {
		try {
			file.getParentFile().mkdirs();
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			t.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, RegistryService.ID, e.getMessage(), e));
		}
	}
}
