/*
 * Provides the shared checks and annotation handling that concrete collectors use to find JAX-RS
 * root resources in a workspace project. collect() runs only for open dynamic web projects, wraps
 * the project as a Java project and hands it to the subclass's collectRootResources, which fills
 * the caller's map. Subclasses call checkClassType to screen candidate classes. They then use the
 * is...Annotation tests and computeRequestMethodDesignator to classify annotation type names. The
 * process...Annotation helpers copy the "value" attribute of @Path, @Produces or @Consumes onto a
 * model resource.
 */
package com.ibm.ast.ws.jaxrs.collector;

import com.ibm.ast.ws.jaxrs.model.AbstractJAXRSResource;
import com.ibm.ast.ws.jaxrs.model.JAXRSRootResource;
import com.ibm.ast.ws.jaxrs.model.RequestMethodDesignator;

import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;

/**
 * Base class for collector implementations.
 */
@SuppressWarnings({"restriction", "unchecked"})
public abstract class JAXRSServiceCollector {

	//The javax.ws.rs.Path annotation
	protected final String ANN_JAVAX_WS_RS_PATH = "javax.ws.rs.Path";
	
	protected final String ANN_JAVAX_WS_RS_CONSUMES = "javax.ws.rs.Consumes";
	
	protected final String ANN_JAVAX_WS_RS_PRODUCES = "javax.ws.rs.Produces";
	
	// A very common annotation attribute
	protected final String ANN_ATTR_VALUE = "value";
	
	// java.lang.Object
	protected final String CLASS_JAVA_LANG_OBJECT = "java.lang.Object";
	
	// Identifier handed to every WSInfo a subclass builds, through getFinderId.
	protected String finderId;

	JAXRSServiceCollector(String finderId) {
		super();
		this.finderId = finderId;
	}
	
	public String getFinderId() {
		return finderId;
	}

	// Both conditions must hold; a closed project or one that is not a dynamic web project yields
	// no resources.
	protected boolean isValidProject(IProject project) {
		if (project.isOpen() && JavaEEProjectUtilities.isDynamicWebProject(project)) {
			return true;
		}
		return false;
	}

	// Subclasses add each root resource found to rootResourceMap; the shown subclass keys the map
	// by qualified class name.
	protected abstract void collectRootResources(IJavaProject javaProject, Hashtable<String, JAXRSRootResource> rootResourceMap) throws JavaModelException;
		
	public void collect (IProject project, Hashtable<String, JAXRSRootResource> rootResourceMap) {
		if (isValidProject(project)) {
			IJavaProject javaProject = JavaCore.create(project);
			try {
				collectRootResources(javaProject, rootResourceMap);
			} catch (JavaModelException e) {
				// A JavaModelException from the subclass ends collection for this project without
				// being reported. Entries already put into the map stay there.
				;
			}
		}
	}
	
	protected boolean isPathAnnotation(String annotationTypeName) {
		return (ANN_JAVAX_WS_RS_PATH.equals(annotationTypeName));
	}
	
	protected boolean isProducesAnnotation(String annotationTypeName) {
		return (ANN_JAVAX_WS_RS_PRODUCES.equals(annotationTypeName));
	}
	
	protected boolean isConsumesAnnotation(String annotationTypeName) {
		return (ANN_JAVAX_WS_RS_CONSUMES.equals(annotationTypeName));
	}
	
	// Returns the first RequestMethodDesignator constant whose annotation value equals the
	// qualified annotation name, or null when the annotation is not a request method designator.
	protected RequestMethodDesignator computeRequestMethodDesignator(String annotationTypeName) {
		RequestMethodDesignator[] rmds = RequestMethodDesignator.values();
		for (RequestMethodDesignator rmd : rmds) {
			if (rmd.getAnnotationValue().equals(annotationTypeName)) {
				return rmd;
			}
		}
		return null;
	}
	
	// Only a "value" attribute holding a String is copied. The true result tells the caller to
	// stop scanning the remaining member-value pairs.
	protected boolean processPathAnnotation(AbstractJAXRSResource resource, String attrName, Object attrValue) {
		boolean annotationSpecified = false;
		if (ANN_ATTR_VALUE.equals(attrName) && attrValue instanceof String) {
			annotationSpecified = true;
			resource.setPathAnnotationValue((String)attrValue);
		}		
		return annotationSpecified;
	}
	
	// The stored value is always an array: a multi-valued attribute is stored as given, and a
	// single String such as "text/plain" becomes {"text/plain"}. Any other value type is ignored
	// and returns false.
	protected boolean processProducesAnnotation(AbstractJAXRSResource resource, String attrName, Object attrValue) {
		boolean annotationSpecified = false;
		if (ANN_ATTR_VALUE.equals(attrName)) {
			if (attrValue instanceof Object[]) {
				annotationSpecified = true;
				Object[] values = (Object[])attrValue;
				resource.setProducesAnnotationValue(values);				
			} else if (attrValue instanceof String) {
				annotationSpecified = true;
				resource.setProducesAnnotationValue(new Object[]{attrValue});				
			}
		}
		return annotationSpecified;
	}
	
	// Same normalisation as processProducesAnnotation, applied to the consumes value.
	protected boolean processConsumesAnnotation(AbstractJAXRSResource resource, String attrName, Object attrValue) {
		boolean annotationSpecified = false;
		if (ANN_ATTR_VALUE.equals(attrName)) {
			if (attrValue instanceof Object[]) {
				annotationSpecified = true;
				Object[] values = (Object[])attrValue;
				resource.setConsumesAnnotationValue(values);				
			} else if (attrValue instanceof String) {
				annotationSpecified = true;
				resource.setConsumesAnnotationValue(new Object[]{attrValue});				
			}
		}
		return annotationSpecified;
	}
	
	/**
	 * Checks whether the type can be a root resource. The checked requirements are:
	 * 1) The class must not be declared abstract.
	 * 2) The class must be a top level class, not a nested or anonymous class.
	 * 3) The class must not be an interface.
	 * 4) The class must have a public constructor or no explicit constructors.
	 */
	protected boolean checkClassType(IType type) {
		// Any JavaModelException while reading the type's kind or flags rejects the type.
		int flags = 0; 
		try {
			flags = type.getFlags();
			
			// Requirements 1, 2 and 3
			if (type.isInterface() || type.isMember() || type.isAnonymous() || Flags.isAbstract(flags)) {
				return false;
			}
		} catch (JavaModelException e) {
			return false;
		}
		
 		// Requirement 4
		boolean hasCtor = false;
		boolean hasRequiredCtor = false;
		IMethod[] methods = (IMethod[])null;
 		try {
 			methods = type.getMethods();	
 		} catch (JavaModelException e) {
 			return false;
 		}
 		
 		// Stops at the first public constructor. A constructor whose flags cannot be read is still
 		// counted as present but is never treated as public.
 		for (IMethod method: methods) {
 			try {
 				if (method.isConstructor()) {
 					hasCtor = true;
 					int methodFlags = method.getFlags();
 					if (Flags.isPublic(methodFlags)) {
 						hasRequiredCtor = true;
 						break;
 					}
 				}
 			} catch (JavaModelException e) {
 				;
 			}
 		} // for
 		
 		// A class with no declared constructor has only the implicit default constructor, so it
 		// passes requirement 4.
 		if (!hasCtor) {
 			// default constructor
 			return true;
 		}
 		
 		if (!hasRequiredCtor) {
 			// no public constructor
 			return false;
 		}
 		
 		// has a public constructor
 		return true;
	}
	
}
