package com.ibm.ast.ws.jaxws.emitter.util;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.IResourceProxyVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jem.workbench.utility.JemProjectUtilities;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

/**
 * Utility for getting information about java source files
 */
public class JavaUtil {

	/**
	 * Extracts the package name from a qualified Java class name.
	 * 
	 * @param qualifiedClassName
	 * @return the package name
	 */
	public static String getPackageNameFromClassName(String qualifiedClassName) {
		// lastIndex must be greater than 0, so both a name without a dot and a name starting with
		// its only dot (".Foo") yield null. A null argument throws.
		int lastIndex = qualifiedClassName.lastIndexOf(".");
		
		if(lastIndex > 0) {
			return qualifiedClassName.substring(0, lastIndex);
		}
		
		return null;
	}


	/**
	 * Given a qualified class name, returns the simple name
	 */
	public static String getSimpleClassNameFromQualifiedName(String qualifiedClassName) {
		// With no dot the whole name is returned; a trailing dot ("a.b.") yields an empty string.
		int lastIndex = qualifiedClassName.lastIndexOf(".");
		
		if(lastIndex == -1) {
			return qualifiedClassName;
		}

		return qualifiedClassName.substring(lastIndex+1);
	}


	/**
	 * Given a string, returns a java class name (after removing invalid
	 * content, ensuring it starts with a capital letter, etc).
	 * 
	 * @param className the name of class we intend to use
	 * @return a valid, sanitized class name
	 */
	public static String getProperJavaClassName(String className) {
		// Null and empty input are returned unchanged instead of producing a name.
		if(className != null && className.length() > 0)  {
			char[] chars = className.toCharArray();
			boolean capitalizeNextChar = true;

			StringBuffer result = new StringBuffer();

			// A leading character that cannot start an identifier gets a "_" prefix, and the
			// character itself is still kept if it is a valid part. Example: "9lives" gives
			// "_9Lives".
			if(!Character.isJavaIdentifierStart(chars[0])) {
				result.append("_");
			}

			for(int i=0; i < chars.length; ++i) {
				char ch = chars[i];

				// Characters that are not identifier parts are dropped, not replaced. Example:
				// "my-class" gives "Myclass".
				if(Character.isJavaIdentifierPart(ch)) {

					// Only the first letter is upper-cased; later letters, even after a removed
					// separator, keep their case.
					if(capitalizeNextChar  && Character.isLetter(ch)) {
						result.append(Character.toUpperCase(ch));
						capitalizeNextChar=false;
					} else {
						result.append(ch);
					}
				}

			}

			return result.toString();
		}
		
		return className;
	}

	
	//
	// JAVA API SUPPORT
	//
	
	public static final Hashtable<String,String>	JSR_181_20_CLASSES;
	public static final String	JSR_181_20_PKG_PREFIX	= "javax.jws";	//$NON-NLS-1$
	
	static {
		// Keys are simple type names, with nested types written as "Outer.Inner"; values are the
		// package that holds each one.
		JSR_181_20_CLASSES = new Hashtable<String,String>();
		JSR_181_20_CLASSES.put("HandlerChain", JSR_181_20_PKG_PREFIX); 				//$NON-NLS-1$
		JSR_181_20_CLASSES.put("InitParam", JSR_181_20_PKG_PREFIX + ".soap"); 		//$NON-NLS-1$	//$NON-NLS-2$
		JSR_181_20_CLASSES.put("Oneway", JSR_181_20_PKG_PREFIX); 					//$NON-NLS-1$
		JSR_181_20_CLASSES.put("SOAPBinding", JSR_181_20_PKG_PREFIX + ".soap"); 	//$NON-NLS-1$	//$NON-NLS-2$
		JSR_181_20_CLASSES.put("SOAPBinding.ParameterStyle", JSR_181_20_PKG_PREFIX + ".soap"); 	//$NON-NLS-1$   //$NON-NLS-2$
		JSR_181_20_CLASSES.put("SOAPBinding.Style", JSR_181_20_PKG_PREFIX + ".soap"); 	//$NON-NLS-1$   //$NON-NLS-2$
		JSR_181_20_CLASSES.put("SOAPBinding.Use", JSR_181_20_PKG_PREFIX + ".soap"); 	//$NON-NLS-1$   //$NON-NLS-2$
		JSR_181_20_CLASSES.put("SOAPMessageHandler", JSR_181_20_PKG_PREFIX + ".soap");	//$NON-NLS-1$	 //$NON-NLS-2$
		JSR_181_20_CLASSES.put("SOAPMessageHandlers", JSR_181_20_PKG_PREFIX + ".soap");	//$NON-NLS-1$	//$NON-NLS-2$
		JSR_181_20_CLASSES.put("WebMethod", JSR_181_20_PKG_PREFIX); 				//$NON-NLS-1$
		JSR_181_20_CLASSES.put("WebParam", JSR_181_20_PKG_PREFIX); 					//$NON-NLS-1$
		JSR_181_20_CLASSES.put("WebParam.Mode", JSR_181_20_PKG_PREFIX); 			//$NON-NLS-1$
		JSR_181_20_CLASSES.put("WebResult", JSR_181_20_PKG_PREFIX);					//$NON-NLS-1$
		JSR_181_20_CLASSES.put("WebService", JSR_181_20_PKG_PREFIX);				//$NON-NLS-1$
	};
	
	public static final Hashtable<String,String>	JAX_WS_20_CLASSES;
	public static final String	JAX_WS_20_PKG_PREFIX	= "javax.xml.ws";	//$NON-NLS-1$
	
	static {
		// Maps JAX-WS 2.0 simple names to packages. SOAPBinding also appears in the JSR-181 table
		// under a different package, so which table is used matters.
		JAX_WS_20_CLASSES = new Hashtable<String,String>();
		JAX_WS_20_CLASSES.put("AsyncHandler", JAX_WS_20_PKG_PREFIX);			//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("Binding", JAX_WS_20_PKG_PREFIX);					//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("BindingProvider", JAX_WS_20_PKG_PREFIX);			//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("BindingType", JAX_WS_20_PKG_PREFIX);				//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("Dispatch", JAX_WS_20_PKG_PREFIX);				//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("Endpoint", JAX_WS_20_PKG_PREFIX);				//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("Handler", JAX_WS_20_PKG_PREFIX+".handler");		//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("HandlerResolver", JAX_WS_20_PKG_PREFIX+".handler");	//$NON-NLS-1$ 	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("Holder", JAX_WS_20_PKG_PREFIX);					//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("HTTPBinding", JAX_WS_20_PKG_PREFIX+".http");		//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("HTTPException", JAX_WS_20_PKG_PREFIX+".http");	//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("LogicalHandler", JAX_WS_20_PKG_PREFIX+".handler");	//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("LogicalMessage", JAX_WS_20_PKG_PREFIX);			//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("LogicalMessageContext", JAX_WS_20_PKG_PREFIX+".handler");	//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("MessageContext", JAX_WS_20_PKG_PREFIX+".handler");		//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("MessageContext.Scope", JAX_WS_20_PKG_PREFIX+".handler");	//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("PortInfo", JAX_WS_20_PKG_PREFIX+".handler");		//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("ProtocolException", JAX_WS_20_PKG_PREFIX);		//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("Provider", JAX_WS_20_PKG_PREFIX);				//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("RequestWrapper", JAX_WS_20_PKG_PREFIX);			//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("Response", JAX_WS_20_PKG_PREFIX);				//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("ResponseWrapper", JAX_WS_20_PKG_PREFIX);			//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("Service", JAX_WS_20_PKG_PREFIX);					//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("Service.Mode", JAX_WS_20_PKG_PREFIX);			//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("ServiceDelegate", JAX_WS_20_PKG_PREFIX+".spi");	//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("ServiceMode", JAX_WS_20_PKG_PREFIX);				//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("SOAPBinding", JAX_WS_20_PKG_PREFIX+".soap");		//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("SOAPFaultException", JAX_WS_20_PKG_PREFIX+".soap");	//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("SOAPHandler", JAX_WS_20_PKG_PREFIX+".handler.soap");	//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("SOAPMessageContext", JAX_WS_20_PKG_PREFIX+".handler.soap");	//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_20_CLASSES.put("WebEndpoint", JAX_WS_20_PKG_PREFIX);				//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("WebFault", JAX_WS_20_PKG_PREFIX);				//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("WebServiceClient", JAX_WS_20_PKG_PREFIX);		//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("WebServiceContext", JAX_WS_20_PKG_PREFIX);		//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("WebServiceException", JAX_WS_20_PKG_PREFIX);		//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("WebServicePermission", JAX_WS_20_PKG_PREFIX);	//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("WebServiceProvider", JAX_WS_20_PKG_PREFIX);		//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("WebServiceRef", JAX_WS_20_PKG_PREFIX);			//$NON-NLS-1$
		JAX_WS_20_CLASSES.put("WebServiceRefs", JAX_WS_20_PKG_PREFIX);			//$NON-NLS-1$
	};
	
	public static final String	JAX_WS_21_PKG_PREFIX	= "javax.xml.ws";	//$NON-NLS-1$
	
	public static final Hashtable<String,String>	JAX_WS_21_CLASSES;
	
	static {
		// Holds only the types added in 2.1; lookups through getPackageForJaxWs21Type also consult
		// the 2.0 table.
		JAX_WS_21_CLASSES = new Hashtable<String,String>();

		JAX_WS_21_CLASSES.put("Action", JAX_WS_21_PKG_PREFIX);						//$NON-NLS-1$
		JAX_WS_21_CLASSES.put("Addressing", JAX_WS_21_PKG_PREFIX + ".soap");		//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_21_CLASSES.put("AddressingFeature", JAX_WS_21_PKG_PREFIX + ".soap");	//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_21_CLASSES.put("EndpointReference", JAX_WS_21_PKG_PREFIX);			//$NON-NLS-1$
		JAX_WS_21_CLASSES.put("FaultAction", JAX_WS_21_PKG_PREFIX);					//$NON-NLS-1$
		JAX_WS_21_CLASSES.put("MTOM", JAX_WS_21_PKG_PREFIX + ".soap");				//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_21_CLASSES.put("MTOMFeature", JAX_WS_21_PKG_PREFIX + ".soap");		//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_21_CLASSES.put("RespectBinding", JAX_WS_21_PKG_PREFIX);				//$NON-NLS-1$
		JAX_WS_21_CLASSES.put("RespectBindingFeature", JAX_WS_21_PKG_PREFIX);		//$NON-NLS-1$
		JAX_WS_21_CLASSES.put("W3CEndpointReference", JAX_WS_21_PKG_PREFIX + ".wsaddressing");					//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_21_CLASSES.put("W3CEndpointReferenceBuilder", JAX_WS_21_PKG_PREFIX + ".wsaddressing");			//$NON-NLS-1$	//$NON-NLS-2$
		JAX_WS_21_CLASSES.put("WebServiceFeature", JAX_WS_21_PKG_PREFIX);			//$NON-NLS-1$
		JAX_WS_21_CLASSES.put("WebServiceFeatureAnnotation", JAX_WS_21_PKG_PREFIX + ".spi");					//$NON-NLS-1$	//$NON-NLS-2$
	};

	public static final String	JAXB_20_PKG_PREFIX	= "javax.xml.bind";	//$NON-NLS-1$
	
	public static final Hashtable<String,String>	JAXB_20_CLASSES;
	
	public static final String	TARGET_JAXWS_VERSION_20	= "2.0";	//$NON-NLS-1$
	
	static {
		// Entries marked abstract or interface are listed in the same way as concrete classes; the
		// table records only packages.
		JAXB_20_CLASSES = new Hashtable<String,String>();

		JAXB_20_CLASSES.put("AbstractMarshallerImpl", JAXB_20_PKG_PREFIX + ".helpers");  // abstract
		JAXB_20_CLASSES.put("AbstractUnmarshallerImpl", JAXB_20_PKG_PREFIX + ".helpers");  // abstract
		JAXB_20_CLASSES.put("AttachmentMarshaller", JAXB_20_PKG_PREFIX + ".attachment");
		JAXB_20_CLASSES.put("AttachmentUnmarshaller", JAXB_20_PKG_PREFIX + ".attachment");
		JAXB_20_CLASSES.put("Binder", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("CollapsedStringAdapter", JAXB_20_PKG_PREFIX + ".annotation.adapters");
		JAXB_20_CLASSES.put("DatatypeConverter", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("DatatypeConverterInterface", JAXB_20_PKG_PREFIX); // abstract
		JAXB_20_CLASSES.put("DefaultValidationEventHandler", JAXB_20_PKG_PREFIX + ".helpers");
		JAXB_20_CLASSES.put("DomHandler", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("Element", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("HexBinaryAdapter", JAXB_20_PKG_PREFIX + ".annotation.adapters");
		JAXB_20_CLASSES.put("JAXBContext", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("JAXBElement", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("JAXBElement.GlobalScope", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("JAXBException", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("JAXBIntrospector", JAXB_20_PKG_PREFIX); // abstract
		JAXB_20_CLASSES.put("JAXBResult", JAXB_20_PKG_PREFIX + ".util");
		JAXB_20_CLASSES.put("JAXBSource", JAXB_20_PKG_PREFIX + ".util");
		JAXB_20_CLASSES.put("MarshalException", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("Marshaller", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("Marshaller.Listener", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("NormalizedStringAdapter", JAXB_20_PKG_PREFIX + ".annotation.adapters");
		JAXB_20_CLASSES.put("NotIdentifiableEvent", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("NotIdentifiableEventImpl", JAXB_20_PKG_PREFIX + ".helpers");
		JAXB_20_CLASSES.put("ParseConversionEvent", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("ParseConversionEventImpl" , JAXB_20_PKG_PREFIX + ".helpers");
		JAXB_20_CLASSES.put("PrintConversionEvent", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("PrintConversionEventImpl", JAXB_20_PKG_PREFIX + ".helpers");
		JAXB_20_CLASSES.put("PropertyException", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("SchemaOutputResolver", JAXB_20_PKG_PREFIX); // abstract
		JAXB_20_CLASSES.put("TypeConstraintException", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("UnmarshalException", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("Unmarshaller", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("Unmarshaller.Listener", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("UnmarshallerHandler", JAXB_20_PKG_PREFIX);  // interface //$NON-NLS-1$
		JAXB_20_CLASSES.put("ValidationEvent", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("ValidationEventCollector", JAXB_20_PKG_PREFIX + ".util");
		JAXB_20_CLASSES.put("ValidationEventHandler", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("ValidationEventImpl", JAXB_20_PKG_PREFIX + ".helpers");
		JAXB_20_CLASSES.put("ValidationEventLocator", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("ValidationEventLocatorImpl", JAXB_20_PKG_PREFIX + ".helpers");
		JAXB_20_CLASSES.put("ValidationException", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("Validator", JAXB_20_PKG_PREFIX);
		JAXB_20_CLASSES.put("W3CDomHandler", JAXB_20_PKG_PREFIX + ".annotation");
		
		JAXB_20_CLASSES.put("XmlAccessOrder", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlAccessorOrder", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlAccessorType", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlAccessType", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlAdapter", JAXB_20_PKG_PREFIX + ".annotation.adapters");
		JAXB_20_CLASSES.put("XmlAnyAttribute", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlAnyElement", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlAttachmentRef", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlAttribute", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlElement", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlElement.DEFAULT", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlElementDecl", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlElementDecl.GLOBAL", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlElementRef", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlElementRef.DEFAULT", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlElementRefs", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlElements", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlElementWrapper", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlEnum", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlEnumValue", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlID", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlIDREF", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlInlineBinaryData", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlJavaTypeAdapter", JAXB_20_PKG_PREFIX + ".annotation.adapters");
		JAXB_20_CLASSES.put("XmlJavaTypeAdapter.DEFAULT", JAXB_20_PKG_PREFIX + ".annotation.adapters");
		JAXB_20_CLASSES.put("XmlJavaTypeAdapters", JAXB_20_PKG_PREFIX + ".annotation.adapters");
		JAXB_20_CLASSES.put("XmlList", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlMimeType", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlMixed", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlNs", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlNsForm", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlRegistry", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlRootElement", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlSchema", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlSchemaType", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlSchemaType.DEFAULT", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlSchemaTypes", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlTransient", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlType", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlType.DEFAULT", JAXB_20_PKG_PREFIX + ".annotation");
		JAXB_20_CLASSES.put("XmlValue", JAXB_20_PKG_PREFIX + ".annotation");
	};
	
	public static String getNamespaceFromPackage(String targetPackageName) {
		StringBuffer targetNamespace = new StringBuffer();
		if(targetPackageName == null) {
			targetPackageName = "";
		}
		StringTokenizer tokens = new StringTokenizer(targetPackageName, ".");
		
		// reverse the package segments to form the host part
		while(tokens.hasMoreTokens()) {
			// Each segment is prepended, which reverses the order; the dot is only added while
			// more segments remain, so no dot is left dangling.
			targetNamespace.insert(0, tokens.nextToken());
			if(tokens.hasMoreTokens()) {
				targetNamespace.insert(0,'.');
			}
		}
		
		targetNamespace.append('/');
		targetNamespace.insert(0, "http://");
		
		return targetNamespace.toString();
	}

	//-------------------------------------------------------------------------
	public static boolean isWSFacetInstalled(IProject project) {

		try {

			// Returns true as soon as any one of the four facet ids is installed.
			IFacetedProject fProject = ProjectFacetsManager.create(project);
			if (fProject == null)
				return false;
			Set facets = fProject.getProjectFacets();
			for (Iterator it = facets.iterator(); it.hasNext();) {

				IProjectFacetVersion pfv = (IProjectFacetVersion) it.next();
				String id = pfv.getProjectFacet().getId();

				if (id != null) {
					if (id.equals(WSFPFacetConstantsProxy.WSFP_WEB_FACET_ID)
							|| id.equals(WSFPFacetConstantsProxy.WSFP_EJB_FACET_ID)
							|| id.equals(WSFPFacetConstantsProxy.WSFP_APP_CLIENT_FACET_ID)
							|| id.equals(WSFPFacetConstantsProxy.WSFP_UTILITY_FACET_ID)) {

						return true;
					}
				}
			}

		} catch (CoreException ce) {
			// treat as not installed
		}
		return false;
	}

	/**
	 * Determine if the specified project supports the use of JAX-WS 2.0 or 2.1
	 * 
	 * @param pProject
	 * @return boolean
	 */
	public static boolean hasJaxWsSupport(IProject pProject) {
		// A null runtime means the project has no targeted server runtime.
		IRuntime rt = getServerRuntime(pProject);
		
		// is this project an unmanaged project?  If so, we will have a null runtime
		if(rt == null) {
			return hasJaxWs20Support(pProject) || hasJaxWs21Support(pProject);
		} else if(WASRuntimeUtil.isWASv85OrLaterRuntime(rt)) {
			return hasJaxWs20Support(pProject) || hasJaxWs21Support(pProject);
		} else {
			return hasJaxWs20Support(pProject) || hasJaxWs21Support(pProject);
		}
	}

	/**
	 * Determine if the specified project supports the use of JAX-WS 2.0
	 * 
	 * @param pProject
	 * @return boolean
	 */
	public static boolean hasJaxWs20Support(IProject pProject) {
		// Support is detected by probing the project's build path for a marker type, not by
		// checking facets or the runtime.
		IJavaProject javaProject = JemProjectUtilities.getJavaProject(pProject);
		IType webSvcType = null;
		
		if(javaProject != null) {
			try {
				// A project without a Java model, or a lookup that fails, reports no support.
				webSvcType = javaProject.findType(JSR_181_20_PKG_PREFIX + ".WebService");		// from JSR-181 API
			} catch (JavaModelException e) {
				// safe to ignore -- we are only testing the compile path
			}
		}
		
		return webSvcType != null;
	}
	
	/**
	 * Determine if the specified project supports the use of JAX-WS 2.1
	 * 
	 * @param pProject
	 * @return boolean
	 */
	public static boolean hasJaxWs21Support(IProject pProject) {
		IJavaProject javaProject = JemProjectUtilities.getJavaProject(pProject);
		IType jax21Type = null;
		
		if(javaProject != null) {
			try {
				// javax.xml.ws.Action is used as the marker for 2.1 support.
				jax21Type = javaProject.findType(JAX_WS_21_PKG_PREFIX + ".Action");		// from JAX-WS API
			} catch (JavaModelException e) {
				// safe to ignore -- we are only testing the compile path
			}
		}
		
		return jax21Type != null;
	}

	/**
	 * Returns a list of the fully-qualified JSR-181/JAX-WS JWS annotation names that are used
	 * on the server-side.
	 * 
	 * @return a List of String objects
	 */
	public static ArrayList<String> getJaxWsServiceSideAnnotations() {
		ArrayList<String> jwsAnnotations = new ArrayList<String>();
		StringBuffer sbClassName = new StringBuffer();

		// The order of the result follows Hashtable key iteration, not insertion order, so callers
		// must not depend on it.
		for(String simpleClassName : JSR_181_20_CLASSES.keySet()) {
			// The buffer is reused across iterations; it must be cleared first or names would pile
			// up.
			sbClassName.setLength(0);
			// Nested keys keep their dot, e.g. "WebParam.Mode" becomes "javax.jws.WebParam.Mode".
			sbClassName.append(JSR_181_20_CLASSES.get(simpleClassName)).append('.').append(simpleClassName);
			jwsAnnotations.add(sbClassName.toString());
		}
		
		// now add in the DD only annotations
		jwsAnnotations.add(JAX_WS_20_PKG_PREFIX + ".BindingType");
		jwsAnnotations.add(JAX_WS_20_PKG_PREFIX + ".WebServiceProvider");

		return jwsAnnotations;
	}
	
	/**
	 * Attempts to converts the specified JWS type into the corresponding fully qualified name. If
	 * the type is unknown (or can't be resolved), a null value is returned
	 * 
	 * @param jwsType	JWS type to be resolved
	 * 
	 * @return	the fully-qualified class name for the specified JWS type
	 */
	public static String getFQJwsServiceSideAnnotation(String jwsType) {
		// Accepts either a fully qualified name or a simple name. jwsType must not be null,
		// because Hashtable lookups reject null keys.
		ArrayList<String> jwsStyles = getJaxWsServiceSideAnnotations();
		
		if(jwsStyles.contains(jwsType)) {
			// already a fully qualified class name
			return jwsType;
		} 
		
		// now let's try to find the package
		StringBuffer sbFQTypeName = new StringBuffer();
		// Example: "WebMethod" resolves to "javax.jws.WebMethod" and "SOAPBinding.Style" to
		// "javax.jws.soap.SOAPBinding.Style".
		String typePackage = JSR_181_20_CLASSES.get(jwsType);
		
		if(typePackage == null) {
			// special case for DD-only JSR 181 types
			if("BindingType".equals(jwsType) || "WebServiceProvider".equals(jwsType)) {
				typePackage = JAX_WS_20_PKG_PREFIX;
			}
		}
		
		if(typePackage != null) {
			sbFQTypeName.append(typePackage).append('.').append(jwsType);
			return sbFQTypeName.toString();
		}
		
		// Hmm, can't resolve the type
		return null;
	}
	
	/**
	 * Returns the package for the specified JSR-181 type and null if the type is not known.
	 * 
	 * @param jaxType
	 * @return String
	 */
	public static final String getPackageForJsr181Type(String jaxType) {
		return JSR_181_20_CLASSES.get(jaxType);
	}
	
	/**
	 * Returns true if the specified package represents a JSR-181 package.
	 * 
	 * @param jaxPkg
	 * @return boolean
	 */
	public static final boolean isJsr181Package(String jaxPkg) {
		// A prefix match covers the base package and its subpackages, such as javax.jws.soap.
		return jaxPkg != null && jaxPkg.startsWith(JSR_181_20_PKG_PREFIX);
	}


	/**
	 * Returns the package for the specified JAX-WS 2.0 type and null if the type is not known.
	 * 
	 * @param jaxType
	 * @return String
	 */
	public static final String getPackageForJaxWs20Type(String jaxType) {
		return JAX_WS_20_CLASSES.get(jaxType);
	}
	
	/**
	 * Returns the package for the specified JAX-WS 2.1 type and null if the type is not known.
	 * 
	 * @param jaxType
	 * @return String
	 */
	public static final String getPackageForJaxWs21Type(String jaxType) {
		// The 2.0 table is checked first, so a name present in both tables resolves to its 2.0
		// package.
		String jaxWsPackage = JAX_WS_20_CLASSES.get(jaxType);
		if(jaxWsPackage == null) {
			// try the JAX-WS 2.1 list
			jaxWsPackage = JAX_WS_21_CLASSES.get(jaxType);
		}
		
		return jaxWsPackage;
	}
	
	/**
	 * Returns true if the specified package represents a JAX-WS package.
	 * 
	 * @param jaxPkg the package name
	 * @return boolean
	 */
	public static final boolean isJaxWsPackage(String jaxPkg) {
		// Accepts any package that starts with javax.xml.ws, including subpackages such as
		// javax.xml.ws.handler.
		return isJaxWs20Package(jaxPkg) || isJaxWs21Package(jaxPkg);
	}

	/**
	 * Locate the server runtime currently associated with the specified project 
	 * 
	 * @param project
	 * @return the server runtime or null if none is set
	 */
	private static IRuntime getServerRuntime(IProject project) {
		IRuntime serverRuntime = null;

		try {
			// Returns null when the project has no faceted form, no primary runtime, or facet
			// access fails.
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if (facetedProject == null)
				return null;
			else {
				org.eclipse.wst.common.project.facet.core.runtime.IRuntime targetedRuntime = facetedProject
						.getPrimaryRuntime();
				if (targetedRuntime == null)
					return null;
				else {
					// Maps the facet runtime onto the server-tools runtime; the result may still
					// be null.
					serverRuntime = FacetUtil.getRuntime(targetedRuntime);
				}
			}

		} catch (CoreException ce) {
			// assume no server is found
			return null;
		}
		return serverRuntime;
	}
	

	public static final boolean isJaxWs20Package(String jaxPkg) {
		return jaxPkg != null && jaxPkg.startsWith(JAX_WS_20_PKG_PREFIX);
	}
	
	public static final boolean isJaxWs21Package(String jaxPkg) {
		return jaxPkg != null && jaxPkg.startsWith(JAX_WS_21_PKG_PREFIX);
	}
	
	/**
	 * Returns the package for the specified JAXB type and null if the type is not known.
	 * 
	 * @param jabType 
	 * @return
	 */
	public static final String getPackageForJaxBType(String jabType) {
		return JAXB_20_CLASSES.get(jabType);
	}
	
	/**
	 * Returns <code>true</code> if the specified package represents a JAXB package.
	 * 
	 * @param jaxPkg
	 * @return boolean
	 */
	public static final boolean isJaxBPackage(String jaxPkg) {
		return jaxPkg != null && jaxPkg.startsWith(JAXB_20_PKG_PREFIX);
	}
	
	/**
	 * Checks to determine if this project is an "unmanaged" project or not. An "unmanaged"
	 * project is, for the purpose of our remote services tooling, a java project that does
	 * not match any of the supported Java EE facets. 
	 * 
	 * @param pProject
	 * @return boolean
	 */
	public static final boolean isUnmanagedProject(IProject pProject) {
		// A project counts as unmanaged here only if it matches none of the listed Java EE kinds
		// and has the Java nature.
		if(!(JavaEEProjectUtilities.isApplicationClientProject(pProject)
							|| JavaEEProjectUtilities.isEARProject(pProject) 
							|| JavaEEProjectUtilities.isEJBProject(pProject) 
							|| JavaEEProjectUtilities.isDynamicWebProject(pProject)
							|| JavaEEProjectUtilities.isUtilityProject(pProject)
							)) {
			try {
				// is this a java project?
				if(pProject.hasNature(JavaCore.NATURE_ID)) {
					return true;
				}
			} catch (CoreException e) {
				// not a project the IDE knows about, so not our problem perhaps?
			}
		}
	
		// fall back to the project description registry
		return ProjectDescriptionRegistry.getInstance().isUnmanagedProject(pProject);
	}
	
    /**
     * Returns the path for the META-INF folder for the specified project's source code. If
	 * the path can not be found, a default path of [PROJECT]/META-INF will be used (relative
	 * to the default source folder)
     * 
     * @param javaProject
     * @return IPath
     */
    public static IPath getMetaInfPathForJavaProject(IProject javaProject) {
		IPath wsdlPath = javaProject.getFullPath();
		
		IFolder folder = javaProject.getFolder("META-INF");
		if (!folder.exists()) {
			// The user may have set their project up such that the META-INF directory is not in the 
			// expected location, let's try to find it
			folder = null;
			// The anonymous visitor can only write to a final local, so a one-element array
			// carries the found folder out of it.
			final IFolder[] metaInfFolderHolder = new IFolder[1];
			IResourceProxyVisitor visitor = new IResourceProxyVisitor() {
				public boolean visit(IResourceProxy proxy) throws CoreException {
					if (proxy.getName().equals("META-INF")) {
						IFolder metaInfFolder = ResourcesPlugin.getWorkspace().getRoot().getFolder(proxy.requestFullPath());
						if (metaInfFolder.exists()) {
							metaInfFolderHolder[0] = metaInfFolder;
							// Returning false stops descent below this folder; the tree walk still
							// continues elsewhere, but the first match found is kept.
							return false;
						}
					}
					// Keep walking into children until an existing META-INF is found.
					return true;
				}
			};
			List srcContainers = JemProjectUtilities.getSourceContainers(javaProject); 
			for (Iterator i = srcContainers.iterator(); i.hasNext();) {
				try {
					IContainer srcContainer = (IContainer) i.next();
					// Flag 0 means default proxy visiting with no extra member flags.
					srcContainer.accept(visitor, 0);
				} catch (CoreException e) {
					// Ignore non-existing directories
				}
				// Source containers are searched in order and the first one holding META-INF wins.
				if (metaInfFolderHolder[0] != null) {
					folder = metaInfFolderHolder[0];
					break;
				}
			}
		}
		if (folder != null) {
			wsdlPath = folder.getFullPath();
		} 
		else {
			// Example: project /P with source folder "src" gives /P/src/META-INF.
			wsdlPath = wsdlPath.append( JemProjectUtilities.getSourcePathOrFirst(javaProject, "src").toString()); //$NON-NLS-1$
			wsdlPath = wsdlPath.append("META-INF");
		}
        return wsdlPath;
    }

}
