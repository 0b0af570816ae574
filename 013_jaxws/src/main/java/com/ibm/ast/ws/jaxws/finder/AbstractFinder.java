package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.collector.WasServiceDataWsdlLocator;
import com.ibm.ccl.ws.finder.core.IFinder;
import com.ibm.ccl.ws.finder.core.IWebServiceRegistryCallback;
import com.ibm.ccl.ws.finder.core.WSInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Base of the JAX-WS finders of the Services view: the annotations that mark their types, the
 * registry callback, and the properties of services and clients.
 */
public abstract class AbstractFinder implements IFinder, IJaxWsFinderConstants {

	protected static enum FinderType {
		SERVICE, SEI, CLIENT
	}

	/**
	 * A service has either annotation, an SEI only WebService, a client only WebServiceClient.
	 */
	private static final String[] SERVICE_ANNOTATIONS = { "javax.jws.WebService", "javax.xml.ws.WebServiceProvider" }; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String[] SEI_ANNOTATIONS = { "javax.jws.WebService" }; //$NON-NLS-1$
	private static final String[] CLIENT_ANNOTATIONS = { "javax.xml.ws.WebServiceClient" }; //$NON-NLS-1$

	protected IWebServiceRegistryCallback callback;

	public void setCallback(IWebServiceRegistryCallback callback) {
		this.callback = callback;
	}

	protected WSInfo newEmptyWSInfo(String id) {
		return new WSInfo(getCategoryId(), getClass().getName(), id);
	}

	/**
	 * Whether the annotation name marks this finder's types: the qualified name, or, when the name
	 * is not resolved, the simple name too.
	 */
	protected boolean isWSAnnotation(String name, boolean isResolved) {
		// Any finder type but SERVICE or SEI uses the client names.
		String[] names = getFinderType() == FinderType.SERVICE ? SERVICE_ANNOTATIONS
				: getFinderType() == FinderType.SEI ? SEI_ANNOTATIONS : CLIENT_ANNOTATIONS;
		for (String n : names) {
			// An unresolved name also matches on the simple name, so WebService matches
			// javax.jws.WebService; resolveWSAnnotation then checks it.
			if (n.equals(name) || (!isResolved && n.substring(n.lastIndexOf('.') + 1).equals(name)))
				return true;
		}
		return false;
	}

	private String resolveWSAnnotation(IType type, String name) {
		try {
			String[][] resolved = type.resolveType(name);
			if (resolved != null) {
				for (String[] r : resolved) {
					// resolveType gives package and simple name pairs, such as javax.jws and
					// WebService.
					String qualified = r[0] + "." + r[1]; //$NON-NLS-1$
					// The first pair that names a marking annotation wins; null when none does or
					// the name cannot be resolved.
					if (isWSAnnotation(qualified, true))
						return qualified;
				}
			}
		} catch (JavaModelException e) {
			// unresolvable
		}
		return null;
	}

	/** The qualified names of the type's annotations that mark this finder's types. */
	protected List<String> findWSAnnotations(IType type) throws JavaModelException {
		List<String> matches = new ArrayList<String>();
		for (IAnnotation a : type.getAnnotations()) {
			String name = a.getElementName();
			// Binary types are matched directly on the annotation name, while source types may use
			// simple names and are resolved against their imports.
			if (type.isBinary() && isWSAnnotation(name, true)) {
				matches.add(name);
			} else if (!type.isBinary() && isWSAnnotation(name, false)) {
				String resolved = resolveWSAnnotation(type, name);
				if (resolved != null)
					matches.add(resolved);
			}
		}
		return matches;
	}

	public void fillProperties(Object object, Map<String, String> properties) {
		if (object instanceof ServiceData) {
			ServiceData data = (ServiceData) object;
			// A client without a name is labelled with its class name.
			put(properties, "_wsinfo_label_", data.getServiceName()); //$NON-NLS-1$
			put(properties, PROP_FQ_CLASS_NAME, data.getFullyQualifiedClassName());
			put(properties, PROP_SERVICE_NAME, data.getServiceName());
			put(properties, PROP_SEI, data.getEndpointInterface());
			put(properties, PROP_WSDL_LOCATION, data.getWsdlLocation());
			put(properties, PROP_DD_URI, data.getDDURI());
			put(properties, PROP_IS_SOAP12, String.valueOf(data.isSoap12Binding()));
			put(properties, PROP_IS_MTOM, String.valueOf(data.isMTOMBinding()));
		} else if (object instanceof ClientData) {
			ClientData data = (ClientData) object;
			put(properties, "_wsinfo_label_", data.getName() != null ? data.getName() : data.getFullyQualifiedClassName()); //$NON-NLS-1$
			put(properties, PROP_FQ_CLASS_NAME, data.getFullyQualifiedClassName());
			put(properties, PROP_SERVICE_NAME, data.getName());
			put(properties, PROP_WSDL_LOCATION, data.getWsdlLocation());
			// a portable client names a WSDL file of its module, as a relative path or a file: URL of one
			IFile wsdl = data.getWsdlLocation() == null ? null
					: WasServiceDataWsdlLocator.getWsdlFile(data.getProject(), data.getWsdlLocation().replaceFirst("^file:/+", "")); //$NON-NLS-1$ //$NON-NLS-2$
			put(properties, PROP_PORTABLE_WSDL, wsdl == null ? null : wsdl.getFullPath().toString());
		}
	}

	private static void put(Map<String, String> properties, String key, String value) {
		// A null value is left out, so a missing property shows as an absent key, never as a null
		// value.
		if (value != null)
			properties.put(key, value);
	}

	public void beginSave() {
	}

	public void endSave() {
	}

	protected abstract String getCategoryId();

	protected abstract FinderType getFinderType();

	protected abstract boolean isValidType(IType type);
}
