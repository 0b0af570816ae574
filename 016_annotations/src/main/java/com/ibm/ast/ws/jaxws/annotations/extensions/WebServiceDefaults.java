/*
 * Gives content-assist defaults for WebService attributes on the type at an offset in a
 * compilation unit. name is the root name from processType, and targetNamespace is derived from
 * the package name by JavaUtil. For classes only, serviceName and portName append "Service" and
 * "Port" to that root name. Each value comes back quoted through AsString.
 */
package com.ibm.ast.ws.jaxws.annotations.extensions;

import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.etools.annotations.core.api.AnnotationAttributeValueRetriever;
import com.ibm.etools.annotations.core.utils.AnnotationContextHelper;
import com.ibm.etools.annotations.ui.AnnotationUIContextHelper;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;

public class WebServiceDefaults extends AnnotationAttributeValueRetriever {	
	public WebServiceDefaults() {
		super();
	}
	
	@Override
	public Object getAttributeValue(String annotFQN, String annotAttrName,
			ICompilationUnit cu, int index) {
		
		IJavaElement je = AnnotationUIContextHelper.getContextForContentAssist(cu, index);
		if (!(je instanceof IType)) {
			return null;
		}
		
		IType type = (IType)je;
		String rootName = AnnotationUIContextHelper.processType(cu, je);

		String packageName = type.getPackageFragment().getElementName();
		String targetNamespace = JavaUtil.getNamespaceFromPackage(packageName);
		
		
		if (annotAttrName.equals("name")) {
			return AnnotationUIContextHelper.AsString(rootName);
		} else if (annotAttrName.equals("targetNamespace")) {
			return AnnotationUIContextHelper.AsString(targetNamespace);
		} else if (AnnotationContextHelper.isInterface(je) == false) {
			if (annotAttrName.equals("serviceName")) {
				return AnnotationUIContextHelper.AsString(rootName + "Service");
			} else if (annotAttrName.equals("portName")) {
				return AnnotationUIContextHelper.AsString(rootName + "Port");
			}
		} 
		
		return null;
	}

}
