/*
 * Finds JAX-RS root resources in Java source and records them, with their resource methods, in a
 * map keyed by qualified class name. collectRootResources walks every source folder and package of
 * the project and passes each compilation unit to collectRootResourcesFromICompilationUnit;
 * collect(IType, ...) enters at that same step for a single unit. For each type that passes
 * checkClassType, the unit is parsed once into an AST with bindings. processClass turns a class
 * carrying @Path, @Produces or @Consumes into a JAXRSRootResource. processMethods then walks
 * public methods up the superclass chain and through interfaces, attaching a JAXRSResourceMethod
 * and a WSInfo wrapper for each annotated method. A later resource with the same class name
 * replaces an earlier one in the map.
 */
package com.ibm.ast.ws.jaxrs.collector;

import com.ibm.ast.ws.jaxrs.model.JAXRSResourceMethod;
import com.ibm.ast.ws.jaxrs.model.JAXRSRootResource;
import com.ibm.ast.ws.jaxrs.model.RequestMethodDesignator;
import com.ibm.ccl.ws.finder.core.WSInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class JAXRSSourceServiceCollector extends JAXRSServiceCollector {

	public JAXRSSourceServiceCollector(String finderId) {
		super(finderId);
	}
	
	/**
	 * Checks the project again here because collect(IType, ...) reaches this method without
	 * passing through the base class collect.
	 */
	public void collectRootResourcesFromICompilationUnit(ICompilationUnit icu, Hashtable<String, JAXRSRootResource> rootResourceMap) {

		if (!isValidProject(icu.getResource().getProject())) {
			return;
		}			
		
		IType[] types = (IType[])null;
		CompilationUnit cu = null;
		
 		// getTypes returns the unit's top-level types; if it fails, the whole unit is skipped.
 		try {
 			types = icu.getTypes();	
 		} catch (JavaModelException e) {
 			return;
 		}
    			
 		for (IType type : types) {
 			if (checkClassType(type)) {
 	 			// Parsing resolves bindings, which costs time, so it runs at most once per unit
 	 			// and only when some type passes checkClassType.
 	 			if (cu == null) {
 	 				cu = parseForCompilationUnit(icu);
 	 			}
 	 			JAXRSRootResource resource = processCompilationUnit(cu, type);
 	 			if (resource != null) {
 	 				rootResourceMap.put(resource.getClassName(), resource);
 	 			}
 			} 
 		} // for
	}

	@Override
	protected void collectRootResources(IJavaProject javaProject, Hashtable<String, JAXRSRootResource> rootResourceMap) throws JavaModelException {
		
		// A failure here propagates to the base class collect, which abandons the project.
		// Failures inside the loop skip only the affected root or package.
		IPackageFragmentRoot[] pkgFragmentRoots = javaProject.getPackageFragmentRoots();		

		for (IPackageFragmentRoot pkgFragmentRoot : pkgFragmentRoots) {
			int kind;
			try {
				kind = pkgFragmentRoot.getKind();
			} catch (JavaModelException e) {
				continue;
			}
			
			// Only source folders are scanned, because the AST parser needs source; jar and
			// class-folder roots are skipped.
			if (kind != IPackageFragmentRoot.K_SOURCE) {
				continue;
			}
			
			IJavaElement[] javaElements;
			try {
				javaElements = pkgFragmentRoot.getChildren();
			} catch (JavaModelException e) {
				continue;
			}
			
			for (IJavaElement javaElement : javaElements) {
				// The children of a package fragment root are package fragments, so this cast
				// holds for every element.
				IPackageFragment pkgFragment = (IPackageFragment)javaElement;
				
				ICompilationUnit[] icus = (ICompilationUnit[])null;
				try {
					icus = pkgFragment.getCompilationUnits();
				} catch (JavaModelException e) {
					continue;
				}
				
				for (ICompilationUnit icu : icus) {
					collectRootResourcesFromICompilationUnit(icu, rootResourceMap);
				} // for 
			} // for 
		} // for 
	}

	/**
	 * Types read from class files have no compilation unit and yield nothing. Otherwise every type
	 * in the type's unit is collected, not just this one.
	 */
	public void collect(IType type, Hashtable<String, JAXRSRootResource> rootResourceMap) {
		ICompilationUnit icu = type.getCompilationUnit();
		
		if (icu == null) {
			return;
		}

		collectRootResourcesFromICompilationUnit(icu, rootResourceMap);		
	}

	private CompilationUnit parseForCompilationUnit(ICompilationUnit icu) {
		// Bindings are needed because processClass and processMethods read annotations, qualified
		// names and supertypes from bindings. createAST(null) runs without a progress monitor.
		ASTParser parser= ASTParser.newParser(AST.JLS3); 
		parser.setSource(icu);
		parser.setResolveBindings(true);
		return (CompilationUnit)parser.createAST(null);
	}

	private JAXRSRootResource processClass(ITypeBinding typeBinding, IJavaProject javaProject) {
		if (typeBinding == null) {
			return null;
		}
		JAXRSRootResource resource = null;
		
		IAnnotationBinding[] annotationBindings = typeBinding.getAnnotations();
		boolean isAtPathAnnotationAnalyzed = false;
		boolean isAtProducesAnnotationAnalyzed = false;
		boolean isAtConsumesAnnotationAnalyzed = false;
		
		for (IAnnotationBinding annotationBinding : annotationBindings) {
			if (isAtPathAnnotationAnalyzed && isAtProducesAnnotationAnalyzed && isAtConsumesAnnotationAnalyzed ) {
				break;
			}
			
			// Unresolved annotations produce null bindings or annotation types and are skipped,
			// not treated as errors.
			if (annotationBinding == null) {
				continue;
			}
			
			//Need to check if this annotation is Path, Produces or Consumes
			ITypeBinding annTypeBinding = annotationBinding.getAnnotationType();
			if (annTypeBinding == null) {
				continue;
			}
			String annotationTypeName = annTypeBinding.getQualifiedName();					
			if (!isAtPathAnnotationAnalyzed && isPathAnnotation(annotationTypeName)) {
				if (resource == null) {
					resource = new JAXRSRootResource();
					resource.setClassName(typeBinding.getQualifiedName());
					resource.setProject(typeBinding.getJavaElement().getJavaProject().getProject());
				}
				
				//Now, iterate through the member-value pairs to determine which one is relevant
				IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
				for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
					if (processPathAnnotation(resource,memberValuePair.getName(), memberValuePair.getValue())) {
						break;
					}
				} // for
				isAtPathAnnotationAnalyzed = true;
			}
			
			if (!isAtProducesAnnotationAnalyzed && isProducesAnnotation(annotationTypeName)) {
				if (resource == null) {
					resource = new JAXRSRootResource();
					resource.setClassName(typeBinding.getQualifiedName());
					resource.setProject(typeBinding.getJavaElement().getJavaProject().getProject());
				}
				
				//Now, iterate through the member-value pairs to determine which one is relevant				
				IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
				for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
					if (processProducesAnnotation(resource, memberValuePair.getName(), memberValuePair.getValue())) {
						break;
					}
				} // for
				isAtProducesAnnotationAnalyzed = true;
			}
			
			if (!isAtConsumesAnnotationAnalyzed && isConsumesAnnotation(annotationTypeName)) {
				if (resource == null) {
					resource = new JAXRSRootResource();
					resource.setClassName(typeBinding.getQualifiedName());
					resource.setProject(typeBinding.getJavaElement().getJavaProject().getProject());
				}
				
				//Now, iterate through the member-value pairs to determine which one is relevant				
				IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
				for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
					if (processConsumesAnnotation(resource, memberValuePair.getName(), memberValuePair.getValue())) {
						break;
					}
				} // for
				isAtConsumesAnnotationAnalyzed = true;
			}
		} // for
		
		if (resource != null) {
			processMethods(resource, typeBinding);
		}
		
		return resource;
	}

	/**
	 * Matches the IType to its AST declaration by simple name among the unit's top-level
	 * declarations. Enum and annotation declarations are not TypeDeclaration nodes, so for them
	 * this returns null.
	 */
	private JAXRSRootResource processCompilationUnit(CompilationUnit cu, IType type) {
		List cuTypes = cu.types();
		for (Object cuTypeObject : cuTypes) {
			if (cuTypeObject instanceof TypeDeclaration) {
				TypeDeclaration typeDecl = (TypeDeclaration)cuTypeObject;
				if (typeDecl.getName().getIdentifier().equals(type.getElementName())) {
					return processClass(typeDecl.resolveBinding(), type.getJavaProject());
				}
			}
		} // for
		return null;
	}
	
	/**
	 * Uses qualified names throughout. For example, a method String find(int id) gives
	 * getSignature() "find (int)" and display signature "java.lang.String find (int)".
	 */
	private MethodSignature createMethodSignature(IMethodBinding methodBinding) {
		String methodName = methodBinding.getName();
		ITypeBinding returnType = methodBinding.getReturnType();
		ITypeBinding[] parameterTypes = methodBinding.getParameterTypes();
		
		MethodSignature info = new MethodSignature();
		info.setMethodName(methodName);
		info.setReturnTypeName(returnType.getQualifiedName());
		for (ITypeBinding parameterType : parameterTypes) {
			info.addParameterTypeName(parameterType.getQualifiedName());
		} // for
		
		return info;
	}

	/**
	 * Recursion ends at a null binding or at java.lang.Object. Subclasses are visited before their
	 * superclasses and interfaces, so the first annotated declaration found for a signature is the
	 * one kept.
	 */
	private void processMethods(JAXRSRootResource resource, ITypeBinding typeBinding) {
		if (typeBinding == null || CLASS_JAVA_LANG_OBJECT.equals(typeBinding.getQualifiedName())) {
			return;
		}
		
		IMethodBinding[] methodBindings = typeBinding.getDeclaredMethods();
		
		for (IMethodBinding methodBinding : methodBindings) {
			if (methodBinding.isConstructor()) {
				continue;
			}
			
			int flags = methodBinding.getModifiers();
			
			if (!Modifier.isPublic(flags)) {
				continue;
			}
			
			MethodSignature methodSignature = createMethodSignature(methodBinding);
			String methodSignatureString = methodSignature.getSignature();
			// The key omits the return type. An override that was already added from a subclass
			// therefore blocks the inherited declaration. An unannotated override is never added,
			// so the superclass's annotated version is still picked up.
			if (resource.getJAXRSResourceMethod(methodSignatureString) != null) {
				continue;
			}
			
			IAnnotationBinding[] annotationBindings = methodBinding.getAnnotations();
			
			boolean isRequestMethodDesignatorAnnotationAnalyzed = false;
			boolean isPathAnnotationAnalyzed = false;
			boolean isProducesAnnotationAnalyzed = false;
			boolean isConsumesAnnotationAnalyzed = false;
			
			JAXRSResourceMethod resourceMethod = null;
			
			for (IAnnotationBinding annotationBinding : annotationBindings) {
				if (isRequestMethodDesignatorAnnotationAnalyzed && isPathAnnotationAnalyzed && isProducesAnnotationAnalyzed && isConsumesAnnotationAnalyzed) {
					break;
				}
				
				if (annotationBinding == null) {
					continue;
				}
				
				//Need to check if this annotation is a request method designator, Path, Produces or Consumes
				ITypeBinding annTypeBinding = annotationBinding.getAnnotationType();
				if (annTypeBinding == null) {
					continue;
				}
				
				String annotationTypeName = annTypeBinding.getQualifiedName();
				
				// Unlike the branches below, this one has no continue, so the same annotation is
				// then also tested against @Path, @Produces and @Consumes. It can match none of
				// them, since those names are not request method designators.
				if (!isRequestMethodDesignatorAnnotationAnalyzed) {
					RequestMethodDesignator requestMethodDesignator = computeRequestMethodDesignator(annotationTypeName);
					if (requestMethodDesignator != null) {
						if (resourceMethod == null) {
							resourceMethod = new JAXRSResourceMethod();
							resourceMethod.setMethodSignature(methodSignatureString);
							resourceMethod.setProject(typeBinding.getJavaElement().getJavaProject().getProject());
						}
						resourceMethod.setRequestMethodDesignator(requestMethodDesignator);
					
						isRequestMethodDesignatorAnnotationAnalyzed = true;
					} 
				}
				
				if (!isPathAnnotationAnalyzed && isPathAnnotation(annotationTypeName)) {
					if (resourceMethod == null) {
						resourceMethod = new JAXRSResourceMethod();
						resourceMethod.setMethodSignature(methodSignatureString);
						resourceMethod.setProject(typeBinding.getJavaElement().getJavaProject().getProject());
					}

					//Now, iterate through the member-value pairs to determine which one is relevant
					IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();

					for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
						if (processPathAnnotation(resourceMethod, memberValuePair.getName(), memberValuePair.getValue())) {
							break;
						}
					} // for
					
					isPathAnnotationAnalyzed = true;
					continue;
				}
				
				if (!isProducesAnnotationAnalyzed && isProducesAnnotation(annotationTypeName)) {
					if (resourceMethod == null) {
						resourceMethod = new JAXRSResourceMethod();
						resourceMethod.setMethodSignature(methodSignatureString);
						resourceMethod.setProject(typeBinding.getJavaElement().getJavaProject().getProject());
					}

					//Now, iterate through the member-value pairs to determine which one is relevant				
					IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
					for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
						if (processProducesAnnotation(resourceMethod, memberValuePair.getName(), memberValuePair.getValue())) {
							break;
						}
					}
					
					isProducesAnnotationAnalyzed = true;
					continue;
				}
				
				if (!isConsumesAnnotationAnalyzed && isConsumesAnnotation(annotationTypeName)) {
					if (resourceMethod == null) {
						resourceMethod = new JAXRSResourceMethod();
						resourceMethod.setMethodSignature(methodSignatureString);
						resourceMethod.setProject(typeBinding.getJavaElement().getJavaProject().getProject());
					}

					//Now, iterate through the member-value pairs to determine which one is relevant				
					IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
					for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
						if (processConsumesAnnotation(resourceMethod, memberValuePair.getName(), memberValuePair.getValue())) {
							break;
						}
					}
					
					isConsumesAnnotationAnalyzed = true;
					continue;
				}
			} // for
			
			// A public method becomes a resource method only if at least one of the four
			// annotation kinds was found on it.
			if (resourceMethod != null) {
				resource.addJAXRSResourceMethod(resourceMethod);
				Map<String, String> properties = new Hashtable<String, String>();
				// The resource path is the workspace path of the method's file (or, for a binary
				// method, the path of its archive or folder) followed by the method's @Path value,
				// with no separator in between.
				IJavaElement methodElement = methodBinding.getJavaElement();
				properties.put("_resource_path_", new StringBuilder((methodElement.getResource() != null ? methodElement.getResource().getFullPath() : methodElement.getPath()).toString()).append(resourceMethod.getPathValue()).toString()); //$NON-NLS-1$
				properties.put("_wsinfo_icon_plugin_id_", "com.ibm.ast.ws.jaxrs.common"); //$NON-NLS-1$ //$NON-NLS-2$
				// The WSInfo is identified by the method element's handle identifier and carries
				// resourceMethod as its payload. Marking it a service child and adding it to the
				// resource nests it under the root resource's entry.
				WSInfo wsInfo = new WSInfo("jaxrs.resource", getFinderId(), methodBinding.getJavaElement().getHandleIdentifier(),
						methodBinding.getJavaElement().getJavaProject().getProject(), properties, resourceMethod);
				wsInfo.setIsServiceChild(true);
				resource.addWrapper(wsInfo);				
			}
		} // for
	
		// The superclass chain is followed only for classes. Every direct interface is then
		// walked, so annotations declared on interface methods are found for signatures not yet
		// recorded.
		if (!typeBinding.isInterface()) {
			processMethods(resource, typeBinding.getSuperclass());
		}
		
		ITypeBinding[] superInterfaces = typeBinding.getInterfaces();
		for (ITypeBinding superInterface : superInterfaces) {
			processMethods(resource, superInterface);
		}
	}
}
