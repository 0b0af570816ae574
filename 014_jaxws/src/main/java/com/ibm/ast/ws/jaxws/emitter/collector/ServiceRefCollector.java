/*
 * Collects JAX-WS service references and the client classes behind them, from both source ASTs
 * (type bindings) and compiled class files. Each javax.xml.ws.WebServiceRef or
 * javax.annotation.Resource found on a type, field or method becomes a name-to-type entry in
 * serviceRefList. Referenced value or type classes are appended to clientList. A class annotated
 * with javax.xml.ws.WebServiceClient becomes a ClientData stored in clientDataHash_ under its
 * fully qualified class name. Its public @WebEndpoint methods become PortInfo ports whose return
 * type is the SEI, and on request the SEI's public methods are added as operations, skipping any
 * excluded through javax.jws.WebMethod. collect clears only the client table before deferring to
 * the superclass, so clientList and serviceRefList keep what earlier runs added.
 */
package com.ibm.ast.ws.jaxws.emitter.collector;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.util.IAnnotation;
import org.eclipse.jdt.core.util.IAnnotationComponent;
import org.eclipse.jdt.core.util.IAnnotationComponentValue;
import org.eclipse.jdt.core.util.IClassFileAttribute;
import org.eclipse.jdt.core.util.IClassFileReader;
import org.eclipse.jdt.core.util.IFieldInfo;
import org.eclipse.jdt.core.util.IMethodInfo;
import org.eclipse.jdt.core.util.IRuntimeVisibleAnnotationsAttribute;

/**
 * Collector for Service reference info in Java classes
 */
public class ServiceRefCollector extends Collector {

    /**
     * Hashtable for collecting info about things that are annotated with
     * {@link javax.xml.ws.WebServiceClient}. Key is the package-qualified name
     * of the type that declared the {@link javax.xml.ws.WebServiceClient}
     * annotation, and the value is a {@link ClientData} object describing the
     * annotation data.
     */
    private Hashtable<String, ClientData> clientDataHash_;

    /**
     * Reference to analyzed javaElement
     */
    private IJavaElement javaElement;

    /**
     * Annotation type names and attribute names are compared with String.equals against fully
     * qualified names, so the AST paths pass getQualifiedName() and the bytecode paths first
     * convert with getTypeNameFromBytecode.
     */
    private final String JAVAX_XML_WS_WEBSERVICECLIENT = "javax.xml.ws.WebServiceClient"; //$NON-NLS-1$
    private final String ATTR_WEBSERVICECLIENT_NAME = "name"; //$NON-NLS-1$
    private final String ATTR_WEBSERVICECLIENT_TARGETNAMESPACE = "targetNamespace"; //$NON-NLS-1$
    private final String ATTR_WEBSERVICECLIENT_WSDLLOCATION = "wsdlLocation"; //$NON-NLS-1$
    private final String JAVAX_XML_WS_WEBENDPOINT = "javax.xml.ws.WebEndpoint"; //$NON-NLS-1$
    private final String ATTR_WEBENDPOINT_NAME = "name"; //$NON-NLS-1$

    private final String JAVAX_ANNOTATION_RESOURCE = "javax.annotation.Resource"; //$NON-NLS-1$
    private final String JAVAX_ANNOTATION_RESOURCES = "javax.annotation.Resources"; //$NON-NLS-1$
    private final String JAVAX_JWS_WEBSERVICEREF = "javax.xml.ws.WebServiceRef"; //$NON-NLS-1$
    private final String JAVAX_JWS_WEBSERVICEREFS = "javax.xml.ws.WebServiceRefs"; //$NON-NLS-1$
    private final String ATTR_WEBSERVICEREF_NAME = "name"; //$NON-NLS-1$
    private final String ATTR_WEBSERVICEREF_TYPE = "type"; //$NON-NLS-1$
    private final String ATTR_WEBSERVICEREF_VALUE = "value"; //$NON-NLS-1$

    /**
     * clientList may hold duplicates, because the same client element is appended once per
     * reference that names it. serviceRefList is a TreeMap, so it iterates in reference-name
     * order, and a repeated name keeps only the last type put.
     */
    private List<IJavaElement> clientList = null;
    private Map<String, String> serviceRefList = null;

    /**
     * All three collections start empty and are never replaced afterwards, so references handed
     * out by the getters stay valid across collect calls.
     */
    public ServiceRefCollector(IJavaElement javaElement) {
	this.javaElement = javaElement;
	typeLabelForLog_ = "JAX-WS Web Service Clients"; //$NON-NLS-1$
	clientList = new ArrayList<IJavaElement>();
	clientDataHash_ = new Hashtable<String, ClientData>();
	serviceRefList = new TreeMap<String, String>();
    }

    /**
     * @return the clientList
     */
    public List<IJavaElement> getClientList() {
	// Returns the internal list itself rather than a copy, so changes a caller makes are seen by
	// this collector.
	return clientList;
    }

    /**
     * @return the serviceRefList
     */
    public Map<String, String> getServiceRefList() {
	// Returns the live internal map, keyed by reference name (or declaringType/fieldName on
	// fields) with a fully qualified class name as value.
	return serviceRefList;
    }

    @Override
    public void collect(IProject project, boolean collectMethodInfo) {
	// Only the client table is reset here; clientList and serviceRefList are left as they are, so
	// a second collect adds to the earlier results.
	getClientDataHash().clear();
	super.collect(project, collectMethodInfo);
    }

    /**
     * Returns the clientDataHash, which describes the clients.
     * 
     * @return Map where the keys are the package-qualified names of the client
     *         classes, and the values are ClientData objects describing the
     *         client.
     */
    public Hashtable<String, ClientData> getClientDataHash() {
	return clientDataHash_;
    }

    /**
     * Accepting every type means each class in the scanned project reaches the processClass hooks,
     * whether or not it is a client.
     */
    @Override
    protected boolean checkClassType(IType type) {
	// check every class
	return true;
    }

    /* *************** AST processing ******************* */

    @Override
    protected void processClass(ITypeBinding typeBinding, IJavaProject javaProject, boolean collectMethodInfo) {
	// A null binding (an unresolvable type) contributes nothing.
	if (typeBinding == null) {
	    return;
	}
	try {
	    // Type-level annotations are checked first, in declaration order, then fields, then
	    // methods; a later put with the same reference name overwrites an earlier one.
	    for (IAnnotationBinding annotationBinding : typeBinding.getAnnotations()) {
		if (annotationBinding == null) {
		    continue;
		}
		
		ITypeBinding annTypeBinding = annotationBinding.getAnnotationType();
		// Each annotation is tried both as a single reference and as a container; at most one of
		// the two checks matches, since they test different type names.
		if (annTypeBinding != null) {
		    //Service Ref annotations are at Type level
		    checkForWebServiceRef(annotationBinding);
		    checkForWebServiceRefs(annotationBinding, annTypeBinding);
		}
	    }
	    // Any exception thrown while scanning this type stops the remaining field and method
	    // checks for it; it is only logged, and only in trace mode.
	    checkForRefsOnFields(typeBinding, javaProject, collectMethodInfo);
	    checkForRefsOnMethods(typeBinding, javaProject, collectMethodInfo);

	} catch (Exception e) {
	    if (ToolsSettings.isTraceMode()) {
		JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(e.getMessage()));
	    }
	}
    }
    
    /**
     * Inspects the given class-level annotationBinding for a WebServiceRefs, and handles each of the refs.
     * 
     * @param annotationBinding
     * @param annTypeBinding
     */
    private void checkForWebServiceRefs(IAnnotationBinding annotationBinding, 
	    ITypeBinding annTypeBinding) {
	// Only the container annotations WebServiceRefs and Resources are unpacked; any other type
	// name is ignored here.
	String annotationTypeName = annTypeBinding.getQualifiedName();
	if (JAVAX_JWS_WEBSERVICEREFS.equals(annotationTypeName)
		|| JAVAX_ANNOTATION_RESOURCES.equals(annotationTypeName)) {
	    for (IMemberValuePairBinding memberValuePair : annotationBinding.getDeclaredMemberValuePairs()) {
		// Each member value of a container is treated as an array, and only its annotation
		// elements are passed on, one by one, to checkForWebServiceRef.
		Object[] attrValue = (Object[])memberValuePair.getValue();
		for (Object o : attrValue) {
		    if (o instanceof IAnnotationBinding) {
			IAnnotationBinding binding = (IAnnotationBinding)o;
			checkForWebServiceRef(binding); 			    
		    }					    
		}
	    }
	}
    }
    
    /**
     * Inspects the given annotationBinding and tracks it if it is an interesting WebServiceRef annotation.
     * 
     * @param annotationBinding
     */
    private void checkForWebServiceRef(IAnnotationBinding annotationBinding) {
		//process WebServiceRef
		ITypeBinding annotationType = annotationBinding.getAnnotationType();
		String typeName = annotationType.getQualifiedName();
		// Both name and type are needed to record an entry; they may come from any member in any
		// order, and the last member setting each one wins.
		if (JAVAX_JWS_WEBSERVICEREF.equals(typeName) || JAVAX_ANNOTATION_RESOURCE.equals(typeName)) {
			IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
			String name = null;
			String type = null;
			for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
			    String attrName = memberValuePair.getName();
			    Object attrValue = memberValuePair.getValue();
	
			    // For example, @WebServiceRef(name="svc/Calc", value=a.CalcService.class) first
			    // analyses a.CalcService as a possible WebServiceClient (collecting its port
			    // methods), then adds its element to clientList and sets type to "a.CalcService";
			    // after the loop the entry svc/Calc -> a.CalcService is stored.
			    if (ATTR_WEBSERVICEREF_VALUE.equals(attrName) && attrValue instanceof ITypeBinding) {
				ITypeBinding bind = (ITypeBinding) attrValue;
				IJavaElement javaElem = bind.getJavaElement();
				processClientClass(bind, javaElem != null ? javaElem.getJavaProject() : null, true);
				if (javaElem != null){
				    clientList.add(javaElem);
				}
				//need name of type for webservice
				type = bind.getQualifiedName();
			    }
			    // The name member is taken only when it is a String value.
			    if (ATTR_WEBSERVICEREF_NAME.equals(attrName) && attrValue instanceof String) {
				name = (String) attrValue;
			    }
			    // The type member counts only on @Resource, where it replaces any class taken from
			    // value; on @WebServiceRef it is ignored, and unlike value it does not trigger
			    // client analysis.
			    if (ATTR_WEBSERVICEREF_TYPE.equals(attrName) && 
				    JAVAX_ANNOTATION_RESOURCE.equals(typeName)
				    && attrValue instanceof ITypeBinding) {
				ITypeBinding serviceRefValue = (ITypeBinding) attrValue;
				IJavaElement javaElem = serviceRefValue.getJavaElement();
				clientList.add(javaElem);
				// Type is used for type
				type = serviceRefValue.getQualifiedName();
			    }
			}
			// References without a name, or without a value or type class, are dropped on this
			// path; the field path below uses fallbacks instead.
			if (name != null && type != null){
			    serviceRefList.put(name, type);
			}
		}
	
    }

    /**
     * Inspects the given AST TypeBinding for WebServiceRef annotations on methods.
     * 
     * @param typeBinding
     * @param javaProject
     * @param collectMethodInfo
     */
    private void checkForRefsOnMethods(ITypeBinding typeBinding, IJavaProject javaProject, 
	    boolean collectMethodInfo) {
	// The javaProject and collectMethodInfo arguments play no part here; each annotation on each
	// declared method goes through the same single-reference check as type-level ones.
	IMethodBinding[] methodBindings = typeBinding.getDeclaredMethods();

	for (IMethodBinding methodBinding : methodBindings) {
	    IAnnotationBinding[] annotations = methodBinding.getAnnotations();
	    for (IAnnotationBinding annotation : annotations) {
		checkForWebServiceRef(annotation);

	    }
	}
    }

    /**
     * Inspects the given AST TypeBinding for WebServiceRef annotations on fields.
     * 
     * @param typeBinding
     * @param javaProject
     * @param collectMethodInfo
     */
    private void checkForRefsOnFields(ITypeBinding typeBinding, IJavaProject javaProject, 
	    boolean collectMethodInfo) {
	// Field references always produce an entry, because the field itself supplies the missing type
	// and name.
	IVariableBinding[] fieldBindings = typeBinding.getDeclaredFields();

	for (IVariableBinding fieldBinding : fieldBindings) {
	    IAnnotationBinding[] annotations = fieldBinding.getAnnotations();
	    for (IAnnotationBinding annotation : annotations) {
		ITypeBinding annotationType = annotation.getAnnotationType();
		String typeName = annotationType.getQualifiedName();
		// Unlike the type-level check, this loop reads only name and value; a Resource type member
		// does not set the type here.
		if (JAVAX_JWS_WEBSERVICEREF.equals(typeName) || JAVAX_ANNOTATION_RESOURCE.equals(typeName)) {
		//WebServiceRef is on field
		    	IMemberValuePairBinding[] memberValuePairs = annotation.getDeclaredMemberValuePairs();
			String name = null;
                        String type = null;
			for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
			    String attrName = memberValuePair.getName();
			    Object attrValue = memberValuePair.getValue();
			    if (ATTR_WEBSERVICEREF_NAME.equals(attrName) && attrValue instanceof String) {
				name = (String) attrValue;
			    }
			    if (ATTR_WEBSERVICEREF_VALUE.equals(attrName) && attrValue instanceof ITypeBinding) {
				ITypeBinding bind = (ITypeBinding) attrValue;
				IJavaElement javaElem = bind.getJavaElement();
				processClientClass(bind, javaElem != null ? javaElem.getJavaProject() : null, true);
				if (javaElem != null){
				    clientList.add(javaElem);
				}
				//need name of type for the service reference
				type = bind.getQualifiedName();
			    }
			}
			// Without a value class the field's declared type is used, e.g. a field "CalcService
			// svc" gives "a.CalcService".
			if (type == null){
			    type = fieldBinding.getType().getQualifiedName();
			}
			// An explicit name is the key; otherwise the key is the declaring type's qualified
			// name, a slash, and the field name, such as a.Bean/svc for field svc in a.Bean.
			if (name != null) {
			    serviceRefList.put(name, type);
			} else {
			    String fieldName = fieldBinding.getName();
			    serviceRefList.put(typeBinding.getQualifiedName() + "/"+fieldName, type); //$NON-NLS-1$
			}
		}
	    }
	}
    }

    /* *********************** Bytecode-related methods *************************** */

    @Override
    protected void processClassForAnnotations(IClassFile classFile, IJavaProject javaProject) {
	// check for WebServiceRef annotations on the class, its fields and its methods
	IClassFileReader reader = ToolFactory.createDefaultClassFileReader(classFile, IClassFileReader.ALL);
	// Class-level, field-level and method-level runtime-visible annotations are each scanned; only
	// field attributes pass their IFieldInfo, which enables the field fallbacks in
	// checkForWebserviceRef.
	for (IClassFileAttribute attr : reader.getAttributes()) {
	    if (attr instanceof IRuntimeVisibleAnnotationsAttribute) {
		checkForWebserviceRef((IRuntimeVisibleAnnotationsAttribute) attr, null);
	    }
	}
	for (IFieldInfo fieldInfo : reader.getFieldInfos()) {
	    for (IClassFileAttribute fieldAttr : fieldInfo.getAttributes()) {
		if (fieldAttr instanceof IRuntimeVisibleAnnotationsAttribute) {
		    checkForWebserviceRef((IRuntimeVisibleAnnotationsAttribute) fieldAttr, fieldInfo);
		}
	    }
	}
	for (IMethodInfo methodInfo : reader.getMethodInfos()) {
	    for (IClassFileAttribute methodAttr : methodInfo.getAttributes()) {
		if (methodAttr instanceof IRuntimeVisibleAnnotationsAttribute) {
		    checkForWebserviceRef((IRuntimeVisibleAnnotationsAttribute) methodAttr, null);
		}
	    }
	}
    }

    /**
     * Bytecode counterpart of the reference checks: it reads the name (string tag 's') and the
     * type (class tag 'c') members, but not a value member, and has no handling for the plural
     * container annotations.
     */
    private void checkForWebserviceRef(IRuntimeVisibleAnnotationsAttribute annData, IFieldInfo fieldInfo) {
	for (IAnnotation annotation : annData.getAnnotations()) {
	    String typeName = getTypeNameFromBytecode(annotation.getTypeName());
	    if (JAVAX_JWS_WEBSERVICEREF.equals(typeName) || JAVAX_ANNOTATION_RESOURCE.equals(typeName)) {
		IAnnotationComponent[] components = annotation.getComponents();
		int length = components.length;
		String name = null;
		String typeString = null;
		for (int i = 0; i < length; i++) {
		    IAnnotationComponent comp = components[i];
		    String annStringName = String.valueOf(comp.getComponentName());
		    IAnnotationComponentValue annValue = comp.getComponentValue();
		    // Tag 's' marks a string constant, so getUtf8Value holds the reference name.
		    if (ATTR_WEBSERVICEREF_NAME.equals(annStringName) && annValue.getTag() == 's') {
			name = String.valueOf(annValue.getConstantValue().getUtf8Value());
		    }
		    // Tag 'c' marks a class literal; its UTF-8 class info is converted to a dotted type
		    // name.
		    if (ATTR_WEBSERVICEREF_TYPE.equals(annStringName) && annValue.getTag() == 'c') {
			try {
			    typeString = getTypeNameFromBytecode(annValue.getClassInfo().getUtf8Value());
			} catch (Exception e) {
			    // type not readable from the byte code; fall back to the field info below
			}
		    }
		}
		// With both name and type known the entry is stored directly; for class- and method-level
		// annotations (null fieldInfo) nothing is stored otherwise.
		if (name != null && typeString != null){
		    serviceRefList.put(name, typeString);
		} else if (fieldInfo != null) {
		    String nameOfField = String.valueOf(fieldInfo.getName());
		    if (typeString == null)
		 	    typeString = getTypeNameFromBytecode(fieldInfo.getDescriptor());
	    	    if (name != null){
	    		serviceRefList.put(name, typeString);	
	    	    } else {
	    		serviceRefList.put(typeQName+ "/"+nameOfField, typeString);	
	    	    }	    
		}
	    }
	}

    }

    /* *********************** AST-related methods *************************** */

    /**
     * Process type binding for class to find a {@link javax.xml.ws.WebServiceClient} annotation.
     * If the given TypeBinding has a WebServiceClient annotation, a new {@link ClientData} object 
     * is created and added to the collection.
     * 
     * @param typeBinding
     * @param javaProject
     * @param collectMethodInfo whether to collect the web methods of the ports
     */
    protected void processClientClass(ITypeBinding typeBinding, IJavaProject javaProject, boolean collectMethodInfo) {
	// Ignoring a null binding matters because reference values may resolve to nothing.
	if (typeBinding == null) {
	    return;
	}
	
	ClientData clientData = null;	
	IAnnotationBinding[] annotations = typeBinding.getAnnotations();
	// Only the first WebServiceClient annotation is read; types without one leave clientData null
	// and are not recorded.
	for (IAnnotationBinding annotation : annotations) {
	    ITypeBinding annTypeBinding = annotation.getAnnotationType();
	    String typeName = annTypeBinding.getQualifiedName();
	    if (!JAVAX_XML_WS_WEBSERVICECLIENT.equals(typeName)) {
		continue;
	    }
	    clientData = new ClientData(typeBinding);
	    IMemberValuePairBinding[] memberValuePairs = annotation.getDeclaredMemberValuePairs();
	    for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
		String attrName = memberValuePair.getName();
		// Every member value is cast to String, since the name, targetNamespace and wsdlLocation
		// members handled below are all strings.
		String attrValue = (String) memberValuePair.getValue();
		processAtWebServiceClientAttr(clientData, attrName, attrValue);
	    }
	    break;
	}
	
	// Ports are filled in before the ClientData is stored, and a later client with the same fully
	// qualified name replaces the earlier entry.
	if (clientData != null) {
	    // Next, collect the info on the SEIs associated with port
	    // definitions
	    processClassForPorts(typeBinding, clientData, javaProject, collectMethodInfo);

	    // add it to the list

	    getClientDataHash().put(clientData.getFullyQualifiedClassName(), clientData);
	    if (ToolsSettings.isTraceMode()) {
		JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(clientData.toString()));
	    }
	}
    }

    /**
     * Process the given ClientData for @WebEndpoint annotations to get info about the
     * Web Service interfaces it uses
     * 
     * @param typeBinding
     * @param clientData
     * @param javaProject
     * @param collectMethodInfo
     */
    private void processClassForPorts(ITypeBinding typeBinding, ClientData clientData, IJavaProject javaProject, 
            boolean collectMethodInfo) {

        IMethodBinding[] methodBindings = typeBinding.getDeclaredMethods();
        for (IMethodBinding methodBinding : methodBindings) {
            // Constructors and non-public methods cannot be port getters, so they are skipped
            // before annotations are read.
            if (methodBinding.isConstructor() || !Modifier.isPublic(methodBinding.getModifiers())) {
                continue;
            }
            IAnnotationBinding[] annotations = methodBinding.getAnnotations();
            for (IAnnotationBinding annotation : annotations) {
        	ITypeBinding annTypeBinding = annotation.getAnnotationType();
        	String typeName = annTypeBinding.getQualifiedName();
        	if (!typeName.equals(JAVAX_XML_WS_WEBENDPOINT)) {
        	    continue;
        	}
        	IMemberValuePairBinding[] memberValuePairs = annotation.getDeclaredMemberValuePairs();
        	for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
        	    String attrName = memberValuePair.getName();
        	    if (ATTR_WEBENDPOINT_NAME.equals(attrName)) {
        		// The WebEndpoint name becomes the port name and the getter's return type the SEI;
        		// e.g. @WebEndpoint(name="CalcPort") on "public Calc getCalcPort()" yields port
        		// CalcPort with SEI a.Calc.
        		ITypeBinding seiTypeBinding = methodBinding.getReturnType();
        		PortInfo portInfo = new PortInfo((String) memberValuePair.getValue(), seiTypeBinding.getQualifiedName());
        		
        		if (collectMethodInfo) {
        		    processInterfaceForMethods(seiTypeBinding, javaProject, portInfo);
        		}

        		// Ports are added to the client keyed by port name.
        		clientData.add(portInfo.getName(), portInfo);
        	    
        	    }
        	}
            }
        }
    }

    /* *********************** Bytecode-related methods *************************** */

    @Override
    protected void processClass(IClassFile classFile, IJavaProject javaProject, boolean collectMethodInfo) {
        // Bytecode path for client classes: it reads WebServiceClient straight from the class file
        // and builds the ClientData from the IType and the reader.
        IType type = classFile.getType();
        ClientData clientData = null;

        IClassFileReader reader = ToolFactory.createDefaultClassFileReader(classFile, 65503);

        // Only runtime-visible annotations are examined; a WebServiceClient kept only in the class
        // file without runtime visibility is not found.
        for (IClassFileAttribute attr : reader.getAttributes()) {
            
            if (attr instanceof IRuntimeVisibleAnnotationsAttribute) {
                IRuntimeVisibleAnnotationsAttribute annData = (IRuntimeVisibleAnnotationsAttribute) attr;
                for (IAnnotation annotation : annData.getAnnotations()) {
                    String typeName = getTypeNameFromBytecode(annotation.getTypeName());
                    if (JAVAX_XML_WS_WEBSERVICECLIENT.equals(typeName)) {
                        // Within one attribute the scan stops at the first WebServiceClient
                        // annotation.
                        clientData = new ClientData(type, reader);
                        IAnnotationComponent[] components = annotation.getComponents();
                        for (IAnnotationComponent component : components) {
                            String attrName = String.valueOf(component.getComponentName());
                            IAnnotationComponentValue value = component.getComponentValue();
                            // Every component is read as a string constant, matching the three
                            // string members of WebServiceClient.
                            String attrValue = String.valueOf(value.getConstantValue().getUtf8Value());
                            processAtWebServiceClientAttr(clientData, attrName, attrValue);
                        }
                        break;
                    }
                }
            }

            // The check runs after each attribute, so processing finishes as soon as the first
            // attribute that yields a client has been handled.
            if (clientData != null) {
                // Next, collect the info on the SEIs associated with port
                // definitions
                processClassForPorts(reader, clientData, javaProject, collectMethodInfo);

                // add it to the list

                getClientDataHash().put(clientData.getFullyQualifiedClassName(), clientData);
                if (ToolsSettings.isTraceMode()) {
                    JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(clientData.toString()));
                }

                // Returning here ensures a class file is stored at most once, even if later
                // attributes also hold annotations.
                return;
            }
        }
    }

    /**
     * Unknown attribute names are ignored, so extra WebServiceClient members leave ClientData
     * unchanged.
     */
    private void processAtWebServiceClientAttr(ClientData clientData, String attrName, String attrValue) {
        if (ATTR_WEBSERVICECLIENT_NAME.equals(attrName)) {
            clientData.setName(attrValue);
        } else if (ATTR_WEBSERVICECLIENT_TARGETNAMESPACE.equals(attrName)) {
            clientData.setTargetNamespace(attrValue);
        } else if (ATTR_WEBSERVICECLIENT_WSDLLOCATION.equals(attrName)) {
            clientData.setWsdlLocation(attrValue);
        }
    }

    /**
     * Process the given ClientData for @WebEndpoint annotations to get info about the
     * Web Service interfaces it uses
     * 
     * @param reader
     * @param clientData
     * @param javaProject
     * @param collectMethodInfo
     */
    private void processClassForPorts(IClassFileReader reader, ClientData clientData, IJavaProject javaProject, boolean collectMethodInfo) {

	for (IMethodInfo methodInfo : reader.getMethodInfos()) {
	    // Unlike the AST version, non-public methods are not filtered out; only constructors are
	    // skipped.
	    if (methodInfo.isConstructor()) {
		continue;
	    }
	    for (IClassFileAttribute attr : methodInfo.getAttributes()) {
		if (attr instanceof IRuntimeVisibleAnnotationsAttribute) {
		    IRuntimeVisibleAnnotationsAttribute annAttr = (IRuntimeVisibleAnnotationsAttribute) attr;
		    IAnnotation[] annotations = annAttr.getAnnotations();
		    for (IAnnotation annotation : annotations) {
			String typeName = getTypeNameFromBytecode(annotation.getTypeName());
			if (!JAVAX_XML_WS_WEBENDPOINT.equals(typeName)) {
			    continue;
			}
			IAnnotationComponent[] components = annotation.getComponents();
			for (IAnnotationComponent component : components) {
			    String attrName = String.valueOf(component.getComponentName());
			    IAnnotationComponentValue value = component.getComponentValue();
			    if (ATTR_WEBENDPOINT_NAME.equals(attrName)) {
				String name = String.valueOf(value.getConstantValue().getUtf8Value());
				// The SEI name is derived from the method descriptor's return type, since bytecode
				// has no resolved binding to ask.
				MethodOperationInfo info = createMethodOperationInfoFromBytecode(methodInfo.getName(), methodInfo.getDescriptor());
				PortInfo portInfo = new PortInfo(name, info.getReturnTypeName());
				if (collectMethodInfo) {
				    // With no binding available, the SEI must be looked up by name in the project
				    // before its methods can be read.
				    processSeiMethods(javaProject, portInfo);
				}
				clientData.add(name, portInfo);
			    }
			}
		    }
		}
	    }
	}
    }
    
    private void processInterfaceForMethods(IType type, IJavaProject javaProject, PortInfo portInfo) {

        // Reads the SEI's own class file, so only methods declared in that type are seen, not
        // inherited ones.
        IClassFileReader reader = ToolFactory.createDefaultClassFileReader(type.getClassFile(), 65503);
        for (IMethodInfo methodInfo : reader.getMethodInfos()) {
            // Non-public methods are never treated as operations.
            if (!Flags.isPublic(methodInfo.getAccessFlags())) {
                continue;
            }

            MethodOperationInfo info = createMethodOperationInfoFromBytecode(methodInfo.getName(), methodInfo.getDescriptor());
            boolean excludeValue = false;
            IClassFileAttribute[] attrs = methodInfo.getAttributes();
            for (IClassFileAttribute attr : attrs) {
                if (attr instanceof IRuntimeVisibleAnnotationsAttribute) {
                    IRuntimeVisibleAnnotationsAttribute annAttr = (IRuntimeVisibleAnnotationsAttribute) attr;
                    IAnnotation[] annotations = annAttr.getAnnotations();
                    for (IAnnotation annotation : annotations) {
                        String typeName = getTypeNameFromBytecode(annotation.getTypeName());
                        if (!"javax.jws.WebMethod".equals(typeName)) { //$NON-NLS-1$
                            continue;
                        }
                        IAnnotationComponent[] components = annotation.getComponents();
                        for (IAnnotationComponent component : components) {
                            String attrName = String.valueOf(component.getComponentName());
                            IAnnotationComponentValue value = component.getComponentValue();
                            if ("operationName".equals(attrName)) { //$NON-NLS-1$
                                String operationName = String.valueOf(value.getConstantValue().getUtf8Value());
                                if (operationName != null) {
                                    info.setOperationName(operationName);
                                }
                            } else if ("exclude".equals(attrName)) { //$NON-NLS-1$
                                // Class files store boolean annotation constants as integers, so 1
                                // means exclude=true and any other value means false.
                                excludeValue = value.getConstantValue().getIntegerValue() == 1;
                            }
                        }
                        // After the first WebMethod annotation the remaining annotations on that
                        // method are not examined.
                        break;
                    }
                }
            }
            // Methods without WebMethod, or with exclude=false, are added keyed by their
            // signature; excluded ones are left out.
            if (!excludeValue) {
                portInfo.addMethodOperation(info.getSignature(), info);
            }
        }
    }
    /**
     * Collect web methods from web service endpoint interface
     * 
     * @param typeBinding
     * @param javaProject
     * @param portInfo
     */
    private void processInterfaceForMethods(ITypeBinding typeBinding, IJavaProject javaProject, PortInfo portInfo) {

        // Source-based counterpart of the bytecode version: declared public, non-constructor
        // methods are considered, and the operation name defaults to what
        // createMethodOperationInfo derives from the binding.
        for (IMethodBinding methodBinding : typeBinding.getDeclaredMethods()) {
            
            if (methodBinding.isConstructor() || !Modifier.isPublic(methodBinding.getModifiers())) {
                continue;
            }

            MethodOperationInfo info = createMethodOperationInfo(methodBinding);

            IAnnotationBinding[] annotationBindings = methodBinding.getAnnotations();
            boolean excludeValue = false;
            for (IAnnotationBinding annotationBinding : annotationBindings) {
                if (!"javax.jws.WebMethod".equals(annotationBinding.getAnnotationType().getQualifiedName())) { //$NON-NLS-1$
                    continue;
                }
                IMemberValuePairBinding[] memberValuePairs = annotationBinding.getDeclaredMemberValuePairs();
                for (IMemberValuePairBinding memberValuePair : memberValuePairs) {
                    String attrName = memberValuePair.getName();
                    Object value = memberValuePair.getValue();
                    if ("operationName".equals(attrName)) { //$NON-NLS-1$
                        String operationName = (String) value;
                        if (operationName != null) {
                            info.setOperationName(operationName);
                        }
                    } else if ("exclude".equals(attrName)) { //$NON-NLS-1$
                        // Here the binding gives the exclude value as a Boolean, so it is unboxed
                        // directly.
                        excludeValue = (Boolean) value;
                    }
                }
                // Only the first WebMethod annotation on a method is read.
                break;
            }
            if (!excludeValue) {
                portInfo.addMethodOperation(info.getSignature(), info);
            }
        }

    }

    /**
     * Process the SEI for the given port info object to collect its web methods
     * 
     * @param javaProject
     * @param portInfo
     */
    private void processSeiMethods(IJavaProject javaProject, PortInfo portInfo) {

        // Resolves the SEI by its fully qualified name in the given project; a missing type adds
        // no operations to the port.
        String seiTypeName = portInfo.getSeiTypeName();
        IType seiType;
        try {
            // A JavaModelException from lookup or flags is swallowed, so the port simply keeps
            // whatever operations it had.
            seiType = javaProject.findType(seiTypeName);

            // Only an interface or a public class is accepted as an SEI; anything else leaves the
            // port without operations.
            if (seiType != null && (seiType.isInterface() || Flags.isPublic(seiType.getFlags()))) {
                // It should be an interface or a public class.

                if (!seiType.isBinary()) {
                    // A source SEI is parsed to a CompilationUnit so that resolved bindings can go
                    // through the AST version of processInterfaceForMethods.
                    CompilationUnit seiCu = parseForCompilationUnit(seiType.getCompilationUnit());
                    List<?> seiCuTypes = seiCu.types();
                    for (Object seiCuTypeObj : seiCuTypes) {
                        if (seiCuTypeObj instanceof TypeDeclaration) {
                            TypeDeclaration typeDecl = (TypeDeclaration) seiCuTypeObj;
                            // Top-level type declarations are matched by simple name, and the
                            // first match is processed.
                            if (typeDecl.getName().getIdentifier().equals(seiType.getElementName())) {
                                processInterfaceForMethods(typeDecl.resolveBinding(), javaProject, portInfo);
                                break;
                            }
                        }
                    }
                } else {
                    // A binary SEI is read from its class file through the IType overload instead.
                    processInterfaceForMethods(seiType, javaProject, portInfo);
                }
            }
        } catch (JavaModelException e) {
            // Don't collect method info. Just ignore the exception
        }
    }
    
    
}
