/*
 * Gives content-assist defaults for WebMethod attributes at an offset in a compilation unit. It
 * first finds the Java element at that offset, and only if that element is a method does it offer
 * anything: the method's name, quoted, as operationName, and an empty quoted string as action.
 */
package com.ibm.ast.ws.jaxws.annotations.extensions;

import com.ibm.etools.annotations.core.api.AnnotationAttributeValueRetriever;
import com.ibm.etools.annotations.ui.AnnotationUIContextHelper;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;

public class WebMethodDefaults extends AnnotationAttributeValueRetriever {	
	public WebMethodDefaults() {
		super();
	}
	
	@Override
	public Object getAttributeValue(String annotFQN, String annotAttrName,
			ICompilationUnit cu, int index) {
		
		IJavaElement je = AnnotationUIContextHelper.getContextForContentAssist(cu, index);
		if (!(je instanceof IMethod)) {
			return null;
		}
		
		String operationName = je.getElementName();
		
		if (annotAttrName.equals("operationName")) {
			return AnnotationUIContextHelper.AsString(operationName);
		} else if (annotAttrName.equals("action")){
			return AnnotationUIContextHelper.AsString("");
		}
		
		// Any other attribute has no default.
		return null;
	}

}
