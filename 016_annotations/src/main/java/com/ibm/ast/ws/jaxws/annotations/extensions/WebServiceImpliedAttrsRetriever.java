/*
 * Reports the values the WebService annotation implies for a type when they are not written. name
 * is the root name from processType, and targetNamespace is derived from the package name.
 * serviceName and portName append "Service" and "Port" to the root name for classes and are null
 * for interfaces. These values come back as plain strings, not quoted through AsString.
 */
package com.ibm.ast.ws.jaxws.annotations.extensions;

import com.ibm.ast.ws.jaxws.annotations.plugin.Activator;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.etools.annotations.core.api.ImpliedAnnotationAttributeValueRetriever;
import com.ibm.etools.annotations.core.utils.AnnotationContextHelper;

import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * 
 * ImpliedAnnotationAttributeValueRetriever implemented for the JAX-WS WebService annotation
 * 
 *
 */
public class WebServiceImpliedAttrsRetriever extends ImpliedAnnotationAttributeValueRetriever {

	public WebServiceImpliedAttrsRetriever() {
		super();
	}

	public Object getAttributeValue(String tagName, String attributeName,
			IAnnotatable contextElement) {
		
		if (!(contextElement instanceof IType)) {
			return null;
		}
		
		IType type = (IType)contextElement;
		boolean bInterface = false;
		try{
		    // If isInterface fails, the error is logged and the type is treated as a class, so
		    // serviceName and portName are still implied.
		    bInterface = type.isInterface();
		}catch (JavaModelException e) {
	        Activator.getDefault().getLog().log(
	            StatusUtils.errorStatus("JavaModelException in WebServiceImpliedAttrsRetriever.getAttributeValue()", e));
		}
		
		String rootName = AnnotationContextHelper.processType(contextElement);

		if (attributeName.equals("name")) {
			return rootName;
		} else if (attributeName.equals("targetNamespace")) {

			String packageName = type.getPackageFragment().getElementName();
			String targetNamespace = JavaUtil.getNamespaceFromPackage(packageName);
			return targetNamespace;

		} else if (attributeName.equals("serviceName")) {

			return bInterface==true? null : rootName + "Service";

		} else if (attributeName.equals("portName")) {
			return bInterface==true? null : rootName + "Port";
		}
		
		return null;
	}
	
}
