/*
 * Gathers JAX-WS service endpoint metadata from a project's classes and stores one ServiceData per
 * endpoint class, keyed by fully qualified class name. Each type is read either from its class
 * file through an IClassFileReader or from source through an ITypeBinding, and the two
 * processClass overrides read @WebService or @WebServiceProvider and @BindingType into a
 * ServiceData. processServiceData then resolves any endpoint interface (SEI), optionally collects
 * exposed operations, applies defaults, records a deployment descriptor path and stores the result
 * in serviceDataHash_. Operation collection walks either the SEI and its super-interfaces or the
 * implementation class and its superclasses. One exclusionHash of method signatures is shared
 * across that walk, so the most derived type decides each signature first.
 */
package com.ibm.ast.ws.jaxws.emitter.collector;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.util.IAnnotation;
import org.eclipse.jdt.core.util.IAnnotationComponent;
import org.eclipse.jdt.core.util.IAnnotationComponentValue;
import org.eclipse.jdt.core.util.IClassFileAttribute;
import org.eclipse.jdt.core.util.IClassFileReader;
import org.eclipse.jdt.core.util.IMethodInfo;
import org.eclipse.jdt.core.util.IRuntimeVisibleAnnotationsAttribute;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFile;
import org.eclipse.wst.ws.internal.util.UniversalPathTransformer;

/**
 * One instance can be reused for several projects because collect clears serviceDataHash_ before
 * each run; checkClassType reads the same table to skip classes already stored during that run.
 */
public class ServiceCollector extends Collector {

    // Type and method members for each service endpoint
    private Hashtable<String, ServiceData> serviceDataHash_;

    /**
     * Matched by name only, so isValidType rejects a class that declares any method called
     * finalize, whatever its parameters.
     */
    private static final String FINALIZE_METHOD_NAME = "finalize";
    /**
     * Both processClassForMethods variants stop their superclass walk here, so methods inherited
     * from Object never become operations.
     */
    private final String JAVA_LANG_OBJECT = "java.lang.Object";

    // @WebService annotation
    private final String JAVAX_JWS_WEBSERVICE = "javax.jws.WebService";
    private final String ATTR_WEBSERVICE_TARGETNAMESPACE = "targetNamespace";
    private final String ATTR_WEBSERVICE_SERVICENAME = "serviceName";
    private final String ATTR_WEBSERVICE_PORTNAME = "portName";
    private final String ATTR_WEBSERVICE_ENDPOINTINTERFACE = "endpointInterface";
    private final String ATTR_WEBSERVICE_WSDLLOCATION = "wsdlLocation";
    /**
     * The name attribute is stored as the port type name, not as the service name.
     */
    private final String ATTR_WEBSERVICE_NAME = "name";

    // @WebServiceProvider annotation
    private final String JAVAX_XML_WS_WEBSERVICEPROVIDER = "javax.xml.ws.WebServiceProvider";
    private final String ATTR_WEBSERVICEPROVIDER_TARGETNAMESPACE = "targetNamespace";
    private final String ATTR_WEBSERVICEPROVIDER_SERVICENAME = "serviceName";
    private final String ATTR_WEBSERVICEPROVIDER_PORTNAME = "portName";
    private final String ATTR_WEBSERVICEPROVIDER_WSDLLOCATION = "wsdlLocation";

    // @BindingType annotation
    private final String JAVAX_XML_WS_BINDINGTYPE = "javax.xml.ws.BindingType";
    private final String ATTR_BINDINGTYPE_VALUE = "value";

    // Indicate whether legacy rules (pre-JAX-WS 2.1.6) should be used for determining exposed methods (i.e., methods that appear in WSDL)
    private boolean useLegacyRules_ = false;

    /**
     * typeLabelForLog_ is inherited from Collector and is set here for this collector's kind of
     * type.
     */
    public ServiceCollector() {
        serviceDataHash_ = new Hashtable<String, ServiceData>();
        typeLabelForLog_ = "JAX-WS Web Services";
    }

    /**
     * The flag is read each time processClassForMethods runs. When it is true, class methods
     * always use processMethods, even if the JAX-WS 2.1.6 exposure preference is on.
     */
    public void setUseLegacyRules(boolean useLegacyRules) {
        useLegacyRules_ = useLegacyRules;
    }

    /**
     * Clearing first keeps services from an earlier project out of the result, and it stops
     * checkClassType from skipping classes that were stored by that earlier run.
     */
    @Override
    public void collect(IProject project,
                        boolean collectMethodInfo) {
        // This must run before super.collect, because checkClassType consults this table while the
        // collection runs.
        serviceDataHash_.clear();
        super.collect(project, collectMethodInfo);
    }

    /**
     * Rebuilds the operation list of one ServiceData from scratch. The exclusionHash is new for
     * each call, so decisions from an earlier call never carry over.
     */
    public void collectMethodInfo(ServiceData serviceData) {
        serviceData.clearMethodOperations();

        // Maps each method signature already decided to TRUE. It is shared by every recursive step
        // below, so a subclass or sub-interface decision hides the same signature further up the
        // hierarchy.
        Hashtable<String, Boolean> exclusionHash = new Hashtable<String, Boolean>();
        String seiName = serviceData.getEndpointInterface();
        IJavaProject javaProject = serviceData.getType().getJavaProject();

        // When an endpointInterface is named, only the SEI hierarchy is scanned and the
        // implementation class's own methods are ignored. processSeiData must already have stored
        // the SEI representation; if it holds neither a reader nor a binding, no operations are
        // added.
        if (seiName != null) {
            // Obtain methods and operation names from SEI type if specified
            final Object seiRepresentation = serviceData.getInternalSeiClassRepresentation();
            // A reader comes from a binary SEI and a binding from a source SEI, as stored by the
            // matching processSeiData overload.
            if (seiRepresentation instanceof IClassFileReader) {
                processInterfaceForMethods((IClassFileReader)seiRepresentation, serviceData, javaProject, exclusionHash);
            }
            else if (seiRepresentation instanceof ITypeBinding) {
                processInterfaceForMethods((ITypeBinding)seiRepresentation, serviceData, exclusionHash);
            }
        } else {
            // Obtain methods and operation names from implementation type if SEI is not specified
            final Object internalClassRepresentation = serviceData.getInternalClassRepresentation();
            // Here the implementation class itself is scanned. The descriptor-annotation check is
            // off because processClass only creates a ServiceData for an annotated class, and
            // isInterface is false.
            if (internalClassRepresentation instanceof ITypeBinding) {
                processClassForMethods((ITypeBinding)internalClassRepresentation, false, serviceData, javaProject, false, exclusionHash);
            }
            else {
                // Any non-binding representation is cast to a reader, as stored by the IClassFile
                // processClass when it builds the ServiceData.
                processClassForMethods((IClassFileReader)internalClassRepresentation, false, serviceData, javaProject, false, exclusionHash);
            }
        }
    }

    /**
     * Returns a shallow copy. Callers can add to or remove from the returned table without
     * touching the collector's table, but the ServiceData objects inside are the same instances.
     */
    public Hashtable<String, ServiceData> getServiceDataHash() {
        // Iterating the key set and calling get gives the same pairs as copying the entries;
        // Hashtable never holds null values.
        Hashtable<String, ServiceData> serviceDataHash = new Hashtable<String, ServiceData>();

        Set<String> keySet = serviceDataHash_.keySet();
        for (String key : keySet)
            serviceDataHash.put(key, serviceDataHash_.get(key));

        return serviceDataHash;
    }

    private boolean isWebServiceDescriptorAnnotation(String typeName) {
        if (JAVAX_JWS_WEBSERVICE.equals(typeName)) return true;
        if (JAVAX_XML_WS_WEBSERVICEPROVIDER.equals(typeName)) return true;
        return false;
    }

    // Used to obtain the @WebService or @WebServiceProvider attributes of a type from bytecode
    private IAnnotationComponent[] getWebServiceDescriptorAnnotationAttributes(IClassFileReader reader) {
        // Only the first matching annotation is considered. A null result means neither annotation
        // is present; a matched annotation with no attributes gives an empty array, and callers
        // only test for non-null.
        IClassFileAttribute[] attrs = reader.getAttributes();
        for (IClassFileAttribute attr : attrs) {
            if (attr instanceof IRuntimeVisibleAnnotationsAttribute) {
                IRuntimeVisibleAnnotationsAttribute annData = (IRuntimeVisibleAnnotationsAttribute)attr;
                IAnnotation[] annotations = annData.getAnnotations();
                for (IAnnotation annotation : annotations) {
                    final String typeName = getTypeNameFromBytecode(annotation.getTypeName());
                    if (isWebServiceDescriptorAnnotation(typeName)) {
                        return annotation.getComponents();
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected void processClass(IClassFile classFile,
                                IJavaProject javaProject,
                                boolean collectMethodInfo) {
        IType type = classFile.getType();
        ServiceData serviceData = null;
        // Method bodies are not needed: annotations, method infos and the superclass and interface
        // names are all read from the class-file structure.
        IClassFileReader reader = ToolFactory.createDefaultClassFileReader(classFile, IClassFileReader.ALL_BUT_METHOD_BODIES);

        IClassFileAttribute[] attrs = reader.getAttributes();
        for (IClassFileAttribute attr : attrs) {
            if (attr instanceof IRuntimeVisibleAnnotationsAttribute) {
                // The flags are reset for each annotations attribute, but the return below ends
                // the scan after the first attribute that produced data.
                boolean isAtWebServiceAnalyzed = false;
                boolean isAtBindingTypeAnalyzed = false;

                IRuntimeVisibleAnnotationsAttribute annData = (IRuntimeVisibleAnnotationsAttribute)attr;
                IAnnotation[] annotations = annData.getAnnotations();

                // Check for @WebService, @WebServiceProvider or @BindingType attributes within these annotations
                for (IAnnotation annotation : annotations) {
                    // Once both kinds have been read, the remaining annotations cannot change the
                    // result.
                    if (isAtWebServiceAnalyzed && isAtBindingTypeAnalyzed) break;

                    final String typeName = getTypeNameFromBytecode(annotation.getTypeName());

                    if (!isAtWebServiceAnalyzed && isWebServiceDescriptorAnnotation(typeName)) {
                        // Created lazily by whichever annotation appears first, so @BindingType
                        // and the descriptor annotation write into one object built with the
                        // reader as its class representation.
                        if (serviceData == null)
                            serviceData = new ServiceData(type, reader);

                        IAnnotationComponent[] components = annotation.getComponents();
                        for (IAnnotationComponent component : components) {
                            final String attrName = String.valueOf(component.getComponentName());
                            IAnnotationComponentValue value = component.getComponentValue();
                            // Each attribute value is read as a UTF-8 constant and turned into a
                            // String, so these attributes are treated as string constants.
                            final String attrValue = String.valueOf(value.getConstantValue().getUtf8Value());
                            processWebServiceDescriptorAttr(serviceData, attrName, attrValue);
                        }

                        isAtWebServiceAnalyzed = true;
                    }
                    else if (!isAtBindingTypeAnalyzed && JAVAX_XML_WS_BINDINGTYPE.equals(typeName)) {
                        if (serviceData == null)
                            serviceData = new ServiceData(type, reader);

                        IAnnotationComponent[] components = annotation.getComponents();
                        for (IAnnotationComponent component : components) {
                            final String attrName = String.valueOf(component.getComponentName());
                            IAnnotationComponentValue value = component.getComponentValue();
                            final String attrValue = String.valueOf(value.getConstantValue().getUtf8Value());
                            processAtBindingTypeAttr(serviceData, attrName, attrValue);
                        }

                        isAtBindingTypeAnalyzed = true;
                    }
                }
            }

            // This is checked inside the attribute loop, so the ServiceData is finished and stored
            // exactly once, as soon as an annotations attribute has produced one.
            if (serviceData != null) {
                processServiceData(serviceData, javaProject, collectMethodInfo);
                return;
            }
        }
    }

    /**
     * The port type name starts as the SEI's simple name. A name attribute on the SEI's own
     * annotation, handled later in the loop, overrides it because it is applied afterwards.
     */
    private void processSeiData(IClassFile seiClassFile, ServiceData serviceData, IJavaProject javaProject) {
        IClassFileReader reader = ToolFactory.createDefaultClassFileReader(seiClassFile, IClassFileReader.ALL_BUT_METHOD_BODIES);
        // Stored so collectMethodInfo can walk the SEI's methods from bytecode.
        serviceData.setInternalSeiClassRepresentation(reader);
        serviceData.setPortTypeName(seiClassFile.getType().getElementName());

        IClassFileAttribute[] attrs = reader.getAttributes();
        for (IClassFileAttribute attr : attrs) {
            if (attr instanceof IRuntimeVisibleAnnotationsAttribute) {
                IRuntimeVisibleAnnotationsAttribute annData = (IRuntimeVisibleAnnotationsAttribute)attr;
                IAnnotation[] annotations = annData.getAnnotations();

                // Check for @WebService or @WebServiceProvider attributes within this annotation
                for (IAnnotation annotation : annotations) {
                    final String typeName = getTypeNameFromBytecode(annotation.getTypeName());

                    if (isWebServiceDescriptorAnnotation(typeName)) {
                        IAnnotationComponent[] components = annotation.getComponents();
                        for (IAnnotationComponent component : components) {
                            final String attrName = String.valueOf(component.getComponentName());
                            // Only wsdlLocation and name are taken from the SEI. Attributes such
                            // as targetNamespace or serviceName on the SEI would otherwise
                            // overwrite the values read from the implementation class.
                            if (isWsdlLocationAttr(attrName) || isNameAttr(attrName)) {
                                IAnnotationComponentValue value = component.getComponentValue();
                                final String attrValue = String.valueOf(value.getConstantValue().getUtf8Value());
                                processWebServiceDescriptorAttr(serviceData, attrName, attrValue);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Source counterpart of the class-file overload. It stores the binding so collectMethodInfo
     * takes the binding path, and it applies the same two-attribute filter.
     */
    private void processSeiData(ITypeBinding seiTypeBinding, ServiceData serviceData, IJavaProject javaProject) {
        serviceData.setInternalSeiClassRepresentation(seiTypeBinding);
        // For example, an SEI named com.example.Quote gives the port type name Quote until a name
        // attribute replaces it.
        serviceData.setPortTypeName(seiTypeBinding.getName());

        IAnnotationBinding[] annotationBindings = seiTypeBinding.getAnnotations();
        for (IAnnotationBinding annotationBinding : annotationBindings) {
            // Annotations on the SEI are matched by qualified name, which comes from the resolved
            // annotation type.
            if (isWebServiceDescriptorAnnotation(annotationBinding.getAnnotationType().getQualifiedName())) {
                IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
                for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
                    final String attrName = memberValuePair.getName();
                    if (isWsdlLocationAttr(attrName) || isNameAttr(attrName))
                        processWebServiceDescriptorAttr(serviceData, attrName, (String)memberValuePair.getValue());
                }
            }
        }
    }

    /**
     * Resolves the endpointInterface string on the project classpath. Only a public, top-level
     * interface is used; in any other case, or if the Java model fails, nothing about the SEI is
     * recorded and the operation step adds no methods.
     */
    private void processSeiData(String seiName, ServiceData serviceData, IJavaProject javaProject) {
        try {
            IType seiType = javaProject.findType(seiName);

            // Make sure the SEI type exists, is an interface, is public, and is top-level
            if (seiType == null)
                return;
            // isMember is true for a nested type, so an SEI declared inside another type is
            // rejected.
            if (!seiType.isInterface() || !Flags.isPublic(seiType.getFlags()) || seiType.isMember())
                return;

            // A source SEI is parsed so its annotations and methods come from a resolved binding
            // rather than from bytecode.
            if (!seiType.isBinary()) {
                // The SEI is source-only
                CompilationUnit seiCu = parseForCompilationUnit(seiType.getCompilationUnit());
                // Only top-level type declarations are searched, which matches the earlier rule
                // that the SEI must not be a member type.
                List<?> seiCuTypes = seiCu.types();
                for (Object seiCuTypeObj : seiCuTypes) {
                    if (seiCuTypeObj instanceof TypeDeclaration) {
                        TypeDeclaration typeDecl = (TypeDeclaration)seiCuTypeObj;
                        // Matched by simple name inside the SEI's compilation unit. If no
                        // declaration matches, nothing is recorded.
                        if (typeDecl.getName().getIdentifier().equals(seiType.getElementName())) {
                            processSeiData(typeDecl.resolveBinding(), serviceData, javaProject);
                            return;
                        }
                    }
                }
            } else {
                // The SEI is also binary
                processSeiData(seiType.getClassFile(), serviceData, javaProject);
            }
        } catch (JavaModelException jme) {
            // Do not process the SEI type
        }
    }

    /**
     * The order matters: the SEI step stores the representation that collectMethodInfo reads, and
     * defaults are applied once the SEI and operation data are in place.
     */
    private void processServiceData(ServiceData serviceData, IJavaProject javaProject, boolean collectMethodInfo) {
        String seiName = serviceData.getEndpointInterface();

        // Without an endpointInterface the implementation class is its own contract, so no SEI
        // lookup is made.
        if (seiName != null) {
            processSeiData(seiName, serviceData, javaProject);
        }

        // When method info is not requested, the ServiceData is stored without operations;
        // collectMethodInfo can be called on it later.
        if (collectMethodInfo) {
            collectMethodInfo(serviceData);
        }

        // Runs after the annotation, SEI and operation steps, so any defaults are filled in with
        // those values already set.
        serviceData.setDefaultsIfNecessary();

        // The module's web services deployment descriptor, else its own one (Open Deployment Descriptor opens it).
        IVirtualComponent component = ComponentCore.createComponent(javaProject.getProject());
        // The first descriptor found in this order wins; for example, a module with both
        // WEB-INF/webservices.xml and WEB-INF/web.xml records the webservices.xml path. A null
        // component, for a project that is not a module, leaves the descriptor URI unset.
        for (String dd : new String[] { "META-INF/webservices.xml", "WEB-INF/webservices.xml", "WEB-INF/web.xml", "META-INF/ejb-jar.xml" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            IVirtualFile file = component == null ? null : J2EEUtil.getDeploymentDescriptorFile(component, dd);
            if (file != null && file.exists()) {
                // The workspace-relative path of the underlying file is turned into a platform
                // path before it is stored.
                serviceData.setDDURI(UniversalPathTransformer.toPlatformPath(file.getUnderlyingFile().getFullPath().toString()));
                break;
            }
        }

        // Keyed by fully qualified class name, so a later put for the same class replaces the
        // earlier entry, and checkClassType uses this key to skip the class.
        serviceDataHash_.put(serviceData.getFullyQualifiedClassName(), serviceData);

        // In trace mode each stored ServiceData is written to the plugin log through its toString.
        if (ToolsSettings.isTraceMode())
            JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(serviceData.toString()));
    }

    // Determines whether methods should be exposed in the WSDL
    private void processClassForMethods(
        IClassFileReader classFileReader,
        boolean checkForWebServiceDescriptorAnnotation,
        ServiceData serviceData,
        IJavaProject javaProject,
        boolean isInterface,
        Hashtable<String, Boolean> exclusionHash) {
            // The reader gives the class name in class-file form, so it is converted to a
            // qualified name before it is compared with java.lang.Object.
            final String typeName = getTypeNameFromBytecode(classFileReader.getClassName());

            if (JAVA_LANG_OBJECT.equals(typeName))
                return;

            // The starting class is already known to be annotated, so it passes false and this
            // stays true. Each superclass is checked for its own @WebService or
            // @WebServiceProvider, which decides whether its unannotated methods are exposed by
            // default.
            boolean hasWebServiceDescriptorAnnotation = true;
            if (checkForWebServiceDescriptorAnnotation) {
                hasWebServiceDescriptorAnnotation = (getWebServiceDescriptorAnnotationAttributes(classFileReader) != null);
            }

            // The JAX-WS 2.1.6 rules apply only to classes, only when the plugin preference is on
            // and only when legacy rules were not requested; interfaces always use processMethods.
            if (!isInterface && JaxWSEmitterPlugin.getInstance().getPreferencesContext().getExposeMethods_JAXWS216() && !useLegacyRules_) {
                processMethodsWithJws216Rules(classFileReader.getMethodInfos(), serviceData, exclusionHash, hasWebServiceDescriptorAnnotation);
            } else {
                processMethods(classFileReader.getMethodInfos(), serviceData, exclusionHash, isInterface, hasWebServiceDescriptorAnnotation);
            }

            try {
                // The superclass name is null when the class file has no superclass, which ends
                // the walk.
                char[] superclassNameChars = classFileReader.getSuperclassName();
                if (superclassNameChars != null) {
                    String superclassName = getTypeNameFromBytecode(classFileReader.getSuperclassName());
                    IType superclassType = javaProject.findType(superclassName);
                    // Superclasses that cannot be found on the project classpath are skipped.
                    if (superclassType == null)
                        return;
                    // The superclass is reread from its class file with the same options as the
                    // starting class.
                    IClassFileReader superclassFileReader = ToolFactory.createDefaultClassFileReader(superclassType.getClassFile(), IClassFileReader.ALL_BUT_METHOD_BODIES);
                    // Recursing with the same exclusionHash means a subclass method hides a
                    // superclass method with the same signature, whether the subclass exposed it
                    // or excluded it.
                    processClassForMethods(superclassFileReader, true, serviceData, javaProject, isInterface, exclusionHash);
                }
            } catch (JavaModelException jme) {
                // Do not process the supertype
            }
    }

    private void processMethodsWithJws216Rules(IMethodInfo[] methodInfos,
                                               ServiceData serviceData,
                                               Hashtable<String, Boolean> exclusionHash,
                                               boolean hasWebServiceDescriptorAnnotation) {
        for (IMethodInfo methodInfo : methodInfos) {
            // Class-file access flags use the same public bit as Modifier, so one test filters out
            // non-public methods.
            if (methodInfo.isConstructor() || !Modifier.isPublic(methodInfo.getAccessFlags()))
                continue;

            MethodOperationInfo info = createMethodOperationInfoFromBytecode(methodInfo.getName(), methodInfo.getDescriptor());
            String methodSignature = info.getSignature();

            // A subclass has already added or excluded this signature, so the superclass copy is
            // ignored.
            if (exclusionHash.get(methodSignature) != null)
                continue;

            boolean isMethodAdded = false;
            boolean isMethodExcluded = false;

            // Process @WebMethod attributes
            IClassFileAttribute[] attrs = methodInfo.getAttributes();
            // Only runtime-visible annotations are examined; @WebMethod is found there in the
            // class file.
            for (IClassFileAttribute attr : attrs) {
                if (attr instanceof IRuntimeVisibleAnnotationsAttribute) {
                    IRuntimeVisibleAnnotationsAttribute annAttr = (IRuntimeVisibleAnnotationsAttribute)attr;
                    IAnnotation[] annotations = annAttr.getAnnotations();
                    for (IAnnotation annotation : annotations) {
                        final String typeName = getTypeNameFromBytecode(annotation.getTypeName());
                        String operationName = null;
                        boolean excludeValue = false;

                        if ("javax.jws.WebMethod".equals(typeName)) {
                            IAnnotationComponent[] components = annotation.getComponents();
                            for (IAnnotationComponent component : components) {
                                final String attrName = String.valueOf(component.getComponentName());
                                IAnnotationComponentValue value = component.getComponentValue();

                                if (attrName.equals("operationName")) {
                                    operationName = String.valueOf(value.getConstantValue().getUtf8Value());
                                    if (operationName != null)
                                        info.setOperationName(operationName);
                                } else if (attrName.equals("exclude")) {
                                    // In a class file a boolean annotation element is stored as an
                                    // int constant, so 1 means exclude=true.
                                    excludeValue = (value.getConstantValue().getIntegerValue() == 1);
                                }
                            }

                            if (excludeValue) {
                                isMethodExcluded = true;
                            } else {
                                isMethodAdded = true;
                                serviceData.addMethodOperation(methodSignature, info);
                            }
                        }
                    }
                }
            }

            // The default exposure applies only when the method had no @WebMethod at all.
            if (!isMethodAdded && !isMethodExcluded && hasWebServiceDescriptorAnnotation && exclusionHash.get(methodSignature) == null)
                serviceData.addMethodOperation(methodSignature, info);

            // The signature is marked whatever the outcome, so an excluded method also blocks the
            // same signature in superclasses.
            exclusionHash.put(methodSignature, Boolean.TRUE);
        }
    }

    private void processMethods(IMethodInfo[] methodInfos,
                                ServiceData serviceData,
                                Hashtable<String, Boolean> exclusionHash,
                                boolean isInterface,
                                boolean hasWebServiceDescriptorAnnotation) {
        // A superclass without a descriptor annotation contributes nothing under these rules, not
        // even its @WebMethod methods.
        if (!isInterface && !hasWebServiceDescriptorAnnotation)
            return;

        // Set once any non-excluded @WebMethod is seen on this class. It switches the class from
        // exposing all of its public methods to exposing only its annotated ones.
        boolean isAdditiveWebMethodAnnotationPresent = false;
        for (IMethodInfo methodInfo : methodInfos) {
            if (methodInfo.isConstructor() || !Modifier.isPublic(methodInfo.getAccessFlags()))
                continue;

            MethodOperationInfo info = createMethodOperationInfoFromBytecode(methodInfo.getName(), methodInfo.getDescriptor());
            String methodSignature = info.getSignature();

            // Add any SEI methods that lack implementation methods for introspection-only apps
            if (isInterface && exclusionHash.get(methodSignature) == null) {
                // Interface methods are recorded here, before their @WebMethod annotation is read,
                // so super-interfaces redeclaring the signature add nothing more.
                serviceData.addMethodOperation(methodSignature, info);
                exclusionHash.put(methodSignature, Boolean.TRUE);
            }

            // Process @WebMethod attributes
            IClassFileAttribute[] attrs = methodInfo.getAttributes();
            for (IClassFileAttribute attr : attrs) {
                if (attr instanceof IRuntimeVisibleAnnotationsAttribute) {
                    IRuntimeVisibleAnnotationsAttribute annAttr = (IRuntimeVisibleAnnotationsAttribute)attr;
                    IAnnotation[] annotations = annAttr.getAnnotations();
                    for (IAnnotation annotation : annotations) {
                        final String typeName = getTypeNameFromBytecode(annotation.getTypeName());
                        String operationName = null;
                        boolean excludeValue = false;

                        if ("javax.jws.WebMethod".equals(typeName)) {
                            IAnnotationComponent[] components = annotation.getComponents();
                            for (IAnnotationComponent component : components) {
                                final String attrName = String.valueOf(component.getComponentName());
                                IAnnotationComponentValue value = component.getComponentValue();

                                if (attrName.equals("operationName")) {
                                    operationName = String.valueOf(value.getConstantValue().getUtf8Value());
                                    if (operationName != null)
                                        info.setOperationName(operationName);
                                } else if (attrName.equals("exclude")) {
                                    excludeValue = (value.getConstantValue().getIntegerValue() == 1);
                                }
                            }

                            // An excluded method does not switch on additive mode, so a class
                            // whose only @WebMethod annotations are exclusions still exposes its
                            // other public methods.
                            if (!excludeValue) {
                                isAdditiveWebMethodAnnotationPresent = true;

                                // Add implementation methods as well
                                if (!isInterface && exclusionHash.get(methodSignature) == null) {
                                    // The exclusionHash test keeps a signature already decided by
                                    // a subclass from being added again.
                                    serviceData.addMethodOperation(methodSignature, info);
                                }
                            }
                            // Marking excluded methods here is what keeps them out of the second
                            // pass below and out of superclasses.
                            exclusionHash.put(methodSignature, Boolean.TRUE);
                        }
                    }
                }
            }
        }

        // Interfaces were handled fully in the first pass, and an additive class exposes only its
        // annotated methods.
        if (isAdditiveWebMethodAnnotationPresent || isInterface)
            return;

        // Second pass for a class without additive @WebMethod: every public method not already
        // decided is added, which leaves out the explicitly excluded ones.
        for (IMethodInfo methodInfo : methodInfos) {
            if (methodInfo.isConstructor() || !Modifier.isPublic(methodInfo.getAccessFlags()))
                continue;

            MethodOperationInfo info = createMethodOperationInfoFromBytecode(methodInfo.getName(), methodInfo.getDescriptor());
            String methodSignature = info.getSignature();

            if (exclusionHash.get(methodSignature) == null) {
                serviceData.addMethodOperation(methodSignature, info);
                exclusionHash.put(methodSignature, Boolean.TRUE);
            }
        }
    }

    /**
     * Types already stored during this collect run are skipped before any further checks.
     */
    @Override
    protected boolean checkClassType(IType type) {
        // If we've already added the type, don't bother parsing further
        if (serviceDataHash_.get(type.getFullyQualifiedName()) != null)
            return false;

        if (isValidType(type)) {
            return true;
        }

        return false;
    }

    /**
     * Public and static so other code can apply the same endpoint-class rules. The type must be a
     * top-level, non-anonymous concrete class that is neither final nor abstract, declares no
     * finalize method, and has a no-argument constructor if it declares any constructor.
     */
    public static boolean isValidType(IType type) {
        int flags = 0;

        try {
            // Any failure to read the flags treats the type as invalid rather than guessing.
            flags = type.getFlags();

            // Interfaces, Inner Classes, Anonymous Classes, and (Explicitly) Final or Abstract Classes are
            // invalid implementations of service endpoints, and should be ignored.
            if(type.isInterface() || type.isMember() || type.isAnonymous() || Flags.isFinal(flags) || Flags.isAbstract(flags))
                return false;
        }
        catch(JavaModelException jme) {
            // The flags can not be accessed, so the type is treated as invalid
            return false;
        }

        // Worked cases: a class declaring only Foo(int) ends with hasCtor true and hasDefaultCtor
        // false, so it is rejected; a class declaring Foo() and Foo(int) passes; a class declaring
        // no constructor passes.
        boolean hasDefaultCtor = false;
        boolean hasCtor = false;
        IMethod[] methods = null;

        try {
            // If the member list cannot be read, the type is rejected.
            methods = type.getMethods();
        }
        catch(JavaModelException jme) {
            return false;
        }

        // A Java model error on one method skips only that method, so the loop still checks the
        // rest.
        for(IMethod method : methods) {
            try {
                if(method.isConstructor()) {
                    hasCtor = true;
                    if(method.getNumberOfParameters() == 0)
                        hasDefaultCtor = true;
                }
                else {
                    if(FINALIZE_METHOD_NAME.equals(method.getElementName()))
                        return false;
                }
            }
            catch(JavaModelException jme) {
                // Do nothing.  We should fall out.
            }
        }

        // A class that declares constructors must declare a no-argument one
        if (!hasDefaultCtor && hasCtor)
            return false;

        // If we get here, everything checks out so we return true
        return true;
    }

    private boolean isTargetNamespaceAttr(String attrName) {
        if (ATTR_WEBSERVICE_TARGETNAMESPACE.equals(attrName) || ATTR_WEBSERVICEPROVIDER_TARGETNAMESPACE.equals(attrName)) return true;
        return false;
    }

    private boolean isServiceNameAttr(String attrName) {
        if (ATTR_WEBSERVICE_SERVICENAME.equals(attrName) || ATTR_WEBSERVICEPROVIDER_SERVICENAME.equals(attrName)) return true;
        return false;
    }

    private boolean isPortNameAttr(String attrName) {
        if (ATTR_WEBSERVICE_PORTNAME.equals(attrName) || ATTR_WEBSERVICEPROVIDER_PORTNAME.equals(attrName)) return true;
        return false;
    }

    private boolean isEndpointInterfaceAttr(String attrName) {
        return ATTR_WEBSERVICE_ENDPOINTINTERFACE.equals(attrName);
    }

    private boolean isWsdlLocationAttr(String attrName) {
        if (ATTR_WEBSERVICE_WSDLLOCATION.equals(attrName) || ATTR_WEBSERVICEPROVIDER_WSDLLOCATION.equals(attrName)) return true;
        return false;
    }

    private boolean isNameAttr(String attrName) {
        return ATTR_WEBSERVICE_NAME.equals(attrName);
    }

    /**
     * Routes one descriptor attribute to its ServiceData setter by name, and ignores unknown
     * names. The SEI path uses the same routing, but only for wsdlLocation and name.
     */
    private void processWebServiceDescriptorAttr(ServiceData serviceData, String attrName, String attrValue) {
        if (isTargetNamespaceAttr(attrName)) { serviceData.setTargetNamespace(attrValue); }
        else if (isServiceNameAttr(attrName)) { serviceData.setServiceName(attrValue); }
        else if (isPortNameAttr(attrName)) { serviceData.setPortName(attrValue); }
        else if (isEndpointInterfaceAttr(attrName)) { serviceData.setEndpointInterface(attrValue); }
        else if (isWsdlLocationAttr(attrName)) { serviceData.setWsdlLocation(attrValue); }
        else if (isNameAttr(attrName)) { serviceData.setPortTypeName(attrValue); }
    }

    private void processAtBindingTypeAttr(ServiceData serviceData, String attrName, String attrValue) {
        if (ATTR_BINDINGTYPE_VALUE.equals(attrName)) serviceData.setBindingTypeValue(attrValue);
    }

    // Used to obtain the @WebService or @WebServiceProvider attributes of a type from its binding
    private IMemberValuePairBinding[] getWebServiceDescriptorAnnotationAttributes(ITypeBinding typeBinding) {
        // Null annotations and unresolved annotation types are skipped, since a binding can hold
        // either when the source does not fully resolve.
        IAnnotationBinding[] annotations = typeBinding.getAnnotations();
        for (IAnnotationBinding annotation : annotations) {
            if (annotation != null) {
                ITypeBinding annType = annotation.getAnnotationType();
                if (annType != null && isWebServiceDescriptorAnnotation(annType.getQualifiedName())) {
                    return annotation.getDeclaredMemberValuePairs();
                }
            }
        }

        return null;
    }

    /**
     * Source counterpart of the IClassFile processClass. The ServiceData is built from the
     * binding, so collectMethodInfo later takes the binding branch. Unlike the class-file variant,
     * this stores nothing for a null binding.
     */
    @Override
    protected void processClass(ITypeBinding typeBinding,
                                IJavaProject javaProject,
                                boolean collectMethodInfo) {
        if (typeBinding != null) {
            IAnnotationBinding[] annotationBindings = typeBinding.getAnnotations();
            ServiceData serviceData = null;

            boolean isWebServiceDescriptorAnnotationAnalyzed = false;
            boolean isAtBindingTypeAnalyzed = false;

            for (IAnnotationBinding annotationBinding : annotationBindings) {
                if (isWebServiceDescriptorAnnotationAnalyzed && isAtBindingTypeAnalyzed) break;

                if (annotationBinding != null) {
                    ITypeBinding annTypeBinding = annotationBinding.getAnnotationType();
                    if (annTypeBinding != null) {
                        final String annotationTypeName = annTypeBinding.getQualifiedName();

                        // Only the first descriptor annotation is read, the same rule as the
                        // class-file path.
                        if (!isWebServiceDescriptorAnnotationAnalyzed && isWebServiceDescriptorAnnotation(annotationTypeName)) {
                            if (serviceData == null)
                                serviceData = new ServiceData(typeBinding);

                            // Process @WebService or @WebServiceProvider attributes within this annotation
                            IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
                            for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
                                final String attrName = memberValuePair.getName();
                                // Attribute values are cast to String, so these attributes are
                                // treated as string-valued.
                                final String attrValue = (String)memberValuePair.getValue();

                                processWebServiceDescriptorAttr(serviceData, attrName, attrValue);
                            }

                            isWebServiceDescriptorAnnotationAnalyzed = true;
                        }
                        else if (!isAtBindingTypeAnalyzed && JAVAX_XML_WS_BINDINGTYPE.equals(annotationTypeName)) {
                            if (serviceData == null)
                                serviceData = new ServiceData(typeBinding);

                            // Process @BindingType attributes within this annotation
                            IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
                            for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
                                final String attrName = memberValuePair.getName();
                                final String attrValue = (String)memberValuePair.getValue();

                                processAtBindingTypeAttr(serviceData, attrName, attrValue);
                            }

                            isAtBindingTypeAnalyzed = true;
                        }
                    }
                }
            }

            // A type with neither annotation produces no ServiceData and is not stored.
            if (serviceData != null)
                processServiceData(serviceData, javaProject, collectMethodInfo);
        }
    }

    /**
     * Adds every public method of a binary SEI, then recurses depth-first into each
     * super-interface found on the project classpath. The shared exclusionHash makes a signature
     * declared in several interfaces count once, under the first interface that reaches it.
     */
    private void processInterfaceForMethods(IClassFileReader reader,
                                            ServiceData serviceData,
                                            IJavaProject javaProject,
                                            Hashtable<String, Boolean> exclusionHash) {
        // The two trues are isInterface and the descriptor-annotation flag. Interfaces are scanned
        // whether or not they carry @WebService, so inherited SEI methods are always included.
        processMethods(reader.getMethodInfos(), serviceData, exclusionHash, true, true);
        char[][] interfaceNamesArray = reader.getInterfaceNames();
        for (char[] interfaceNameBytecode : interfaceNamesArray) {
            String interfaceName = getTypeNameFromBytecode(interfaceNameBytecode);
            try {
                // A super-interface not found on the classpath is skipped, along with its own
                // parents.
                IType interfaceType = javaProject.findType(interfaceName);
                if (interfaceType != null) {
                    IClassFileReader interfaceTypeReader = ToolFactory.createDefaultClassFileReader(interfaceType.getClassFile(), IClassFileReader.ALL_BUT_METHOD_BODIES);
                    processInterfaceForMethods(interfaceTypeReader, serviceData, javaProject, exclusionHash);
                }
            }
            catch(JavaModelException jme) {
                // Do not process the super-interface
            }
        }
    }

    /**
     * Binding counterpart: super-interfaces come straight from the binding, so no classpath lookup
     * or Java model exception is involved.
     */
    private void processInterfaceForMethods(ITypeBinding typeBinding, ServiceData serviceData, Hashtable<String, Boolean> exclusionHash) {
        processMethods(typeBinding.getDeclaredMethods(), serviceData, exclusionHash, true, true);
        for (ITypeBinding superInterface : typeBinding.getInterfaces()) {
            processInterfaceForMethods(superInterface, serviceData, exclusionHash);
        }
    }

    /**
     * Same JAX-WS 2.1.6 decision as the class-file overload, but read from bindings. Here exclude
     * arrives as a Boolean object rather than as an int constant.
     */
    private void processMethodsWithJws216Rules(IMethodBinding[] methodBindings,
                                               ServiceData serviceData,
                                               Hashtable<String, Boolean> exclusionHash,
                                               boolean hasWebServiceDescriptorAnnotation) {
        for (IMethodBinding methodBinding : methodBindings) {
            if (methodBinding.isConstructor() || !Modifier.isPublic(methodBinding.getModifiers()))
                continue;

            MethodOperationInfo info = createMethodOperationInfo(methodBinding);
            String methodSignature = info.getSignature();

            // Signatures decided by a subclass are skipped here as well, so overrides hide
            // superclass methods.
            if (exclusionHash.get(methodSignature) != null)
                continue;

            boolean isMethodAdded = false;
            boolean isMethodExcluded = false;

            // Process @WebMethod attributes
            IAnnotationBinding[] annotationBindings = methodBinding.getAnnotations();
            for (IAnnotationBinding annotationBinding : annotationBindings) {
                if ("javax.jws.WebMethod".equals(annotationBinding.getAnnotationType().getQualifiedName())) {
                    IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
                    String operationName = null;
                    boolean excludeValue = false;

                    for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
                        final String attrName = memberValuePair.getName();
                        Object attrValue = memberValuePair.getValue();

                        if ("operationName".equals(attrName)) {
                            operationName = (String)attrValue;
                            if (operationName != null)
                                info.setOperationName(operationName);
                        }
                        else if ("exclude".equals(attrName)) {
                            // The binding gives the exclude element as a Boolean, unlike the int
                            // constant in the class-file variant.
                            excludeValue = ((Boolean)attrValue).booleanValue();
                        }
                    }

                    if (excludeValue) {
                        isMethodExcluded = true;
                    } else {
                        isMethodAdded = true;
                        serviceData.addMethodOperation(methodSignature, info);
                    }
                }
            }

            // As in the class-file variant, unannotated methods are exposed only when the class
            // carries a descriptor annotation.
            if (!isMethodAdded && !isMethodExcluded && hasWebServiceDescriptorAnnotation && exclusionHash.get(methodSignature) == null)
                serviceData.addMethodOperation(methodSignature, info);

            exclusionHash.put(methodSignature, Boolean.TRUE);
        }
    }

    private void processMethods(IMethodBinding[] methodBindings,
                                ServiceData serviceData,
                                Hashtable<String, Boolean> exclusionHash,
                                boolean isInterface,
                                boolean hasWebServiceDescriptorAnnotation) {
        // A class binding whose type has no descriptor annotation contributes no methods under the
        // legacy rules.
        if (!isInterface && !hasWebServiceDescriptorAnnotation)
            return;

        boolean isAdditiveWebMethodAnnotationPresent = false;
        for (IMethodBinding methodBinding : methodBindings) {
            if (methodBinding.isConstructor() || !Modifier.isPublic(methodBinding.getModifiers()))
                continue;

            MethodOperationInfo info = createMethodOperationInfo(methodBinding);
            String methodSignature = info.getSignature();

            // Add any SEI methods that lack implementation methods for introspection-only apps
            if (isInterface && exclusionHash.get(methodSignature) == null) {
                // Interface methods are added on first sight, so a redeclaration further up the
                // interface hierarchy adds nothing more.
                serviceData.addMethodOperation(methodSignature, info);
                exclusionHash.put(methodSignature, Boolean.TRUE);
            }

            // Process @WebMethod attributes
            IAnnotationBinding[] annotationBindings = methodBinding.getAnnotations();
            for (IAnnotationBinding annotationBinding : annotationBindings) {
                if ("javax.jws.WebMethod".equals(annotationBinding.getAnnotationType().getQualifiedName())) {
                    IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
                    String operationName = null;
                    boolean excludeValue = false;

                    for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
                        final String attrName = memberValuePair.getName();
                        Object attrValue = memberValuePair.getValue();

                        if ("operationName".equals(attrName)) {
                            operationName = (String)attrValue;
                            if (operationName != null)
                                info.setOperationName(operationName);
                        }
                        else if ("exclude".equals(attrName)) {
                            excludeValue = ((Boolean)attrValue).booleanValue();
                        }
                    }

                    // Only non-excluded @WebMethod methods switch the class to additive mode.
                    if (!excludeValue) {
                        isAdditiveWebMethodAnnotationPresent = true;

                        // Add implementation methods as well
                        if (!isInterface && exclusionHash.get(methodSignature) == null) {
                            serviceData.addMethodOperation(methodSignature, info);
                        }
                    }
                    exclusionHash.put(methodSignature, Boolean.TRUE);
                }
            }
        }

        // After additive mode or an interface scan there is nothing left to add.
        if (isAdditiveWebMethodAnnotationPresent || isInterface)
            return;

        // All public methods of this class not yet decided are exposed, which leaves out the ones
        // marked exclude=true.
        for (IMethodBinding methodBinding : methodBindings) {
            if (methodBinding.isConstructor() || !Modifier.isPublic(methodBinding.getModifiers()))
                continue;

            MethodOperationInfo info = createMethodOperationInfo(methodBinding);
            String methodSignature = info.getSignature();

            if (exclusionHash.get(methodSignature) == null) {
                serviceData.addMethodOperation(methodSignature, info);
                exclusionHash.put(methodSignature, Boolean.TRUE);
            }
        }
    }

    /**
     * Walks a source class and then its superclasses through the bindings. The walk ends at
     * java.lang.Object or when getSuperclass returns null, and it shares one exclusionHash so each
     * signature is decided by the most derived class that declares it.
     */
    private void processClassForMethods(
        ITypeBinding typeBinding,
        boolean checkForWebServiceDescriptorAnnotation,
        ServiceData serviceData,
        IJavaProject javaProject,
        boolean isInterface,
        Hashtable<String, Boolean> exclusionHash) {
            // Reached when the previous step had no superclass, as for an interface binding.
            if (typeBinding == null)
                return;

            if (typeBinding.getQualifiedName().equals(JAVA_LANG_OBJECT))
                return;

            boolean hasWebServiceDescriptorAnnotation = true;
            if (checkForWebServiceDescriptorAnnotation) {
                hasWebServiceDescriptorAnnotation = (getWebServiceDescriptorAnnotationAttributes(typeBinding) != null);
            }

            // The same rule selection as the class-file variant: JAX-WS 2.1.6 rules only for
            // classes, with the preference on and legacy rules off.
            if (!isInterface && JaxWSEmitterPlugin.getInstance().getPreferencesContext().getExposeMethods_JAXWS216() && !useLegacyRules_) {
                processMethodsWithJws216Rules(typeBinding.getDeclaredMethods(), serviceData, exclusionHash, hasWebServiceDescriptorAnnotation);
            } else {
                processMethods(typeBinding.getDeclaredMethods(), serviceData, exclusionHash, isInterface, hasWebServiceDescriptorAnnotation);
            }
            // Superclasses always pass true, so each one must carry its own descriptor annotation
            // for its unannotated methods to be exposed by default.
            processClassForMethods(typeBinding.getSuperclass(), true, serviceData, javaProject, isInterface, exclusionHash);
    }
}
