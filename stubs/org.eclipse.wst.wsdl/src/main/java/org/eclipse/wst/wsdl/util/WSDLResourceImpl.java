/* Stand-in for the WTP WSDL model: a WSDL document in a resource set. Loading reads it with WSDL4J (soap12
   elements stay unknown elements); each wsdl:import is loaded as a resource of the same set, its location
   resolved by the set's WSDLModelLocator when it has one. */
package org.eclipse.wst.wsdl.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Port;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.UnknownExtensionDeserializer;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.internal.impl.DefinitionImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSDLResourceImpl extends ResourceImpl {
	private static final String SOAP12_NS = "http://schemas.xmlsoap.org/wsdl/soap12/"; //$NON-NLS-1$

	public WSDLResourceImpl(URI uri) {
		super(uri);
	}

	public Definition getDefinition() {
		return getContents().isEmpty() ? null : (Definition) getContents().get(0);
	}

	@Override
	protected void doLoad(InputStream in, Map<?, ?> options) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document document = f.newDocumentBuilder().parse(in, getURI().toString());
			WSDLFactory factory = WSDLFactory.newInstance();
			WSDLReader reader = factory.newWSDLReader();
			reader.setFeature("javax.wsdl.verbose", false); //$NON-NLS-1$
			reader.setFeature("javax.wsdl.importDocuments", false); //$NON-NLS-1$
			ExtensionRegistry registry = factory.newPopulatedExtensionRegistry();
			for (Class<?> parent : new Class<?>[] { javax.wsdl.Binding.class, BindingOperation.class, BindingInput.class,
					BindingOutput.class, BindingFault.class, Port.class })
				for (String name : new String[] { "binding", "operation", "body", "header", "fault", "address" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					registry.registerDeserializer(parent, new QName(SOAP12_NS, name), new UnknownExtensionDeserializer());
			reader.setExtensionRegistry(registry);
			DefinitionImpl definition = new DefinitionImpl(reader.readWSDL(getURI().toString(), document),
					document.getDocumentElement());
			getContents().add(definition);
			for (Element imp : definition.getImportElements()) {
				String ns = imp.getAttribute("namespace"); //$NON-NLS-1$
				String location = imp.getAttribute("location"); //$NON-NLS-1$
				definition.addImport(ns, location, loadImport(ns, location));
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	private Definition loadImport(String namespace, String location) {
		ResourceSet set = getResourceSet();
		if (set == null || location.length() == 0)
			return null;
		WSDLModelLocator locator = (WSDLModelLocator) EcoreUtil.getRegisteredAdapter(this, WSDLModelLocator.class);
		String resolved = locator == null ? null : locator.resolveURI(getURI().toString(), namespace, location);
		URI uri = resolved != null ? URI.createURI(resolved) : URI.createURI(location).resolve(getURI());
		Resource r = set.getResource(uri, false);
		if (r == null) {
			r = new WSDLResourceImpl(uri);
			set.getResources().add(r);
			try {
				r.load(set.getLoadOptions());
			} catch (IOException e) {
				getErrors().add(new Diagnostic(e.getMessage(), uri.toString()));
				return null;
			}
		}
		return r instanceof WSDLResourceImpl ? ((WSDLResourceImpl) r).getDefinition() : null;
	}

	private static class Diagnostic implements Resource.Diagnostic {
		private final String message;
		private final String location;

		Diagnostic(String message, String location) {
			this.message = message;
			this.location = location;
		}

		public String getMessage() {
			return message;
		}

		public String getLocation() {
			return location;
		}

		public int getLine() {
			return 0;
		}

		public int getColumn() {
			return 0;
		}
	}
}
