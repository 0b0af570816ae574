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
import org.eclipse.jdt.core.ICompilationUnit;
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
 *  This class is used to extract ServiceRef data from the current compilation unit
 * using either the AST API if source is available or the class file reader if only
 * class files are available. It collects service ref names and types, the
 * referenced client classes and the @WebServiceClient data of those clients.
 */
public class ServiceRefCollector extends Collector { 
	//annotation related items for processClientClass / processClass
	private final String JAVAX_XML_WS_WEBSERVICECLIENT = "javax.xml.ws.WebServiceClient"; //$NON-NLS-1$
	private final String ATTR_WEBSERVICECLIENT_NAME = "name"; //$NON-NLS-1$
	private final String ATTR_WEBSERVICECLIENT_TARGETNAMESPACE = "targetNamespace"; //$NON-NLS-1$
	private final String ATTR_WEBSERVICECLIENT_WSDLLOCATION = "wsdlLocation"; //$NON-NLS-1$

	//annotation related items for processClassForPorts
	private final String JAVAX_XML_WS_WEBENDPOINT = "javax.xml.ws.WebEndpoint"; //$NON-NLS-1$
	private final String ATTR_WEBENDPOINT_NAME = "name"; //$NON-NLS-1$

	//annotation related items for service refs
	private final String JAVAX_ANNOTATION_RESOURCE = "javax.annotation.Resource"; //$NON-NLS-1$
	private final String JAVAX_ANNOTATION_RESOURCES = "javax.annotation.Resources"; //$NON-NLS-1$
	private final String JAVAX_JWS_WEBSERVICEREF = "javax.xml.ws.WebServiceRef"; //$NON-NLS-1$
	private final String JAVAX_JWS_WEBSERVICEREFS = "javax.xml.ws.WebServiceRefs"; //$NON-NLS-1$

	//Annotation attribute names from WebServiceRef
	private final String ATTR_WEBSERVICEREF_NAME = "name"; //$NON-NLS-1$
	private final String ATTR_WEBSERVICEREF_TYPE = "type"; //$NON-NLS-1$
	private final String ATTR_WEBSERVICEREF_VALUE = "value"; //$NON-NLS-1$
	
	private Hashtable<String, ClientData> clientDataHash_; // qualified class name to client data object
	private List<IJavaElement> clientList = null; // client list associated with ServiceRefs
	private Map<String,String> serviceRefList = null; // service ref name to type

	private IJavaElement javaElement;

	/**
	 * C-tor for ServiceRefCollector.
	 *
	 * @param element
	 **/
	/**
	 * C-tor for a ServiceRefCollector not tied to a Java element.
	 */
	public ServiceRefCollector(){
		this(null);
	}

	public ServiceRefCollector(IJavaElement element){
		super();
		this.javaElement = element;
		// This label identifies the collector's output in the log.
		this.typeLabelForLog_ = "JAX-WS Web Service Clients";
		clientList = new ArrayList<IJavaElement>();
		clientDataHash_ = new Hashtable<String, ClientData>();
		// A TreeMap keeps service ref names in sorted order. A name seen twice keeps only the type
		// from its last occurrence.
		serviceRefList = new TreeMap<String, String>();
	}

	/**
	 * getClientList
	 * 
	 * @return List(IJavaElement)
	 **/
	public List<IJavaElement> getClientList() {
		return this.clientList;
		
	}
	/**
	 * getServiceRefList
	 * 
	 * @return Map (String, String)
	 **/
	public Map<String,String> getServiceRefList() {
		return this.serviceRefList;
		
	}
	
	public void collect(IProject project, boolean includeWebMethodsInfo) {
		// Only the client data is reset here, so each collect run rebuilds the client data from
		// the classes it visits.
		clientDataHash_.clear();
		super.collect(project, includeWebMethodsInfo);
	}

	public Hashtable<String, ClientData> getClientDataHash() {
		return clientDataHash_;
	}

	/**
	 * Every type is accepted, so processClass itself decides what is relevant.
	 */
	protected boolean checkClassType(IType type) {
		//NOOP - allow all types to be checked
		return true;
	}


	/**
	 * ProcessClass() method - for the current compilation unit, extract any WebServiceRef info found.
	 *
	 * <p>
	 * The ServiceRef info looks like the following (from an annotated compilation unit):
	 * <code><pre> 
	 *  &#064;WebServiceRef(value = Calculator.class, name = "service/WebToJava/Calculator_SEI_Service")
	 * </pre></code>
	 * </p>
	 * @param binding - compilation unit or class being processed
	 * @param javaProj - current project being processed
	 * @param collectMethodInfo - whether to include mapping data from class to WSDL or not
	 */
	@SuppressWarnings("unchecked")
	protected void processClass(ITypeBinding binding, IJavaProject javaProj, boolean collectMethodInfo) {
		try{
			// A null binding contributes nothing.
			if (binding == null ) { return; }
			// get annotations
			IAnnotationBinding []  annotations = binding.getAnnotations();
			for (IAnnotationBinding  annotation : annotations) {
				if (annotation == null ) { continue; }
				ITypeBinding typeBinding = annotation.getAnnotationType();
				if (typeBinding == null ) { continue; }
				// search for @WebServiceRef(s) / @Resource(s)
				checkForWebServiceRef(annotation);
				// A single annotation is checked both as a single reference and as a container.
				// Only one of the two checks matches a given qualified name.
				checkForWebServiceRefs(annotation, typeBinding);
			}
			checkForRefsOnFields(binding, javaProj, collectMethodInfo);
			checkForRefsOnMethods(binding, javaProj, collectMethodInfo);
		}catch(Exception e){
			// Any failure while reading bindings ends processing of this class. The message is
			// logged only in trace mode.
			if(ToolsSettings.isTraceMode()){
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(e.getMessage()));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void checkForWebServiceRefs(IAnnotationBinding  annotation, ITypeBinding typeBinding) {
		String typeBindingQName = typeBinding.getQualifiedName();
		if (JAVAX_JWS_WEBSERVICEREFS.equals(typeBindingQName) ||
			JAVAX_ANNOTATION_RESOURCES.equals(typeBindingQName)){
			// Annotation@WebServiceRefs
//				&#064;WebServiceRefs(value = {&#064;WebServiceRef(value = InitParamTestClient_Service.class, name ="service/foo")})
//				&#064;Resources(value = {&#064;Resource(type = HtmlFormServiceGenerated.class, name = "service/foo")})
			IMemberValuePairBinding [] attrs = annotation.getDeclaredMemberValuePairs();
			// attrs represents  value = {&#064;WebServiceRef' ,
			for (IMemberValuePairBinding attr :attrs) {
					//Object[] representing WebServiceRef or Resource
				Object [] values = (Object []) attr.getValue();
				for (Object value:values) {
					if (value instanceof IAnnotationBinding) {
						checkForWebServiceRef((IAnnotationBinding) value);
					}
				}
			}
		}
	}

/**
 * checkForWebServiceRef()
 * 
 * in the case of Resource the following underlying model is present
 * @Resource(type = ServRef.class,value=com.foo.ServRef.class) 
 * public void setMyWSRef(ServRef ref) {
 * this.wsRef = ref;
 * }
 * 
 * 
 * @param annotation
 */
	private void checkForWebServiceRef(IAnnotationBinding  annotation) {
		//Annotation @WebServiceRef
//			&#064;WebServiceRef(value = Calculator.class, name = "service/WebToJava/Calculator_SEI_Service")
		
		ITypeBinding typeBinding = annotation.getAnnotationType();
		String typeBindingQName = typeBinding.getQualifiedName();
		if (JAVAX_JWS_WEBSERVICEREF.equals(typeBindingQName) ||
			JAVAX_ANNOTATION_RESOURCE.equals(typeBindingQName)){
		
			IMemberValuePairBinding[] annotationAttrs = annotation.getDeclaredMemberValuePairs();

			//key data that we are searching for
			String name = null;
			String type = null;
			
			for (IMemberValuePairBinding annotationAttr : annotationAttrs) {
				String attrName = annotationAttr.getName();
				Object attrValue = annotationAttr.getValue();

				// look for value=classname
				if (ATTR_WEBSERVICEREF_VALUE.equals(attrName) && (attrValue instanceof ITypeBinding)) {
					// value is the generated SEI <SEI >_Service class name
					ITypeBinding bind = (ITypeBinding) attrValue;
					IJavaElement javaElem = bind.getJavaElement();
					// The client class is processed even when it has no Java element, and then it
					// gets a null project. Only the element list depends on that element being
					// present.
					processClientClass(bind, javaElem != null ? javaElem.getJavaProject() : null, true);
		
					// Only resolvable client elements are added to the client list.
					if (javaElem != null) clientList.add(javaElem);

					// the type is the value class
					type = bind.getQualifiedName();
				}

				// look for "name" attribute
				if (ATTR_WEBSERVICEREF_NAME.equals(attrName) && (attrValue instanceof String)) {
					name = (String) attrValue;
				}
				
				//look for "type" attribute for Resource class only
				if (ATTR_WEBSERVICEREF_TYPE.equals(attrName) && (JAVAX_ANNOTATION_RESOURCE.equals(typeBindingQName)) && (attrValue instanceof ITypeBinding)) {
					// type is the generated SEI <SEI >_Service class name
					ITypeBinding bind = (ITypeBinding) attrValue;
					IJavaElement javaElem = bind.getJavaElement();
		
					clientList.add(javaElem);

					type = bind.getQualifiedName();
				}
			}

			// serviceRef names that are null can't be used by the client emitters.
			if (name != null && type != null) {
				// A reference is recorded only when it has both a name and a type. On classes and
				// methods there is no field to supply a default name or type.
				serviceRefList.put(name, type);
			}
		}
	}

	private void checkForRefsOnMethods(ITypeBinding binding, IJavaProject javaProj, boolean collectMethodInfo){
//		@WebServiceRef
		//@Resource(type = ServRef.class,value=com.foo.ServRef.class) 
		IMethodBinding[] methodBinding = null;
		
		methodBinding = binding.getDeclaredMethods();
		
		for(IMethodBinding method : methodBinding){
			IAnnotationBinding[] annotations = method.getAnnotations();
			for (IAnnotationBinding annotation:annotations){
				// On methods, @WebServiceRef and @Resource are handled like class-level
				// references, so both name and type are required.
				checkForWebServiceRef(annotation);	
			}
		}
	}
	
	private void checkForRefsOnFields(ITypeBinding binding, IJavaProject javaProj,
			boolean collectMethodInfo) {
		// &#064;WebServiceRef(value = Calculator.class)
		//@Resource(type = ServRef.class,value=com.foo.ServRef.class) 
		IVariableBinding[] varBinding = null;
		
		varBinding = binding.getDeclaredFields();
		
		for(IVariableBinding fieldDecl : varBinding){
		
		IAnnotationBinding[] annotations = fieldDecl.getAnnotations();
		for (IAnnotationBinding annotation:annotations){
			
			   ITypeBinding typeObj = annotation.getAnnotationType ();
			   String annot = typeObj.getQualifiedName();
				
				// Field annotations other than @WebServiceRef and @Resource are ignored.
				if ( (JAVAX_JWS_WEBSERVICEREF.equals(annot)) || (JAVAX_ANNOTATION_RESOURCE.equals(annot)) ) { 
			// Annotation@WebServiceRef
					String name = null;
					String type = null;
					IMemberValuePairBinding [] attrs = annotation.getDeclaredMemberValuePairs();
	
					ITypeBinding bind = null;			
					
				for (IMemberValuePairBinding attr :attrs) {
					String attrName = attr.getName();
					Object attrValue = attr.getValue();
					
					// look for "name" attribute
					if (ATTR_WEBSERVICEREF_NAME.equals(attrName) && (attrValue instanceof String)) {
						name = (String) attrValue;
					}
					// look for value=classname
					if (ATTR_WEBSERVICEREF_VALUE.equals(attrName) && (attrValue instanceof ITypeBinding)) {
						// value is the generated SEI <SEI >_Service class name
						bind = (ITypeBinding) attrValue;
						IJavaElement javaElem = bind.getJavaElement();
						processClientClass(bind, javaElem != null ? javaElem.getJavaProject() : null, true);
			
						// As above, only clients with a Java element are listed.
						if (javaElem != null) clientList.add(javaElem);
	
						type = bind.getQualifiedName();
					}
				}
				
				// Determine field variable type from declaration
				if (type == null) {
					// When no value class is given, the declared type of the annotated field
					// becomes the reference type.
					type = fieldDecl.getType().getQualifiedName();
				}
	
				if (name != null) {
					serviceRefList.put(name, type);
				}
					// no name given: use <class>/<field> as the default name
					else {
						String  fieldName =  fieldDecl.getName();
				      	// With no name attribute, the default key is the declaring class and the
				      	// field name. For example, field svc in com.foo.Client gives
				      	// "com.foo.Client/svc".
				      	serviceRefList.put(binding.getQualifiedName() +"/"  +fieldName , type);
					}
				 
						
				}
		}
			
		}
	}

	/**
	 * ProcessClassForAnnotations() method - do an internal search of the model for this compilationUnit for service refs
	 *
	 * @param classfile - model for class being introspected.
	 * @param javaProj - current project being processed
	 */
	protected void processClassForAnnotations(IClassFile classfile, IJavaProject javaProj) {

	      IClassFileReader reader = ToolFactory.createDefaultClassFileReader(classfile, IClassFileReader.ALL);
			// runtime visible annotations on the class itself
	        IClassFileAttribute [] classAttrs   = reader.getAttributes();
			for(IClassFileAttribute classAttr: classAttrs) {
			      if (classAttr instanceof IRuntimeVisibleAnnotationsAttribute) { 
						// No field info is passed for class-level annotations, so the field-based
						// defaults below never apply to them.
						checkForWebserviceRef((IRuntimeVisibleAnnotationsAttribute) classAttr, null);
				}

			}

			// runtime visible annotations on fields
	        IFieldInfo [] fInfos   = reader.getFieldInfos();
			for (IFieldInfo fInfo :fInfos) {
				IClassFileAttribute [] attrs = fInfo.getAttributes();
				for(IClassFileAttribute attr: attrs) {
			      if (attr instanceof IRuntimeVisibleAnnotationsAttribute) { 
						checkForWebserviceRef((IRuntimeVisibleAnnotationsAttribute) attr, fInfo);
				}
			 }
			}
			
			// runtime visible annotations on methods
            IMethodInfo [] mInfos = reader.getMethodInfos();
			for(IMethodInfo mInfo: mInfos){
				IClassFileAttribute[] attributes = mInfo.getAttributes();
				for(IClassFileAttribute attribute : attributes){
					if(attribute instanceof IRuntimeVisibleAnnotationsAttribute){
						// Method annotations are also passed without field info. A reference on a
						// setter therefore needs both name and type to be recorded.
						checkForWebserviceRef((IRuntimeVisibleAnnotationsAttribute)attribute, null);
					}
				}
			}
	   }

	   /**
	    * 
	    *  An WebServiceRef has the following structure
	    *   @WebServiceRef(value = InitParamTestClient_Service.class, name = "service/foo")
	    * 
	    * @param data the runtime visible annotations attribute
	    * @param fieldInfo the annotated field, or null for class and method annotations
	    */
		private void checkForWebserviceRef(IRuntimeVisibleAnnotationsAttribute data, IFieldInfo fieldInfo) {
		        IAnnotation annotations[] = data.getAnnotations();
		        for (IAnnotation annotation : annotations) {
		        	//Determine if this is an WebServiceRef
			        char[] rawTypeName = annotation.getTypeName();				
					String typeName = getTypeNameFromBytecode(rawTypeName);

					// Only @WebServiceRef and @Resource in bytecode describe service references.
					if (JAVAX_JWS_WEBSERVICEREF.equals(typeName) || JAVAX_ANNOTATION_RESOURCE.equals(typeName)) {
						
						IAnnotationComponent components[] = annotation.getComponents();

						// hold the following attributes name, type
						String name = null;
						String type = null;

						for (int i = 0, length = components.length;i < length;i++) {					
							IAnnotationComponent component = components[i];  // an annotation component represents value= and type=

							// Annotation componentNames, name and value
							String componentName = String.valueOf(component.getComponentName()); // value, name, type
						   	IAnnotationComponentValue componentValue = component.getComponentValue();  
							// The name is taken only from a string constant, and the type only
							// from a class constant. Other tags are ignored.
							if (ATTR_WEBSERVICEREF_NAME.equals(componentName) && componentValue.getTag() == IAnnotationComponentValue.STRING_TAG) {
								// represent the ServiceRef name
								name = new String (componentValue.getConstantValue().getUtf8Value());
							}	
							if (ATTR_WEBSERVICEREF_TYPE.equals(componentName) && componentValue.getTag() == IAnnotationComponentValue.CLASS_TAG) {
								// represent the ServiceRef type
								String clientType;
								// If the class name cannot be decoded, the type stays unset. The
								// reference may then still get its type from the field descriptor
								// below.
								try {
									clientType = getTypeNameFromBytecode(componentValue.getClassInfo().getUtf8Value());
									type = clientType;
								}
								catch (Exception e) {  
								}
							}	
						} // iterate over component

						// serviceRef names that are null can't be used by the client descriptors.
						if (name != null && type != null) {
							serviceRefList.put(name, type);
						} else {
							// Determine field variable type from declaration
							if (fieldInfo != null){
								String  fieldName =  String.valueOf(fieldInfo.getName());
								if (type == null) {
									 // The field descriptor is converted into a type name, the
									 // same way as the annotation's class value.
									 type = getTypeNameFromBytecode(fieldInfo.getDescriptor());
								}
					            	if (name != null){
						              serviceRefList.put(name, type);
					                	}
					            	else {
						             serviceRefList.put(typeQName +"/"  +fieldName , type);
					            	}
							}
						}
						
					}
				}
}
    



/**
 * 
 * This class processClientClass
 * 
 * @param binding
 * @param javaProj
 * @param collectMethodInfo
 */
	protected void processClientClass(ITypeBinding binding, IJavaProject javaProj, boolean collectMethodInfo) {

		// A null binding adds no client data.
		if (binding == null ) { return; }

		ClientData data = null;

		// get annotations
		IAnnotationBinding []  annotations = binding.getAnnotations();
		
		for (IAnnotationBinding  annotation : annotations) {
			// search for @WebServiceClient
			ITypeBinding typeBinding = annotation.getAnnotationType();
			String typeBindingQName = typeBinding.getQualifiedName();

			if (JAVAX_XML_WS_WEBSERVICECLIENT.equals(typeBindingQName)) {
				data = new ClientData(binding);

				// Retrieve annotation elements
				IMemberValuePairBinding[] annotationAttrs = annotation.getDeclaredMemberValuePairs();
				for (IMemberValuePairBinding annotationAttr : annotationAttrs) {
					String attrName = annotationAttr.getName();
					// Every @WebServiceClient attribute is cast to String. The three attributes
					// handled by processAtWebServiceClientAttr are all strings.
					String attrValue = (String) annotationAttr.getValue();
					processAtWebServiceClientAttr(data, attrName, attrValue);
				}
				// Only the first @WebServiceClient annotation on a class is used.
				break;
			}
		}
		
		// Classes without @WebServiceClient produce no client data and are not put in the hash.
		if (data != null) {
			processClassForPorts(binding, data, javaProj, collectMethodInfo);
			// Client data is keyed by fully qualified class name, so processing the same client
			// again replaces the earlier entry.
			clientDataHash_.put(data.getFullyQualifiedClassName(), data);
			if(ToolsSettings.isTraceMode()){
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(data.toString()));
			}
		}
	}
	
    /**
     * Retrieves the value for the provided attrName on the Annotation @WebServiceClient
     * @param data
     * @param attrName
     * @param attrValue
     */
	private void processAtWebServiceClientAttr(ClientData data, String attrName, String attrValue){
		// Attribute names not listed here are ignored.
		if (ATTR_WEBSERVICECLIENT_NAME.equals(attrName)) {
			data.setName(attrValue);
		} else if (ATTR_WEBSERVICECLIENT_TARGETNAMESPACE.equals(attrName)) {
			data.setTargetNamespace(attrValue);
		} else if (ATTR_WEBSERVICECLIENT_WSDLLOCATION.equals(attrName)) {
			data.setWsdlLocation(attrValue);
		}
	}
	
	/**
	 * This method retrieves @WebEndpoint data from the provided ITypeBinding, and adds the retrieved
	 * @WebEndpoint data to the ClientData object defined. 
	 * @param binding
	 * @param data
	 * @param javaProj
	 * @param collectMethodInfo
	 */
	private void processClassForPorts(ITypeBinding binding, ClientData data, IJavaProject javaProj, boolean collectMethodInfo) {
		IMethodBinding[] methodBinding = null;

		methodBinding = binding.getDeclaredMethods();

		for(IMethodBinding method : methodBinding){
			// Ports come only from public, non-constructor methods, which matches the getters that
			// @WebEndpoint annotates.
			if ((method.isConstructor()) || (!Modifier.isPublic(method.getModifiers())))
				continue;
			IAnnotationBinding[] annotations = method.getAnnotations();

			for (IAnnotationBinding annotation : annotations) {
				String annTypeName = annotation.getAnnotationType().getQualifiedName();

				// Only @WebEndpoint defines a port. Other annotations on the getter are ignored.
				if (!annTypeName.equals(JAVAX_XML_WS_WEBENDPOINT))
					continue;

				// Extract name of port from 'name' attribute
				for (IMemberValuePairBinding valuePair : annotation.getDeclaredMemberValuePairs()) {
					String name = valuePair.getName();

					if (ATTR_WEBENDPOINT_NAME.equals(name)) {
						// Extract SEI Type Name from return type of this method
						ITypeBinding seiTypeBinding = method.getReturnType();

						// Create new PortInfo and store method to operation mapping.  
						// If this port not defined by an SEI, the mapping will be empty.
						PortInfo portInfo = new PortInfo((String)valuePair.getValue(), seiTypeBinding.getQualifiedName());
												
						// Without method info the port keeps an empty operation mapping.
						if (collectMethodInfo) {
							processInterfaceForMethods(seiTypeBinding, javaProj, portInfo);
						}
						data.add(portInfo.getName(), portInfo);
					}
				}
			}
		}
	}
    
	/**
	 * processClass
	 *
	 * @param classFile
	 * @param javaProj
	 * @param collectMethodInfo
	 **/
	protected void processClass(IClassFile classFile, IJavaProject javaProj, boolean collectMethodInfo) {
		IType type = classFile.getType();
		ClientData data = null;

			IClassFileReader reader = ToolFactory.createDefaultClassFileReader(classFile, 65503);
		//Get a list of attributes from the class file
		IClassFileAttribute[] attributes = reader.getAttributes();
		for (IClassFileAttribute attribute : attributes) {
			if (attribute instanceof IRuntimeVisibleAnnotationsAttribute) {
				IRuntimeVisibleAnnotationsAttribute ann = (IRuntimeVisibleAnnotationsAttribute) attribute;
				IAnnotation[] annotations = ann.getAnnotations();
				for (IAnnotation annotation : annotations) {
					char[] rawJavaType = annotation.getTypeName();
					// set ClientData name property
				    String typeName = getTypeNameFromBytecode(rawJavaType);
				    // Only @WebServiceClient marks a generated client class in bytecode.
				    if (JAVAX_XML_WS_WEBSERVICECLIENT.equals(typeName)) {
	                    // The reader is handed to ClientData together with the type, because the
	                    // class-file path has no binding.
	                    data = new ClientData(type, reader);
	                    
	                    IAnnotationComponent[] components = annotation.getComponents();
	                    
	                    for (IAnnotationComponent component : components) {
	                    		//Get the name of the annotation e.g. name, targetNamespace, wsdlLocation
	                    		String componentName = String.valueOf(component.getComponentName());
	                    		IAnnotationComponentValue componentValue = component.getComponentValue();
	           
	                    		//Get the value based on the name
	                    		String attrValue = String.valueOf(componentValue.getConstantValue().getUtf8Value());
	                    		processAtWebServiceClientAttr(data, componentName, attrValue);
	                    }
	                    // Only the first @WebServiceClient inside this attribute is used.
	                    break;
				    }
				}
			}
			if (data != null){
				processClassForPorts(reader, data, javaProj, collectMethodInfo);
				clientDataHash_.put(data.getFullyQualifiedClassName(), data);
				if(ToolsSettings.isTraceMode()){
					JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(data.toString()));
				}
				// Processing stops at the first annotations attribute that yields client data, so
				// the ports are collected only once.
				break;
			}
		}
	}
	
	/**
	 * processClassForPorts method obtains @WebEndpoint data from the interface or class
	 * specified by the passed in IClassFileReader object.
	 * 
	 * @param reader
	 * @param clientData
	 * @param javaProj
	 * @param collectMethodInfo
	 **/
	private void processClassForPorts(IClassFileReader reader, ClientData clientData, IJavaProject javaProj, boolean collectMethodInfo) {
		// Get methods
		 IMethodInfo[] methodInfos = reader.getMethodInfos();
		for(IMethodInfo methodInfo : methodInfos){
			// Constructors are skipped. Unlike the source-based path, no access check is made
			// here.
			if (methodInfo.isConstructor())
				continue;

			for(IClassFileAttribute ca : methodInfo.getAttributes()){
				if(ca instanceof IRuntimeVisibleAnnotationsAttribute){
					IRuntimeVisibleAnnotationsAttribute mAttr = (IRuntimeVisibleAnnotationsAttribute)ca;
					for(IAnnotation annotation : mAttr.getAnnotations()){
						String annTypeName = getTypeNameFromBytecode(annotation.getTypeName()); //Full Name of Anno.
						
						// Only @WebEndpoint annotations define ports here.
						if(!JAVAX_XML_WS_WEBENDPOINT.equals(annTypeName)){
						  continue;
						}

						IAnnotationComponent[] components = annotation.getComponents();

						for(IAnnotationComponent component : components){
							String componentName = String.valueOf(component.getComponentName());
	            			IAnnotationComponentValue componentValue = component.getComponentValue();
	            			
	            			// Only the name component identifies the port. Other components are
	            			// skipped.
	            			if(!ATTR_WEBENDPOINT_NAME.equals(componentName)){
	            			  continue;
	            			}

	            			String name = String.valueOf(componentValue.getConstantValue().getUtf8Value());
	            			// The method descriptor is decoded only to get the return type, which
	            			// names the SEI for this port.
	            			MethodOperationInfo operationInfo = createMethodOperationInfoFromBytecode(methodInfo.getName(), methodInfo.getDescriptor());
	            			                  			
	            			PortInfo portInfo = new PortInfo(name, operationInfo.getReturnTypeName());							
	            			if (collectMethodInfo) {
								// The SEI is looked up by name in the project, so it can be either
								// a source or a binary type.
								processSeiMethods(javaProj, portInfo);
							}
	        				// Ports are keyed by the @WebEndpoint name.
	        				clientData.add(name, portInfo);
						}
					}
				}
			}
		}
	}

	private void processInterfaceForMethods(IType seiType, IJavaProject javaProject, PortInfo portInfo) {
           IClassFileReader reader = ToolFactory.createDefaultClassFileReader(seiType.getClassFile(), 65503);
        	   IMethodInfo[] methods = reader.getMethodInfos();
        	   for (IMethodInfo method : methods) {
				// Only public methods of the SEI become operations.
				if (Flags.isPublic(method.getAccessFlags())) {
					MethodOperationInfo methodInfo = createMethodOperationInfoFromBytecode(method.getName(), method.getDescriptor());
					boolean exclude = false;
					
        			   for(IClassFileAttribute ca : method.getAttributes()){
        				   if(ca instanceof IRuntimeVisibleAnnotationsAttribute){
        					   IRuntimeVisibleAnnotationsAttribute raa = (IRuntimeVisibleAnnotationsAttribute)ca;      
        					   for(IAnnotation an : raa.getAnnotations()){
        						   String annName = getTypeNameFromBytecode(an.getTypeName());
     
        						   // Only @WebMethod changes an operation's name or exclusion.
        						   // Methods without it keep their default mapping.
        						   if(!"javax.jws.WebMethod".equals(annName)){
        							   continue;
        						   }

        						   IAnnotationComponent[] components = an.getComponents();

        						   for(IAnnotationComponent component : components){
        							   String componentName = String.valueOf(component.getComponentName());
        							   IAnnotationComponentValue componentValue = component.getComponentValue();
        	            		 
        							   if("operationName".equals(componentName)){
        								   String operationName = String.valueOf(componentValue.getConstantValue().getUtf8Value());

        								   if(operationName != null){
        									   methodInfo.setOperationName(operationName);                           	
        								   }
           
        							   }else if("exclude".equals(componentName)){
        								   String exValue = String.valueOf(componentValue.getConstantValue().getIntegerValue());
                        			   
        								   if(exValue != null){
        									   // In the class file a boolean constant is stored as
        									   // an integer, and 1 means true. So exclude=true
        									   // shows up as the integer value 1.
        									   exclude = exValue.equals(new Integer(1).toString());
        								   }
        							   }
        						   }
        						   // Only the first @WebMethod annotation on a method is examined.
        						   break;
        					   }     						  
        				   }
        			   }
        			   // Excluded methods get no operation entry. All other public methods are
        			   // mapped by their signature.
        			   if(!exclude)
        				   portInfo.addMethodOperation(methodInfo.getSignature(), methodInfo);
        		   }
        	   }
	}

	@SuppressWarnings("unchecked")
	private void processInterfaceForMethods(ITypeBinding sei, IJavaProject javaProj, PortInfo portInfo) {
		for (IMethodBinding method : sei.getDeclaredMethods()) {
			// Constructors and non-public methods never become operations.
			if ((!method.isConstructor()) && (Modifier.isPublic(method.getModifiers()))) {
				MethodOperationInfo methodInfo = createMethodOperationInfo(method);
				boolean exclude = false;
				
				for (IAnnotationBinding annotation : method.getAnnotations()) {
					String annTypeName = annotation.getAnnotationType().getQualifiedName();
					
					// Non-WebMethod annotations leave the default operation mapping unchanged.
					if (! annTypeName.equals("javax.jws.WebMethod"))
						continue;
					
					for (IMemberValuePairBinding valuePair : annotation.getDeclaredMemberValuePairs()) {
						String name = valuePair.getName();
						Object value = valuePair.getValue();
						
						if ("operationName".equals(name)) {
							String operationName = (String)value;
							
							if (operationName != null) {
								methodInfo.setOperationName(operationName);
							}
						} else if ("exclude".equals(name)) {
							// The exclude value is unboxed from the Boolean returned by the
							// binding.
							exclude = (Boolean)value;
						}
					}
					
					// As in the class-file path, only the first @WebMethod is examined.
					break;
				}
				if(!exclude)
					portInfo.addMethodOperation(methodInfo.getSignature(), methodInfo);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void processSeiMethods(IJavaProject javaProject, PortInfo portInfo) {
		try {
			String name = portInfo.getSeiTypeName();
			
			IType sei = javaProject.findType(name);
			
			// Interfaces are always processed, and classes only when they are public.
			if ((sei != null) && ((sei.isInterface()) || (Flags.isPublic(sei.getFlags())))) {
				if (!sei.isBinary()) {
					ICompilationUnit icu = sei.getCompilationUnit();
					// Source SEIs are parsed so that a binding can be resolved. Binary SEIs are
					// read directly from the class file.
					CompilationUnit cu = parseForCompilationUnit(icu);
					List types = cu.types();
					for (Object o : types) {
						if (o instanceof TypeDeclaration) {
							TypeDeclaration decl = (TypeDeclaration)o;
							// The top-level type is matched by its simple name against the SEI,
							// and the first match is the one used.
							if (decl.getName().getIdentifier().equals(sei.getElementName())) {
								processInterfaceForMethods(decl.resolveBinding(), javaProject, portInfo);
								break;
							}
						}
					}
				}
				else {
					processInterfaceForMethods(sei, javaProject, portInfo);
				}
			}
		} catch (JavaModelException jme) {
		}
	}
}
