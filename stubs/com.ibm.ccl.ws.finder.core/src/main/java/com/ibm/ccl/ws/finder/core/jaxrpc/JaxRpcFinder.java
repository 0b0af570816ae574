/* Stand-in for the Services view model: finds the JAX-RPC services and clients of the workspace in the
   deployment descriptors, an entry per element (webservice-description, service-ref) that names a
   jaxrpc-mapping-file, labelled with the element's name. */
package com.ibm.ccl.ws.finder.core.jaxrpc;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.IFinder;
import com.ibm.ccl.ws.finder.core.IWebServiceRegistryCallback;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ccl.ws.finder.core.observer.IResourceChangeObserver;

public abstract class JaxRpcFinder implements IFinder, IResourceChangeObserver {
	private final String category;
	private final List<String> files;
	private final String element;
	private final String nameElement;
	private IWebServiceRegistryCallback callback;

	JaxRpcFinder(String category, String element, String nameElement, String... files) {
		this.category = category;
		this.element = element;
		this.nameElement = nameElement;
		this.files = Arrays.asList(files);
	}

	/** jaxrpc.service: the webservice-description elements of webservices.xml. */
	public static class Service extends JaxRpcFinder {
		public Service() {
			super("jaxrpc.service", "webservice-description", "webservice-description-name", "webservices.xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	/** jaxrpc.client: the service-ref elements of the module descriptors. */
	public static class Client extends JaxRpcFinder {
		public Client() {
			super("jaxrpc.client", "service-ref", "service-ref-name", "ejb-jar.xml", "web.xml", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					"application-client.xml", "webservicesclient.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void setCallback(IWebServiceRegistryCallback callback) {
		this.callback = callback;
	}

	/** The entries of a descriptor are found again whenever it changes; their ids are "path#name". */
	public void resourceChanged(IResource resource, int kind) {
		if (!files.contains(resource.getName()))
			return;
		final String prefix = resource.getFullPath() + "#"; //$NON-NLS-1$
		for (WSInfo info : FinderCore.getWebServiceRegistry().getWebServices(category, i -> i.getId().startsWith(prefix)))
			callback.remove(info);
		if (kind == IResourceDelta.REMOVED)
			return;
		try (InputStream in = ((IFile) resource).getContents(true)) {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// the DTDs of J2EE 1.3 descriptors are not fetched
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader(""))); //$NON-NLS-1$
			NodeList elements = builder.parse(in).getElementsByTagName(element);
			for (int i = 0; i < elements.getLength(); i++) {
				Element e = (Element) elements.item(i);
				NodeList names = e.getElementsByTagName(nameElement);
				if (e.getElementsByTagName("jaxrpc-mapping-file").getLength() == 0 || names.getLength() == 0) //$NON-NLS-1$
					continue;
				String name = names.item(0).getTextContent().trim();
				Map<String, String> properties = new Hashtable<String, String>();
				properties.put("_wsinfo_label_", name); //$NON-NLS-1$
				callback.add(new WSInfo(category, getClass().getName(), prefix + name, resource.getProject(), properties));
			}
		} catch (Exception e) {
			// an unreadable descriptor holds no entries
		}
	}

	/** The descriptor that holds the entry. */
	public Object getWebServiceObject(WSInfo info, IProgressMonitor monitor) {
		return info.getProject().getWorkspace().getRoot().findMember(info.getId().substring(0, info.getId().indexOf('#')));
	}

	public void fillProperties(Object webServiceObject, Map<String, String> properties) {
		// the label is fixed when the entry is found
	}

	public boolean exists(WSInfo info, boolean remove) {
		boolean exists = getWebServiceObject(info, null) != null;
		if (!exists && remove)
			callback.remove(info);
		return exists;
	}

	public void beginSave() {
	}

	public void endSave() {
	}
}
