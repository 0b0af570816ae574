/*
 * Base for the JAX-RS finders: it decides whether a type carries the REST Path annotation and
 * turns found model objects into display properties for the finder registry. Loading the class
 * runs a static block that creates one ClasspathContainerListener, which registers itself with
 * JavaCore. Subclasses supply the category id, the finder type and the type filter. The callback
 * given to setCallback is the registry handle that subclasses use to add, clear and remove
 * entries.
 */
package com.ibm.ast.ws.jaxrs.finder;

import com.ibm.ast.ws.jaxrs.model.JAXRSResourceMethod;
import com.ibm.ast.ws.jaxrs.model.JAXRSRootResource;
import com.ibm.ccl.ws.finder.core.IFinder;
import com.ibm.ccl.ws.finder.core.IWebServiceRegistryCallback;
import com.ibm.ccl.ws.finder.core.WSInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

@SuppressWarnings({"restriction"})
public abstract class AbstractFinder implements IFinder {
	
	static {
		// The local is discarded; the listener stays reachable through the JavaCore registration
		// made in its own constructor.
		@SuppressWarnings("unused")
		ClasspathContainerListener classpathContainerListener = new ClasspathContainerListener();
	}

	protected static enum FinderType {
		REST,
	}

	// Index 0 is the fully qualified name, matched for resolved names; index 1 is the simple name,
	// accepted only while a source name is still unresolved.
	private static final String[] WS_REST_ANNOTATIONS = {
		"javax.ws.rs.Path",
		"Path",
	};
	
	protected IWebServiceRegistryCallback callback;
	
	public void setCallback(IWebServiceRegistryCallback callback) {
		this.callback = callback;
	}
	
	// Builds a WSInfo carrying only the category, the finder class name and the id, which the
	// callback uses to identify an entry to clear or remove.
	protected WSInfo newEmptyWSInfo(String id) {
		return new WSInfo(getCategoryId(), getClass().getName(), id);
	}

	protected boolean isWSAnnotation(String name, boolean isResolved) {
		
		switch (getFinderType()) {
			case REST:
				if (name.equals(WS_REST_ANNOTATIONS[0]))
					return true;
				else if (!isResolved && name.equals(WS_REST_ANNOTATIONS[1]))
					return true;
				break;
		
		}
		return false;
	}

	// Resolves a simple annotation name in the type's context; each candidate from resolveType is
	// a package and simple-name pair, so {"javax.ws.rs", "Path"} becomes "javax.ws.rs.Path".
	// Returns the first candidate that matches, or null when none match, resolution yields nothing
	// or it throws.
	private String resolveWSAnnotation(IType type, String name) {
		final String [][] resolvedType;
		String [] typ;
		try {
			resolvedType = type.resolveType(name);
			if (resolvedType == null)
				return null;
			
			for (String [] typ1 : resolvedType){
				typ = typ1;
				final String resolvedName = typ[0] + "." + typ[1];
				
				if (isWSAnnotation(resolvedName, true))
					return resolvedName;
			}
		}
		catch (JavaModelException e) {
			return null;
		}

		return null;
	}

	protected List<String> findWSAnnotations(IType type) throws JavaModelException {
		List<String> matches = new ArrayList<String>();
		
		// Look for annotations on the type
		for (IAnnotation a1 : type.getAnnotations()){
			final IAnnotation a = a1;
			final String name = a.getElementName();
			
			// Binary types report annotation names already qualified, so they are matched
			// directly; source names are first matched loosely and then resolved.
			if (type.isBinary() && isWSAnnotation(name, true)){
				matches.add(name);
			} else if (!type.isBinary() && isWSAnnotation(name, false)){
				
				// Just got the name of the annotation, need to resolve it
				String resolvedType = resolveWSAnnotation(type, name);
				if (resolvedType != null)
					matches.add(resolvedType);
			}
		}
		
		return matches;
	}
		
	public void fillProperties(Object object, Map<String, String> properties) {
		if (object instanceof JAXRSRootResource) {
			FinderUtils.extractData((JAXRSRootResource)object, properties );
		} else if (object instanceof JAXRSResourceMethod) {
			FinderUtils.extractData((JAXRSResourceMethod)object, properties);
		}
		
	}

	protected abstract String getCategoryId();
	protected abstract FinderType getFinderType();
	protected abstract boolean isValidType(IType type);
	
	public void beginSave() {}
	public void endSave() {}
	

}
