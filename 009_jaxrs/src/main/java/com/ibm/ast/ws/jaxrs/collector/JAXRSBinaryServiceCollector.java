package com.ibm.ast.ws.jaxrs.collector;

import com.ibm.ast.ws.jaxrs.model.JAXRSResourceMethod;
import com.ibm.ast.ws.jaxrs.model.JAXRSRootResource;
import com.ibm.ast.ws.jaxrs.model.RequestMethodDesignator;

import java.util.Hashtable;

import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.util.IAnnotation;
import org.eclipse.jdt.core.util.IAnnotationComponent;
import org.eclipse.jdt.core.util.IAnnotationComponentValue;
import org.eclipse.jdt.core.util.IClassFileAttribute;
import org.eclipse.jdt.core.util.IClassFileReader;
import org.eclipse.jdt.core.util.IMethodInfo;
import org.eclipse.jdt.core.util.IRuntimeVisibleAnnotationsAttribute;
import org.eclipse.jst.j2ee.internal.common.classpath.J2EEComponentClasspathContainer;
import org.eclipse.jst.j2ee.internal.web.classpath.WebAppLibrariesContainer;

public class JAXRSBinaryServiceCollector extends JAXRSServiceCollector {
	
	public JAXRSBinaryServiceCollector(String finderId) {
		super(finderId);
	}
	
	/**
	 * Collects the JAXRSRootResource objects found in the binary classes of
	 * the given package fragment root into the rootResourceMap map.
	 * 
	 * @param javaProject
	 *            The project.
	 * @param binPkgFragmentRoot
	 *            A binary package fragment root.
	 * @param rootResourceMap
	 *            Map of root resources.
	 */
	public void collectRootResourcesFromBinaryPkgFragmentRoot(IJavaProject javaProject, IPackageFragmentRoot binPkgFragmentRoot, Hashtable<String, JAXRSRootResource> rootResourceMap) {
		// Projects that fail isValidProject are left out, and the map is not changed.
		if (!isValidProject(javaProject.getProject())) {
			return;
		}	
		processBinaryClasses(javaProject, binPkgFragmentRoot, rootResourceMap);
	}
	
	@Override
	protected void collectRootResources(IJavaProject javaProject, Hashtable<String, JAXRSRootResource> rootResourceMap)
	throws JavaModelException
	{		
		// Get the classpath entries for the project.
		IClasspathEntry[] entries = javaProject.getRawClasspath();
		// Iterate over the classpath entries, looking for library containers.
		for (IClasspathEntry entry : entries) {
			// If this is a classpath variable, resolve it to a classpath container entry.
			int entryKind = entry.getEntryKind();
			// A classpath variable is resolved first so that the switch below sees the kind of the
			// entry it stands for.
			if (entryKind == IClasspathEntry.CPE_VARIABLE) {
				entry = JavaCore.getResolvedClasspathEntry(entry);
				if (entry == null) {
					continue;
				}
				entryKind = entry.getEntryKind();
			}
			// Process each classpath container entry.
			switch (entryKind) {
			case IClasspathEntry.CPE_CONTAINER:
				// Get the corresponding IClasspathContainer object.
				IClasspathContainer container = null;
				try {
					// If the container cannot be obtained, container stays null and the entry is
					// skipped.
					container = JavaCore.getClasspathContainer(entry.getPath(), javaProject);
				} catch (JavaModelException e) {
					// Do nothing on purpose.
				}
				// If it is one of the classpath containers that we're interested in, process it.
				if (container != null &&
						(container instanceof WebAppLibrariesContainer ||
								container instanceof J2EEComponentClasspathContainer ||
								container.getPath().toString().startsWith("org.eclipse.jdt.USER_LIBRARY"))) {
					// Find the package fragment roots corresponding to the container entry and process each one.
					IPackageFragmentRoot[] pkgFragmentRoots = javaProject.findPackageFragmentRoots(entry);
					// A container can expand to several roots, such as one per library jar. Each
					// binary one is processed on its own.
					for (IPackageFragmentRoot pkgFragmentRoot : pkgFragmentRoots) {
						// Only process binary package fragment roots.
						int kind;
						try {
							// If the kind of a root cannot be read, only that root is skipped.
							kind = pkgFragmentRoot.getKind();
						} catch (JavaModelException e) {
							// If there are errors obtaining a classpath entry kind, just go to the next entry.
							continue;
						}
						if (kind == IPackageFragmentRoot.K_BINARY) {
							processBinaryClasses(javaProject, pkgFragmentRoot, rootResourceMap);
						}
					}
				}
				break;
			// Source, project and plain library entries are not searched here.
			default:
				// Do nothing - only process the container entries above.
				break;
			}
		}
	}

	
	/**
	 * Construct a MethodSignature from the supplied IMethodInfo.
	 */
	private MethodSignature createMethodSignature(IMethodInfo methodInfo) {
		// The method name.
		char[] name = methodInfo.getName();
		// The method descriptor.
		char[] descriptor = methodInfo.getDescriptor();
		// It is a method descriptor only if it begins with "(".
		if (descriptor.length != 0 && descriptor[0] == '(') {
			// Construct a MethodSignature to contain the computed info.
			MethodSignature info = new MethodSignature();
			// Set the name.
			info.setMethodName(String.valueOf(name));
			// Process the descriptor.
			int arrayDimensions = 0;
			boolean isReturnType = false;
			StringBuffer typeName = new StringBuffer();
			// Start at 1 to skip the opening "(". Each type code is added as a parameter until ")"
			// is seen; after that it is the return type. For example, "(I[Ljava/lang/String;)V"
			// gives the parameters int and java.lang.String[] and the return type void.
			for (int i = 1; i < descriptor.length; i++) {
				if (descriptor[i] == ')') {
					isReturnType = true;
				} else if (descriptor[i] == '[') {
					// A "[" prefix applies to the next type code only. The count is appended as
					// "[]" pairs at 183 and cleared at 192, so "[[I" becomes "int[][]".
					arrayDimensions++;
				} else {
					// Clear the buffer for each type code. Characters with no mapping then leave
					// it empty, and nothing is recorded for them at 182.
					typeName.setLength(0);
					switch (descriptor[i]) {
					case 'B':
						typeName.append("byte");  // byte
						break;
					case 'C':
						typeName.append("char");  // char
						break;
					case 'D':
						typeName.append("double");  // double
						break;
					case 'F':
						typeName.append("float");  // float
						break;
					case 'I':
						typeName.append("int");  // int
						break;
					case 'J':
						typeName.append("long");  // long
						break;
					case 'L':  // class/interface
						// Scan for the ending semi-colon.  Note that class/interface name
						// separators use "/"s, not "."s, so we need to translate these.
						for (int j = i + 1; j < descriptor.length; j++) {
							if (descriptor[j] == ';') {
								// Move i onto the ";" so the outer loop goes on with the character
								// after the class name. Without this, the letters of the class
								// name would be read as more type codes.
								i = j;
								break;
							} else if (descriptor[j] == '/'){
								typeName.append('.');
							} else {
								typeName.append(descriptor[j]);
							}
						}
						break;
					case 'S':
						typeName.append("short");  // short
						break;
					case 'V':
						typeName.append("void");  // void
						break;
					case 'Z':
						typeName.append("boolean");  // boolean
						break;
					default:
						// Ignore any other characters.
					}
					// If we got a type name, save the type name if it is the method return type or a parameter.
					if (typeName.length() > 0) {
						for (int j = 0; j < arrayDimensions; j++) {
							typeName.append("[]");
						}
						String typeNameString = typeName.toString();
						if (isReturnType) {
							info.setReturnTypeName(typeNameString);
						} else {
							info.addParameterTypeName(typeNameString);
						}
						arrayDimensions = 0;						
					}
				}
			}
			return info;
		} else {  // otherwise return null
			// A descriptor that is empty or does not start with "(" gives null rather than a
			// signature.
			return null;
		}
	}
	
	/**
	 * Get a type name from the supplied type name specified using the Java
	 * bytecode format.  For example, convert:
	 *
	 * Ljava/lang/String; to
	 * java.lang.String
	 */
	private String getTypeNameFromBytecode(char[] typeNameBytecode) {
		// Translate any package separators from "/" to "." ...
		for (int i = 0; i < typeNameBytecode.length; i++) {
			// This rewrites the caller's array in place, so the array passed in holds "."
			// separators afterwards.
			if (typeNameBytecode[i] == '/') {
				typeNameBytecode[i] = '.';
			}
		}
		// ... then return the fully-qualified class signature with the leading "L" and trailing ";" characters removed.
		char[] packageName = Signature.getSignatureQualifier(typeNameBytecode);
		char[] className = Signature.getSignatureSimpleName(typeNameBytecode);
		StringBuffer typeName = new StringBuffer();
		// A type in the default package has an empty qualifier, so no leading "." is added. For
		// example, "Ljava/lang/String;" gives "java.lang.String", and "LFoo;" gives "Foo".
		if (packageName.length > 0)
			typeName.append(packageName).append('.');
		typeName.append(className);
		return typeName.toString();
	}
	
	/**
	 * Analyze the classes in the specified package fragment root for JAX-RS resource
	 * classes.  Add any found to the supplied rootResourceMap map.
	 */
	private void processBinaryClasses(IJavaProject javaProject, IPackageFragmentRoot pkgFragmentRoot, Hashtable<String, JAXRSRootResource> rootResourceMap)
	{
		// If this is not a binary package fragment root, ignore it.
		int kind = 0;
		try {
			kind = pkgFragmentRoot.getKind();
			// Only binary roots hold class files that can be read here. Source roots are skipped
			// even when callers have already checked the kind.
			if (kind != IPackageFragmentRoot.K_BINARY) {
				return;
			}
		} catch (JavaModelException e) {
			// If there was an error getting the kind, ignore it.
			return;
		}
		
		// Get the package fragments (e.g. Java packages).
		IJavaElement[] children = null;
		try {
			// If the packages cannot be listed, this root adds no resources, and nothing is
			// reported.
			children = pkgFragmentRoot.getChildren();
		} catch (JavaModelException e) {
			// If the children can't be obtained for some reason, skip this classpath entry.
			return;
		}
		for (IJavaElement child : children) {
			// Get the class files for each package.
			IPackageFragment pkgFragment = (IPackageFragment)child;
			IClassFile[] classFiles = null;
			try {
				// A package whose class files cannot be listed is skipped, and the other packages
				// are still processed.
				classFiles = pkgFragment.getClassFiles();
			} catch (JavaModelException e) {
				// If the class files can't be obtained, go to the next package fragment.
				continue;
			}
			for (IClassFile classFile : classFiles) {
				// If it is a class that we're interested in, process it.
				IType type = classFile.getType();
				// Only class files that pass checkClassType are read for annotations.
				if (checkClassType(type)) {
					JAXRSRootResource resource = processClass(classFile, javaProject);
					if (resource != null) {
						// Resources are keyed by fully qualified class name. A later class with
						// the same name replaces the earlier entry.
						rootResourceMap.put(resource.getClassName(), resource);
					}
				}
			}
		}
	}
	
	/**
	 * Extract the class name and JAX-RS annotation data (@Path, @Produces,
	 * and @Consumes) for the specified class.  This data is returned as a
	 * JAXRSRootResource object.
	 */
	private JAXRSRootResource processClass(IClassFile classFile, IJavaProject javaProject) {
		IType type = classFile.getType();
		JAXRSRootResource resource = null;
		// Construct a class file reader that can read the Runtime Visible Annotations attribute.
		IClassFileReader reader = ToolFactory.createDefaultClassFileReader(classFile, 65503);
		// Extract the annotation data from this class's attributes (if any).
		IClassFileAttribute[] attrs = reader.getAttributes();
		for (IClassFileAttribute attr : attrs) {
			if (attr instanceof IRuntimeVisibleAnnotationsAttribute) {
				// Keep track of any interesting annotations we find.
				boolean isPathAnnotationAnalyzed = false;
				boolean isProducesAnnotationAnalyzed = false;
				boolean isConsumesAnnotationAnalyzed = false;
				// Analyze each annotation and record any annotation data of interest.
				IRuntimeVisibleAnnotationsAttribute annData = (IRuntimeVisibleAnnotationsAttribute)attr;
				IAnnotation[] annotations = annData.getAnnotations();
				for (IAnnotation annotation : annotations) {
					// If we have analyzed all of the interesting annotations, we can skip out of the loop.
					if (isPathAnnotationAnalyzed && isProducesAnnotationAnalyzed && isConsumesAnnotationAnalyzed) {
						break;
					}
					// Construct the annotation type name in fully-qualified format from the internal bytecode format.
					String typeName = getTypeNameFromBytecode(annotation.getTypeName());
					// Process the annotation if it is one that we're interested in and we haven't already processed it.
					if (!isPathAnnotationAnalyzed && isPathAnnotation(typeName)) {
						// Found the @Path annotation.  Create the JAXRSRootResource object if it hasn't already been created.
						if (resource == null) {
							resource = new JAXRSRootResource();
							resource.setClassName(type.getFullyQualifiedName());
						}
						// Analyze the annotation and extract the data of interest.
						IAnnotationComponent[] components = annotation.getComponents();
						for (IAnnotationComponent component : components) {
							String attrName = String.valueOf(component.getComponentName());
							IAnnotationComponentValue value = component.getComponentValue();
							// The @Path value is read as one string constant.
							String attrValue = String.valueOf(value.getConstantValue().getUtf8Value());
							if (processPathAnnotation(resource, attrName, attrValue)) {
								break;
							}
						}
						// Only the first @Path annotation on the class is used.
						isPathAnnotationAnalyzed = true;
					} else if (!isProducesAnnotationAnalyzed && isProducesAnnotation(typeName)) {
						// Found the @Produces annotation.  Create the JAXRSRootResource object if it hasn't already been created.
						if (resource == null) {
							resource = new JAXRSRootResource();
							resource.setClassName(type.getFullyQualifiedName());
						}
						// Analyze the annotation and extract the data of interest.
						IAnnotationComponent[] components = annotation.getComponents();
						for (IAnnotationComponent component : components) {
							String attrName = String.valueOf(component.getComponentName());
							Object attrValue = null;
							IAnnotationComponentValue componentValue = component.getComponentValue();
							IAnnotationComponentValue[] values = componentValue.getAnnotationComponentValues();
							// A component whose value is not an array is skipped, and it adds no
							// media types.
							if (values != null) {
								Object[] attrValueArray = new Object[values.length];
								for (int i = 0; i < values.length; i++) {
									attrValueArray[i] = String.valueOf(values[i].getConstantValue().getUtf8Value());
								}
								attrValue = attrValueArray;
								// A true result from the handler ends the scan of this
								// annotation's components.
								if (processProducesAnnotation(resource, attrName, attrValue)) {
									break;
								}
							}
						}
						isProducesAnnotationAnalyzed = true;
					} else if (!isConsumesAnnotationAnalyzed && isConsumesAnnotation(typeName)) {
						// Found the @Consumes annotation.  Create the JAXRSRootResource object if it hasn't already been created.
						if (resource == null) {
							resource = new JAXRSRootResource();
							resource.setClassName(type.getFullyQualifiedName());
						}
						// Analyze the annotation and extract the data of interest.
						IAnnotationComponent[] components = annotation.getComponents();
						for (IAnnotationComponent component : components) {
							String attrName = String.valueOf(component.getComponentName());
							Object attrValue = null;
							IAnnotationComponentValue componentValue = component.getComponentValue();
							IAnnotationComponentValue[] values = componentValue.getAnnotationComponentValues();
							if (values != null) {
								Object[] attrValueArray = new Object[values.length];
								for (int i = 0; i < values.length; i++) {
									attrValueArray[i] = String.valueOf(values[i].getConstantValue().getUtf8Value());
								}
								attrValue = attrValueArray;
								if (processConsumesAnnotation(resource, attrName, attrValue)) {
									break;
								}
							}
						}
						isConsumesAnnotationAnalyzed = true;
					}
				}
			}
			// Process the methods if the class was found to be a JAX-RS resource (i.e. has one of the interesting annotations).
			if (resource != null) {
				processMethods(resource, reader, javaProject);
			}
		}
		return resource;
	}
	
	/**
	 * Analyze the methods of the class read by the supplied reader, and of its
	 * superclasses and interfaces, for resource method annotations.  Add all
	 * such methods found to the supplied JAXRSRootResource object.
	 */
	private void processMethods(JAXRSRootResource resource, IClassFileReader reader, IJavaProject javaProject) {
		// If this is java.lang.Object, skip it.
		String typeName = getTypeNameFromBytecode(reader.getClassName());
		// Stop the walk up the hierarchy at java.lang.Object, which is never examined for resource
		// methods.
		if ("java.lang.Object".equals(typeName)) {
			return;
		}
		// Process each method.
		IMethodInfo[] methodInfos = reader.getMethodInfos();
		for (IMethodInfo methodInfo : methodInfos) {
			// If it is a constructor, is not public, or there's already an equivalent method, skip it.
			if (!methodInfo.isConstructor() && Modifier.isPublic(methodInfo.getAccessFlags())) {
				// Skip methods that already have the same method signature.
				MethodSignature methodSignature = createMethodSignature(methodInfo);
				String methodSignatureString = methodSignature.getSignature();
				// Methods are checked by signature before they are added. The class's own methods
				// are processed before those of its superclass and interfaces, so an inherited
				// method with the same signature never replaces the one found first. Running this
				// method again on a class already seen adds nothing new.
				if (resource.getJAXRSResourceMethod(methodSignatureString) == null) {
					// Keep track of any interesting annotations we find.
					boolean isRequestMethodDesignatorAnnotationAnalyzed = false;
					boolean isPathAnnotationAnalyzed = false;
					boolean isProducesAnnotationAnalyzed = false;
					boolean isConsumesAnnotationAnalyzed = false;
					// Analyze each annotation and record any annotation data of interest.
					JAXRSResourceMethod resourceMethod = null;
					IClassFileAttribute[] attrs = methodInfo.getAttributes();
					for (IClassFileAttribute attr : attrs) {
						// If we have analyzed all of the interesting annotations, we can skip out of the loop.
						if (isRequestMethodDesignatorAnnotationAnalyzed &&
								isPathAnnotationAnalyzed &&
								isProducesAnnotationAnalyzed &&
								isConsumesAnnotationAnalyzed) {
							break;
						} else if (attr instanceof IRuntimeVisibleAnnotationsAttribute) {
							IRuntimeVisibleAnnotationsAttribute annAttr = (IRuntimeVisibleAnnotationsAttribute)attr;
							IAnnotation[] annotations = annAttr.getAnnotations();
							for (IAnnotation annotation : annotations) {
								// Construct the annotation type name in fully-qualified format from the internal bytecode format.
								String annotationTypeName = getTypeNameFromBytecode(annotation.getTypeName());
								// Process the annotation if it is one that we're interested in and we haven't already processed it.
								if (!isRequestMethodDesignatorAnnotationAnalyzed) {
									// Check for any request method designator annotation (e.g. @GET, @PUT, @POST, etc.).
									RequestMethodDesignator requestMethodDesignator = computeRequestMethodDesignator(annotationTypeName);
									if (requestMethodDesignator != null) {
										// Create the JAXRSResourceMethod object if it hasn't already been created.
										if (resourceMethod == null) {
											resourceMethod = new JAXRSResourceMethod();
											resourceMethod.setMethodSignature(methodSignatureString);
										}
										resourceMethod.setRequestMethodDesignator(requestMethodDesignator);
										isRequestMethodDesignatorAnnotationAnalyzed = true;
									}
								}
								// This check is not part of the request method branch above, so an
								// annotation can be looked at both as a request method designator
								// and as @Path.
								if (!isPathAnnotationAnalyzed && isPathAnnotation(annotationTypeName)) {
									// Found the @Path annotation.  Create the JAXRSResourceMethod object if it hasn't already been created.
									if (resourceMethod == null) {
										resourceMethod = new JAXRSResourceMethod();
										resourceMethod.setMethodSignature(methodSignatureString);
									}
									// Analyze the annotation and extract the data of interest.
									IAnnotationComponent[] components = annotation.getComponents();
									for (IAnnotationComponent component : components) {
										String attrName = String.valueOf(component.getComponentName());
										IAnnotationComponentValue value = component.getComponentValue();
										String attrValue = String.valueOf(value.getConstantValue().getUtf8Value());
										if (processPathAnnotation(resourceMethod, attrName, attrValue)) {
											break;
										}
									}
								} else if (!isProducesAnnotationAnalyzed && isProducesAnnotation(annotationTypeName)) {
									// Found the @Produces annotation.  Create the JAXRSResourceMethod object if it hasn't already been created.
									if (resourceMethod == null) {
										resourceMethod = new JAXRSResourceMethod();
										resourceMethod.setMethodSignature(methodSignatureString);
									}
									// Analyze the annotation and extract the data of interest.
									IAnnotationComponent[] components = annotation.getComponents();
									for (IAnnotationComponent component : components) {
										String attrName = String.valueOf(component.getComponentName());
										Object attrValue = null;
										IAnnotationComponentValue componentValue = component.getComponentValue();
										IAnnotationComponentValue[] values = componentValue.getAnnotationComponentValues();
										if (values != null) {
											Object[] attrValueArray = new Object[values.length];
											for (int i = 0; i < values.length; i++) {
												attrValueArray[i] = String.valueOf(values[i].getConstantValue().getUtf8Value());
											}
											attrValue = attrValueArray;
											if (processProducesAnnotation(resourceMethod, attrName, attrValue)) {
												break;
											}
										}
									}
									isProducesAnnotationAnalyzed = true;
								} else if (!isConsumesAnnotationAnalyzed && isConsumesAnnotation(annotationTypeName)) {
									// Found the @Consumes annotation.  Create the JAXRSResourceMethod object if it hasn't already been created.
									if (resourceMethod == null) {
										resourceMethod = new JAXRSResourceMethod();
										resourceMethod.setMethodSignature(methodSignatureString);
									}
									// Analyze the annotation and extract the data of interest.
									IAnnotationComponent[] components = annotation.getComponents();
									for (IAnnotationComponent component : components) {
										String attrName = String.valueOf(component.getComponentName());
										Object attrValue = null;
										IAnnotationComponentValue componentValue = component.getComponentValue();
										IAnnotationComponentValue[] values = componentValue.getAnnotationComponentValues();
										if (values != null) {
											Object[] attrValueArray = new Object[values.length];
											for (int i = 0; i < values.length; i++) {
												attrValueArray[i] = String.valueOf(values[i].getConstantValue().getUtf8Value());
											}
											attrValue = attrValueArray;
											if (processConsumesAnnotation(resourceMethod, attrName, attrValue)) {
												break;
											}
										}
									}
									isConsumesAnnotationAnalyzed = true;
								}
							}
						}
					}
					// Add the new resource method.
					if (resourceMethod != null) {
						resource.addJAXRSResourceMethod(resourceMethod);
					}
				}
			}
		}
		// Process the superclass (if any - otherwise it can be null).
		// Only superclasses of classes are processed, not those of annotation types or interfaces.
		if (!reader.isInterface()) {
			try {
				char[] superclassNameChars = reader.getSuperclassName();
				// Only java.lang.Object has no superclass name, and that case already returned at
				// 390.
				if (superclassNameChars != null) {
					String superclassName = getTypeNameFromBytecode(superclassNameChars);
					// The supertype is looked up on this project's classpath. If it is not found
					// there it is skipped, and no error is reported.
					IType superclassType = javaProject.findType(superclassName);
					if (superclassType != null) {
						// The supertype's class file is read with the same reader flags as the
						// class itself.
						IClassFileReader superclassFileReader = ToolFactory.createDefaultClassFileReader(superclassType.getClassFile(), 65503);
						processMethods(resource, superclassFileReader, javaProject);
					}
				}
			} catch (JavaModelException e) {
				// Just drop through without processing the superclass.
			}
		}
		// Process any interfaces.
		char[][] interfaceNamesArray = reader.getInterfaceNames();
		for (char[] interfaceNameBytecode : interfaceNamesArray) {
			String interfaceName = getTypeNameFromBytecode(interfaceNameBytecode);
			try {
				IType interfaceType = javaProject.findType(interfaceName);
				if (interfaceType != null) {
					IClassFileReader interfaceTypeReader = ToolFactory.createDefaultClassFileReader(interfaceType.getClassFile(), 65503);
					processMethods(resource, interfaceTypeReader, javaProject);
				}
			} catch (JavaModelException e) {
				// Ignore errors
			}
		}
	}
}
