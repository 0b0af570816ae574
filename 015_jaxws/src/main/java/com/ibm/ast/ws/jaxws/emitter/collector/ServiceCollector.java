package com.ibm.ast.ws.jaxws.emitter.collector;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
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

/**
 * Collects JAX-WS service classes, meaning classes annotated with javax.jws.WebService or
 * javax.xml.ws.WebServiceProvider, or carrying javax.xml.ws.BindingType. It reads them either from
 * class files through IClassFileReader or from source through ITypeBinding. Each result is stored
 * once per fully qualified class name.
 */
public class ServiceCollector extends Collector {

    /**
     * list of service information, 
     * key : service fully qualified class name
     * value : {@link ServiceData}
     */
    private Hashtable<String, ServiceData> serviceDataHash_;
    
    private final String FINALIZE_METHOD_NAME = "finalize";
    
    private final String JAVA_LANG_OBJECT = "java.lang.Object";
    
    //javax.jws.WebService annotation and its attributes
    private final String JAVAX_JWS_WEBSERVICE = "javax.jws.WebService";
    private final String ATTR_WEBSERVICE_TARGETNAMESPACE = "targetNamespace";
    private final String ATTR_WEBSERVICE_SERVICENAME = "serviceName";
    private final String ATTR_WEBSERVICE_PORTNAME = "portName";
    private final String ATTR_WEBSERVICE_ENDPOINTINTERFACE = "endpointInterface";
    private final String ATTR_WEBSERVICE_WSDLLOCATION = "wsdlLocation";
        
    //javax.xml.ws.WebServiceProvider annotation and its attributes
    private final String JAVAX_XML_WS_WEBSERVICEPROVIDER = "javax.xml.ws.WebServiceProvider";
    private final String ATTR_WEBSERVICEPROVIDER_TARGETNAMESPACE = "targetNamespace";
    private final String ATTR_WEBSERVICEPROVIDER_SERVICENAME = "serviceName";
    private final String ATTR_WEBSERVICEPROVIDER_PORTNAME = "portName";
    private final String ATTR_WEBSERVICEPROVIDER_WSDLLOCATION = "wsdlLocation";
    
    // javax.xml.ws.BindingType Annotation and its attributes
    private final String JAVAX_XML_WS_BINDINGTYPE = "javax.xml.ws.BindingType";
    private final String ATTR_BINDINGTYPE_VALUE = "value";
    
    
    
	public ServiceCollector() {
		super();
        serviceDataHash_ = new Hashtable<String, ServiceData>();
        typeLabelForLog_ = "JAX-WS Web Services";
	}
	
	
    /**
     * collect service information from a project
     * 
     * @param project IProject
     * @param isMethod whether method information is collected as well
     */
    public void collect(IProject project, boolean isMethod) {

        // Clear first, because checkClassType rejects any type already in the table. Entries left
        // over from an earlier run would hide those classes from this run.
        serviceDataHash_.clear();
        super.collect(project, isMethod);
    } 

	
    /**
     * collect service method information from a service data
     * 
     * @param serviceData ServiceData
     */
   public void collectMethodInfo(ServiceData serviceData) {

       // Maps a method signature to true once that signature has been decided. It is shared across
       // the whole class or interface hierarchy walk, so a subtype's decision wins over the same
       // signature found higher up.
       Hashtable seenMethods = new Hashtable();    

       String seiName = serviceData.getEndpointInterface();
       IJavaProject javaProject = serviceData.getType().getJavaProject();
       //check to see if an SEI (endpointInterface) has been specified for this implementation
       //class.
       if(seiName != null) {
           
           Object seiObj = serviceData.getInternalSeiClassRepresentation();
           if(seiObj instanceof IClassFileReader) {
               // The SEI methods are processed with isInherited true. Every public SEI method is
               // therefore added unless it is explicitly excluded, even when no method carries
               // @WebMethod.
               processInterfaceForMethods((IClassFileReader)(seiObj), serviceData, javaProject, seenMethods);
           }
           else if(seiObj instanceof ITypeBinding) {
               processInterfaceForMethods((ITypeBinding)seiObj, serviceData, seenMethods);
           }

       }
       else {
           Object internalRep = serviceData.getInternalClassRepresentation();
           if(internalRep instanceof ITypeBinding) {
               // The implementation class starts with isInherited false. Its own public methods
               // are all added only if none of them carries an active @WebMethod.
               processClassForMethods((ITypeBinding)internalRep,
                       serviceData, javaProject, false, seenMethods);
           }
           else {
               processClassForMethods(((IClassFileReader)internalRep),
                       serviceData, javaProject, false, seenMethods);
           }
       }  

   }

   /**
    * get service data hash table
    * 
    * @return serviceDataHash table 
    */
   public Hashtable<String, ServiceData> getServiceDataHash() {
       
       // Returns a copy of the table. Callers that add or remove entries do not change this
       // collector's table, but the ServiceData values themselves are shared.
       Hashtable <String, ServiceData> tableToReturn = new Hashtable<String, ServiceData>();
       for(Enumeration<String> e = serviceDataHash_.keys(); e.hasMoreElements();) {
           String key = e.nextElement();
           tableToReturn.put(key, serviceDataHash_.get(key));
       }
       return tableToReturn;
   }

    
    //Returns true of the specified string name corresponds to an annotation
    //that can be used as a WebService descriptor - either javax.jws.WebService
    //or javax.xml.ws.WebServiceProvider
    private boolean isWebServiceDescriptorAnnotation(String name) {
        
        // Both annotation types are treated alike. Their shared attribute names (targetNamespace,
        // serviceName, portName, wsdlLocation) are routed through the same handlers.
        if(JAVAX_JWS_WEBSERVICE.equals(name) || JAVAX_XML_WS_WEBSERVICEPROVIDER.equals(name)) {
            return true;
        }
        else 
            return false;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.ast.ws.jaxws.emitter.collector.Collector#processClass(org.eclipse.jdt.core.IClassFile, org.eclipse.jdt.core.IJavaProject, boolean)
     */
    protected void processClass(IClassFile aClassFile, 
            IJavaProject javaProject, boolean isMethod) {
        
        //Store ServiceData for this service, creating it only
        // if a relevant annotation has been encountered.
        ServiceData serviceData = null;        
           
        IType type = null;
        try {
            // Classes whose type cannot be obtained are skipped silently.
            type = aClassFile.getType();
        }
        catch (JavaModelException jme) {
            return;
        }
        
        
        IClassFileReader classFileReader = 
            ToolFactory.createDefaultClassFileReader(aClassFile, 
                    65503);
        
        //Get the attributes for the class file. This calls the
        //getAttributes method of ClassFileReader to get a 
        //ClassFileAttribute for this class file.
        IClassFileAttribute[] classAttributes = classFileReader.getAttributes();
        boolean webServiceFound = false;
        boolean bindingTypeFound = false;
        
        //Iterate over attributes. See if we can find a RuntimeVisibleAnnotations
        //attribute, which will tell us if the class file has any annotations attached to
        //it.
        for(IClassFileAttribute nextAttribute : classAttributes) {

            // Only runtime-visible annotations are examined. WebService, WebServiceProvider and
            // BindingType appear in this attribute of the class file.
            if(nextAttribute instanceof IRuntimeVisibleAnnotationsAttribute) {
                
                //We know this class file has annotations.
                //Get the annotations.
                IRuntimeVisibleAnnotationsAttribute runtimeAnnotations =
                    (IRuntimeVisibleAnnotationsAttribute)nextAttribute;
                
                IAnnotation[] annotations = runtimeAnnotations.getAnnotations();
                for(IAnnotation annotation : annotations) {
                    // Stop scanning once both a descriptor annotation and BindingType have been
                    // handled.
                    if(webServiceFound && bindingTypeFound) break; // Just check once.
                    
                    String typeName = getTypeNameFromBytecode(annotation.getTypeName());
                    
                    // The webServiceFound guard means that if a class carries both WebService and
                    // WebServiceProvider, only the first one encountered supplies attribute
                    // values.
                    if (!webServiceFound && isWebServiceDescriptorAnnotation(typeName)) {
                        // only generate serviceData once when we come in here
                        if (null == serviceData)
                            serviceData = new ServiceData(type, classFileReader);
                        
                        //Get the name/value pairs for the annotation
                        IAnnotationComponent[] components = annotation.getComponents();
                        
                        //Iterate through the name/value pairs and store as appropriate in the serviceData object.
                        for(IAnnotationComponent nextComponent : components) {
                            
                            // Component names and constant values come back as char arrays;
                            // String.valueOf turns them into their text.
                            String attrName = String.valueOf(nextComponent.getComponentName());
                            String attrValue = String.valueOf(
                                    nextComponent.getComponentValue().getConstantValue().getUtf8Value());
                            processWebServiceDescriptorAttr(serviceData, attrName, attrValue);
                        }
                        webServiceFound = true;
                    }
                    if (!bindingTypeFound && JAVAX_XML_WS_BINDINGTYPE.equals(typeName)) {
                        // only generate serviceData once
                        if (null == serviceData) 
                        	serviceData = new ServiceData(type, classFileReader);
                        
                        //Get the name/value pairs for the annotation
                        IAnnotationComponent[] components = annotation.getComponents();
                        
                        //Iterate through the attributes
                        for(IAnnotationComponent nextComponent : components) {
                            String attrName = String.valueOf(nextComponent.getComponentName());
                            String attrValue = String.valueOf(
                                    nextComponent.getComponentValue().getConstantValue().getUtf8Value());
                            processAtBindingTypeAttr(serviceData, attrName, attrValue);
                        }
                        bindingTypeFound = true;
                    }
                }
            }
            
            // serviceData can only be set while reading the annotations attribute. Once that
            // attribute has produced data, the class is finished, so remaining attributes are not
            // examined.
            if(null != serviceData){
                processServiceData(serviceData, javaProject, isMethod);
                break; //Covered all annotations on this class - can stop processing now.
            }
        }
    }
    
                    
    
    
    /** 
     * Parse the service endpoint interface class file and obtain the wsdl location
     * 
     * @param seiClassFile IClassFile for the sei class
     * @param serviceData serviceData for the service that is referencing this sei
     * @param javaProject current java project
     */
    private void processSeiData(IClassFile seiClassFile, ServiceData serviceData,
            IJavaProject javaProject) {
        
        // The reader is stored before the annotations are scanned. The SEI methods can then be
        // collected from it even when the SEI has no wsdlLocation.
        IClassFileReader classFileReader = 
            ToolFactory.createDefaultClassFileReader(seiClassFile, 
                    65503);
        
        //Keep the reader on the service data so that the SEI methods
        // can be collected from it later on.
        serviceData.setInternalSeiClassRepresentation(classFileReader);
        
        //Get attributes for the sei classfile. This calls the ClassFileReader
        //getAttributes() method to get a list of ClassFileAttribute items for
        //this classfile.
        IClassFileAttribute[] classAttributes = classFileReader.getAttributes();
        
        //Iterate over attributes. See if we can find a RuntimeVisibleAnnotations
        //attribute, which will tell us if the class file has any annotations attached to
        //it.
        for(IClassFileAttribute nextAttribute : classAttributes) {       
            
            if(nextAttribute instanceof IRuntimeVisibleAnnotationsAttribute) {
                
                //We know this class file has annotations.
                //Get the annotations.
                IRuntimeVisibleAnnotationsAttribute runtimeAnnotations =
                    (IRuntimeVisibleAnnotationsAttribute)nextAttribute;
                                
                IAnnotation[] annotations = runtimeAnnotations.getAnnotations();
                for(IAnnotation annotation : annotations) {
                    String typeName = getTypeNameFromBytecode(annotation.getTypeName());
                    if(isWebServiceDescriptorAnnotation(typeName)) {
                        IAnnotationComponent[] components = annotation.getComponents();
                        for(IAnnotationComponent nextComponent : components) {
                            
                            String attrName = String.valueOf(nextComponent.getComponentName());
                            // Only wsdlLocation is taken from the SEI. Other descriptor attributes
                            // on the SEI are ignored, and the first wsdlLocation found ends the
                            // search.
                            if(isWsdlLocationAttr(attrName)) {
                                String attrValue = String.valueOf(
                                        nextComponent.getComponentValue().getConstantValue().getUtf8Value());
                                processWebServiceDescriptorAttr(serviceData, attrName, attrValue);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Parse the service endpoint interface class file and obtain the wsdl location
     * 
     * @param seiTypeBinding ITypeBinding for the sei class
     * @param serviceData ServiceData object for the service that is referencing this sei
     * @param javaProject Current java project
     */
    private void processSeiData(ITypeBinding seiTypeBinding, ServiceData serviceData,
            IJavaProject javaProject) {
        
        // Store the binding before scanning, so collectMethodInfo can walk the SEI whether or not
        // a wsdlLocation is found.
        serviceData.setInternalSeiClassRepresentation(seiTypeBinding);
        
        IAnnotationBinding[] annotationBindings = seiTypeBinding.getAnnotations();
        for (IAnnotationBinding annotationBinding : annotationBindings) {
         
            ITypeBinding annotationType = annotationBinding.getAnnotationType();
            String typeName = annotationType.getQualifiedName();
            
            //Check if the annotation is a WebService descriptor
            if (isWebServiceDescriptorAnnotation(typeName)) {
                IMemberValuePairBinding[] mvPairs = 
                    annotationBinding.getDeclaredMemberValuePairs();
                for (IMemberValuePairBinding mvPair : mvPairs) {
                    
                    //If wsdlLocation property is present, store its value
                    String name = mvPair.getName();
                    // As with the class-file variant, only the first wsdlLocation is used and the
                    // method returns straight after it.
                    if(isWsdlLocationAttr(name)) {
                        String attrValue = (String)mvPair.getValue();
                        processWebServiceDescriptorAttr(serviceData, name, attrValue);
                        return;
                    }
                }
            }
        }
    }
    
    /** 
     * Parse the service endpoint interface class file and obtain the wsdl location
     * 
     * @param endpointInterfaceName sei class name
     * @param serviceData serviceData for the service that is referencing this sei
     * @param javaProject current java project
     */
    private void processSeiData(String endpointInterfaceName, ServiceData serviceData, IJavaProject javaProject) {
        
        try {
             
            // findType returns null for an unknown name. In that case nothing is recorded for the
            // SEI, and no SEI representation is set.
            IType endpointInterfaceType = javaProject.findType(endpointInterfaceName);            
            if (null != endpointInterfaceType) {
                
                //Make sure the declaring class is a public interface.
                if (endpointInterfaceType.isInterface() //interface
                        && Flags.isPublic(endpointInterfaceType.getFlags()) //public interface
                        && !(endpointInterfaceType.isMember())) { //top-level interface
                    
                    //Process the SEI class file directly, or parse its source into an ITypeBinding
                    if(endpointInterfaceType.isBinary()) {
                       IClassFile seiClassFile = endpointInterfaceType.getClassFile();
                       processSeiData(seiClassFile, serviceData, javaProject);
                    }
                    else {                        
                        ICompilationUnit cu = endpointInterfaceType.getCompilationUnit();
                        CompilationUnit astNode = parseForCompilationUnit(cu);
                        
                        List<?> types = astNode.types(); //List here contains TypeDeclaration objects
                        for (Object o : types) {
                            if (o instanceof TypeDeclaration) {
                                
                                TypeDeclaration td = (TypeDeclaration)o;
                                String interfaceName = td.getName().getIdentifier();
                                // Match by simple name, because a compilation unit may declare
                                // several top-level types.
                                if (interfaceName.equals(endpointInterfaceType.getElementName())) {
                                    
                                    ITypeBinding typeBinding = td.resolveBinding();
                                    processSeiData(typeBinding, serviceData, javaProject);
                                    break;
                                }
                            }
                        }
                    }
                }
            }  
        } catch (JavaModelException e) {
        	//Do nothing.
        }   
    }
    
    /**
     * At this point all of the annotation/attribute data for the class has
     * been collected.
     * 
     * Store the data and log it if in trace mode.
     * 
     * @param serviceData
     */
    private void processServiceData(ServiceData serviceData, 
    		IJavaProject javaProject, boolean isMethod) {
        // The SEI is resolved before method collection. collectMethodInfo depends on the SEI
        // representation that processSeiData stores.
        String endpointInterfaceName = serviceData.getEndpointInterface();
        
        /*
         * If javax.jws.WebService.endpointInterface attribute was specified,
         * then we need to pull data out of the associated SEI class as well.
         */
        if(endpointInterfaceName != null) {
            // This also sets the SEI representation used later, not only the wsdlLocation.
            processSeiData(endpointInterfaceName, serviceData, javaProject);
        }

        if(isMethod) {
        	collectMethodInfo(serviceData);
        }
        // Defaults are applied after the method data has been collected.
        serviceData.setDefaultsIfNecessary();
        // Keyed by fully qualified class name. A later put for the same name replaces the earlier
        // data.
        serviceDataHash_.put(serviceData.getFullyQualifiedClassName(), 
                serviceData); 
        if (ToolsSettings.isTraceMode()) {
            JaxWSEmitterPlugin plugin = JaxWSEmitterPlugin.getInstance();
            plugin.getLog().log(
                    StatusUtils.infoStatus(serviceData.toString()));
        }
    }
    
    
    /**
     * collect method information from the service class 
     * 
     * @param classFileReader IClassFileReader 
     * @param serviceData ServiceData
     * @param javaProject 
     * @param isInherited
     * @param seenMethods
     */
    private void processClassForMethods(IClassFileReader classFileReader,
            ServiceData serviceData, IJavaProject javaProject, 
            boolean isInherited, Hashtable<String, Boolean> seenMethods) {
        
        // The climb up the superclass chain stops at java.lang.Object, so its public methods are
        // never offered as operations.
        if(JAVA_LANG_OBJECT.equals(getTypeNameFromBytecode(classFileReader.getClassName()))) 
            return;
        processMethods(classFileReader.getMethodInfos(), serviceData, isInherited, seenMethods);
        
        try {
            // Superclasses are processed with isInherited true. Their public methods are added
            // unless a subclass already decided that signature or the superclass excludes it.
            IType type = javaProject.findType(getTypeNameFromBytecode(classFileReader.getSuperclassName()));
            if (type == null)
                return;
            IClassFile classFile = type.getClassFile();
            IClassFileReader updatedClassFileReader = 
                ToolFactory.createDefaultClassFileReader(classFile, 
                        65503);
            processClassForMethods(updatedClassFileReader, serviceData, javaProject, true, seenMethods);
        }
        catch(JavaModelException jme) {
            //The superclass could not be read, so we do not go further up
            //the inheritance hierarchy.
        }
    }

    /**
     * collect method information from the service class
     * 
     * @param methodInfos IMethodInfo[]
     * @param serviceData ServiceData
     * @param isInherited
     * @param seenMethods
     */
    private void processMethods(IMethodInfo[] methodInfos,
            ServiceData serviceData, boolean isInherited,
            Hashtable<String, Boolean> seenMethods) {

        
        //Check for methods flagged with the WebMethod annotation.
        boolean foundWebMethodAnnotations = false;
        
        //Iterate through the MethodInfo objects in the methodInfos array, which
        // represents the methods implemented by the class that we are currently
        // checking.
        for(IMethodInfo methodInfo : methodInfos) {
            
            //We don't want to consider constructors or non-public methods
            // as potential WS methods.
            if((methodInfo.isConstructor()) || !(Modifier.isPublic(methodInfo.getAccessFlags()))) 
                continue;
            
            // The signature built from name and descriptor is the key used in seenMethods and in
            // addMethodOperation.
            MethodOperationInfo mInfo = createMethodOperationInfoFromBytecode(methodInfo.getName(), methodInfo.getDescriptor());
            
            String mInfoSignature = mInfo.getSignature();
            // A signature already decided lower in the hierarchy, whether added or excluded, is
            // skipped here. This lets an override in a subclass control an inherited method.
            if(seenMethods.get(mInfoSignature) == null) {
                
                //Iterate through the method attributes
                boolean addedFromAnnotation = false;
                for(IClassFileAttribute nextAttribute : methodInfo.getAttributes()) {
                    
                    //Check for function annotations.
                    if(nextAttribute instanceof IRuntimeVisibleAnnotationsAttribute) {
                        IRuntimeVisibleAnnotationsAttribute methodAnnotations = 
                            (IRuntimeVisibleAnnotationsAttribute)nextAttribute;

                        IAnnotation[] annotations = methodAnnotations.getAnnotations();
                        for(IAnnotation annotation : annotations) {
                            String typeName = getTypeNameFromBytecode(annotation.getTypeName());
                            //Reset for each annotation processed.
                            boolean exclude = false;
                            if("javax.jws.WebMethod".equals(typeName)) {
                                
                                IAnnotationComponent[] components = annotation.getComponents();
                                
                                for(IAnnotationComponent nextComponent : components) {
                                    
                                    String attrName = String.valueOf(nextComponent.getComponentName());
                                    IAnnotationComponentValue attrValue = nextComponent.getComponentValue();
                                    if(attrName.equals("operationName")) {
                                        String operationName = 
                                            String.valueOf(attrValue.getConstantValue().getUtf8Value());
                                        if(operationName != null) {
                                            mInfo.setOperationName(operationName);
                                        }
                                    }
                                    else if(attrName.equals("exclude")) {
                                        // Boolean annotation values are stored in the class file
                                        // as integer constants. Here 1 means exclude=true; any
                                        // other value leaves the method included.
                                        exclude = (1 == attrValue.getConstantValue().getIntegerValue());
                                    }
                                }
                                
                                // An excluded method is still marked as seen. A superclass or
                                // superinterface copy of the same signature can therefore not
                                // bring it back.
                                if(!exclude) {
                                    foundWebMethodAnnotations = true;
                                    serviceData.addMethodOperation(mInfoSignature, mInfo);
                                    addedFromAnnotation = true;
                                }
                                seenMethods.put(mInfoSignature, true);
                           }
                        }
                    }
                }
                
                // Inherited methods without an active @WebMethod are added, but they are not
                // marked as seen.
                if(!addedFromAnnotation && isInherited) {
                    if(seenMethods.get(mInfoSignature) == null) {
                        serviceData.addMethodOperation(mInfoSignature, mInfo);
                    }
                }
            }
        }
        
        // For the implementation class itself, if no method carries an active @WebMethod, every
        // public non-constructor method not yet decided becomes an operation. Methods excluded
        // with exclude=true were already marked seen, so they stay out.
        if((!foundWebMethodAnnotations) && (!isInherited)) {
            for(IMethodInfo methodInfo : methodInfos) {
                
                //We don't want to consider constructors or non-public methods
                // as potential WS methods.
                if((methodInfo.isConstructor()) || !(Modifier.isPublic(methodInfo.getAccessFlags()))) 
                    continue;
                
                MethodOperationInfo mInfo = createMethodOperationInfoFromBytecode(methodInfo.getName(), methodInfo.getDescriptor());
                
                String mInfoSignature = mInfo.getSignature();
                if(seenMethods.get(mInfoSignature) == null) {
                    serviceData.addMethodOperation(mInfoSignature, mInfo);
                    seenMethods.put(mInfoSignature, true);
                }
            }
        }
    }       
    

        

    /**
     * verify the service class type
     * 
     * @param type IType
     * @return boolean
     */
    protected boolean checkClassType(IType type) {
        
        // A class that declares no constructor at all leaves both flags false and is accepted,
        // since it gets the implicit no-argument constructor.
        boolean hasNoArgsConstructor = false;
        boolean hasCustomConstructor = false;
        IMethod[] methods = null;
        int typeFlags = 0;
        try {
            typeFlags = type.getFlags();
            // A service class must be a concrete, non-final, top-level, named class that has not
            // already been collected.
            if (type.isInterface() //not interface 
                    || type.isMember() //top-level class
                    || type.isAnonymous() //not anonymous
                    || Flags.isFinal(typeFlags) //not final
                    || Flags.isAbstract(typeFlags) //not abstract
                    || (null != serviceDataHash_.get(type.getFullyQualifiedName())))  //if already processed
                
                return false;
        } catch (JavaModelException jme) {
            return false;
        }

        try {
            methods = type.getMethods();
        } catch (JavaModelException jme) {
            return false;
        }

        for (IMethod m : methods) {

            try {
                // Any declared constructor sets hasCustomConstructor. A zero-parameter one also
                // satisfies the no-argument requirement.
                if (m.isConstructor()) {
                    hasCustomConstructor = true;
                    if (m.getNumberOfParameters() == 0) {
                        hasNoArgsConstructor = true;
                    }
                } else if (FINALIZE_METHOD_NAME.equals(m.getElementName())) {
                    return false;
                }

            } catch (JavaModelException jme) {

                //It just continues to the next method.
            }
        }
        
        // if hasNoArgsConstructor = false && hasCustomConstructor = true then don't process
        return (!hasNoArgsConstructor && hasCustomConstructor) ? false : true;
    }


    /**
     * verify if the name equals with targetNamespace attribute 
     * 
     * @param name Annotation attribute name
     * @return boolean
     */
    private boolean isTargetNamespaceAttr(String name) {
        if(ATTR_WEBSERVICE_TARGETNAMESPACE.equals(name) ||
                ATTR_WEBSERVICEPROVIDER_TARGETNAMESPACE.equals(name)) {
            return true;
        }
        else
            return false;
    }
    
    /**
     * verify if the name equals with serviceName attribute 
     * 
     * @param name Annotation attribute name
     * @return boolean
     */
    private boolean isServiceNameAttr(String name) {
        if(ATTR_WEBSERVICE_SERVICENAME.equals(name) ||
                ATTR_WEBSERVICEPROVIDER_SERVICENAME.equals(name)) {
            return true;
        }
        else 
            return false;
    }
       
    /**
     * verify if the name equals with portName attribute 
     * 
     * @param name Annotation attribute name 
     * @return boolean
     */
    private boolean isPortNameAttr(String name) {
        if(ATTR_WEBSERVICE_PORTNAME.equals(name) ||
                ATTR_WEBSERVICEPROVIDER_PORTNAME.equals(name)) {
            return true;
        }
        else 
            return false;    
    }
    
    /**
     * verify if the name equals with endpointInterface attribute 
     * 
     * @param name Annotation attribute name
     * @return boolean
     */
    private boolean isEndpointInterfaceAttr(String name) {
       if(ATTR_WEBSERVICE_ENDPOINTINTERFACE.equals(name)) {
           return true;
       }
       else
           return false;
    }
    
    /**
     * verify if the name equals with wsdlLocation attribute 
     * 
     * @param name Annotation attribute name
     * @return boolean
     */
    private boolean isWsdlLocationAttr(String name) {
        if (ATTR_WEBSERVICE_WSDLLOCATION.equals(name) ||
                ATTR_WEBSERVICEPROVIDER_WSDLLOCATION.equals(name)) {
            return true;
        }
        else
            return false;
    }
    
    /**
     * store a WebService descriptor attribute on the service data
     * 
     * @param serviceData
     * @param attrName
     * @param attrValue
     */
    private void processWebServiceDescriptorAttr(ServiceData serviceData, 
            String attrName, String attrValue) {

        // Unknown attribute names fall through every branch and are ignored.
        if(isTargetNamespaceAttr(attrName)) {
            serviceData.setTargetNamespace(attrValue);
        }
        else if(isServiceNameAttr(attrName)) {
            serviceData.setServiceName(attrValue);
        }
        else if(isPortNameAttr(attrName)) {
            serviceData.setPortName(attrValue);
        }
        else if(isEndpointInterfaceAttr(attrName)) {
            serviceData.setEndpointInterface(attrValue);
        }
        else if(isWsdlLocationAttr(attrName)) {
            serviceData.setWsdlLocation(attrValue);
        }
    }

    private void processAtBindingTypeAttr(ServiceData serviceData,
            String attrName, String attrValue) {

    	// Only the BindingType "value" member is recorded; any other member is ignored.
    	if (ATTR_BINDINGTYPE_VALUE.equals(attrName))
            serviceData.setBindingTypeValue(attrValue);
    }
    
    /**
     * process class using ITypeBinding
     * 
     * @param typeBinding ITypeBinding
     * @param javaProject IJavaProject 
     * @param isMethod
     */
    protected void processClass(ITypeBinding typeBinding, 
    		IJavaProject javaProject, boolean isMethod) {
        
        
        //Nothing to process without a binding.
        if(typeBinding == null) return;
        // Only the annotations declared on this binding are examined.
        IAnnotationBinding[] annotationBindings = typeBinding.getAnnotations();
        
        //Store ServiceData for this service, creating it only
        // if a relevant annotation has been encountered.
        ServiceData serviceData = null;

        boolean webServiceFound = false;
        boolean bindingTypeFound = false;
        
        //Iterate through the annotation bindings
        for (IAnnotationBinding annotationBinding : annotationBindings) {
        	if (webServiceFound && bindingTypeFound) break; // Just check once
        	
        	//Check for null before fetching the annotation type
        	if (annotationBinding == null) continue;
        	ITypeBinding annotationType = annotationBinding.getAnnotationType();
        	if (annotationType == null) continue;
        	String typeName = annotationType.getQualifiedName();

        	// The same first-descriptor-wins rule as the class-file variant applies here.
        	if (!webServiceFound && isWebServiceDescriptorAnnotation(typeName)) { 
        		
    			if (null == serviceData) 
        		serviceData = new ServiceData(typeBinding);
        		// Only explicitly written members are returned, so omitted attributes keep
        		// whatever setDefaultsIfNecessary later supplies. The cast assumes every
        		// descriptor member value is a String.
        		IMemberValuePairBinding[] mvPairs = annotationBinding.getDeclaredMemberValuePairs();
        		for (IMemberValuePairBinding mvPair : mvPairs) {
        			processWebServiceDescriptorAttr(serviceData, mvPair.getName(), (String)mvPair.getValue());
        		}
        		webServiceFound = true;
        	}
        	if (!bindingTypeFound && JAVAX_XML_WS_BINDINGTYPE.equals(typeName)) {
        		
        		if (null == serviceData) 
        			serviceData = new ServiceData(typeBinding);
        		IMemberValuePairBinding[] mvPairs = annotationBinding.getDeclaredMemberValuePairs();
        		for (IMemberValuePairBinding mvPair : mvPairs) {
        			// The cast assumes the BindingType value resolves to a String constant.
        			processAtBindingTypeAttr(serviceData, mvPair.getName(), (String)mvPair.getValue());
        		}
        		bindingTypeFound = true;
        	}
        }
        // Classes with none of the three annotations produce no entry.
        if (null != serviceData) {
        	processServiceData(serviceData, javaProject, isMethod);
        }   	
    }
    
    private void processInterfaceForMethods(IClassFileReader classFileReader,
            ServiceData serviceData, IJavaProject javaProject,
            Hashtable<String, Boolean> seenMethods) {
        
        // Interface methods are always treated as inherited, so all public ones are added unless
        // they are excluded.
        processMethods(classFileReader.getMethodInfos(), serviceData, true, seenMethods);
        
        //Check for superinterfaces implemented. If found,
        // process them.
        char[][] superinterfaceNames = classFileReader.getInterfaceNames();   
        for(char[] superinterfaceName : superinterfaceNames) {
            // Interface names in the class file use the bytecode form and are converted before
            // lookup.
            String superinterfaceString = getTypeNameFromBytecode(superinterfaceName);
            try {
                IType superInterfaceType = javaProject.findType(superinterfaceString);
                // Superinterfaces that cannot be found in the project are skipped.
                if(superInterfaceType != null) {            
                    classFileReader = ToolFactory.createDefaultClassFileReader(superInterfaceType.getClassFile(),
                            65503);
                    processInterfaceForMethods(classFileReader, serviceData, javaProject, seenMethods);
                }
            }
            catch (JavaModelException jme) {
                //Skip interfaces that cannot be read and continue with the
                //next interface.
            }
        }
    }
    
    /**
     * Process inherited methods in a recursive manner - will continue to
     * process interfaces until there are no superinterfaces left.
     * 
     * @param seiInterface
     */
    private void processInterfaceForMethods(ITypeBinding seiInterface, ServiceData serviceData,
            Hashtable<String, Boolean> seenMethods) {
        
        // Superinterfaces are visited depth first, after the methods declared on this interface.
        processMethods(seiInterface.getDeclaredMethods(), serviceData, true, seenMethods);
        
        //Check for superinterfaces implemented. If found,
        // process them.
        ITypeBinding[] superInterfaces = seiInterface.getInterfaces();   
        for(ITypeBinding superInterface : superInterfaces) {
        	processInterfaceForMethods(superInterface, serviceData, seenMethods);
        }
    }
    
    

    private void processMethods(IMethodBinding[] withAnnotations,
            ServiceData serviceData, boolean isInherited,
            Hashtable<String, Boolean> seenMethods) {
        
        //Check for methods flagged with the WebMethod annotation.
        boolean foundWebMethodAnnotations = false;
        
        //Iterate through the method bindings, which represent the methods
        // implemented by the class that we are currently checking.
        for(IMethodBinding methodInfo : withAnnotations) {
            
            //We don't want to consider constructors or non-public methods
            // as potential WS methods.
            if((methodInfo.isConstructor()) || !(Modifier.isPublic(methodInfo.getModifiers()))) 
                continue;
            
            // The signature built from the binding is the key shared with seenMethods and
            // addMethodOperation.
            MethodOperationInfo mInfo = createMethodOperationInfo(methodInfo);
            
            String mInfoSignature = mInfo.getSignature();
            // Signatures already decided lower in the hierarchy are skipped, so the most specific
            // declaration controls the outcome.
            if(seenMethods.get(mInfoSignature) == null) {
                
                //Check if function annotations were found
                boolean addedFromAnnotation = false;
                IAnnotationBinding[] annotations = methodInfo.getAnnotations();
                for (IAnnotationBinding annotation : annotations) {
                    
                    //Check the annotation type. If we found a WebMethod annotation,
                    // process it.
                    String annoTypeName = annotation.getAnnotationType().getQualifiedName();
                    if("javax.jws.WebMethod".equals(annoTypeName)) {
                        
                        //Store method info WebMethod info
                        IMemberValuePairBinding[] methodAnnotations = annotation.getDeclaredMemberValuePairs();                        
                        boolean exclude = false;
                        for(IMemberValuePairBinding nextAnnotation : methodAnnotations) {
                            String annoName = nextAnnotation.getName();
                            Object annoValueObj = nextAnnotation.getValue();
                            if(annoName.equals("operationName")) {
                                String operationName = (String)annoValueObj;
                                if(operationName != null) {
                                    mInfo.setOperationName(operationName);
                                }
                            }
                            else if(annoName.equals("exclude")) {
                                // For a binding, exclude resolves to a Boolean rather than the
                                // integer form used in class files.
                                exclude = (Boolean)annoValueObj;
                            }
                        }
                            
                        if(!exclude) {
                            if(!foundWebMethodAnnotations) {
                                foundWebMethodAnnotations = true;
                            }
                            serviceData.addMethodOperation(mInfoSignature, mInfo);
                            addedFromAnnotation = true;
                        }
                        // Excluded methods are marked as seen too, so an inherited copy cannot add
                        // them back.
                        seenMethods.put(mInfoSignature, true);
                    }
                }

                // Inherited methods without an active @WebMethod are added but not marked as seen.
                if(!addedFromAnnotation && isInherited) {
                    if(seenMethods.get(mInfoSignature) == null) {
                        serviceData.addMethodOperation(mInfoSignature, mInfo);
                    }
                }
            }
        }
                        
        //Add methods to list here if the @WebMethod annotation was not found anywhere in the implementation class.
        if((!foundWebMethodAnnotations) && (!isInherited)) {
            for(IMethodBinding methodInfo : withAnnotations) {
                
                //We don't want to consider constructors or non-public methods
                // as potential WS methods.
                if((methodInfo.isConstructor()) || !(Modifier.isPublic(methodInfo.getModifiers()))) 
                    continue;
                
                MethodOperationInfo mInfo = createMethodOperationInfo(methodInfo);
                
                String mInfoSignature = mInfo.getSignature();
                if(seenMethods.get(mInfoSignature) == null) {
                    serviceData.addMethodOperation(mInfoSignature, mInfo);
                    seenMethods.put(mInfoSignature, true);
                }
            }
        }
    }
    
    /**
     * collect method information from the service class and its superclasses
     * 
     * @param seClass
     * @param serviceData
     * @param javaProject
     * @param isInherited
     * @param seenMethods
     */
    private void processClassForMethods(ITypeBinding seClass,
            ServiceData serviceData, IJavaProject javaProject, 
            boolean isInherited, Hashtable<String, Boolean> seenMethods) {
        
        // Stop at java.lang.Object so its public methods are never collected. Each superclass
        // above the starting class is processed as inherited.
        if(seClass.getQualifiedName().equals("java.lang.Object")) 
            return;
        processMethods(seClass.getDeclaredMethods(), serviceData, isInherited, seenMethods);
        processClassForMethods(seClass.getSuperclass(), serviceData, javaProject, true, seenMethods);
    }
}
