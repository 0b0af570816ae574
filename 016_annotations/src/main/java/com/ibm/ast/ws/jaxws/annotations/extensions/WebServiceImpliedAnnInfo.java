/*
 * Tells the annotation framework which annotations accompany WebService on a Java element. A
 * public top-level class that is neither abstract nor final implies javax.xml.ws.BindingType;
 * anything else implies nothing, signalled by returning null.
 */
package com.ibm.ast.ws.jaxws.annotations.extensions;

import com.ibm.etools.annotations.core.api.AnnotationImpliedAnnotationInfo;

import java.util.ArrayList;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

public class WebServiceImpliedAnnInfo extends AnnotationImpliedAnnotationInfo  {
	public WebServiceImpliedAnnInfo() {
		super();
	}
	
	/**
	 * Implies the BindingType annotation for public, concrete, non-final top-level classes.
	 */
	@Override
	public ArrayList<String> getImpliedAnnotationsForCurrentJE(String annotName, IJavaElement je) {

		if (je.getElementType() == IJavaElement.TYPE) {
			// We are on a type...
			IType type = (IType)je;

			try {
				int flags = type.getFlags();
				// Member and anonymous types are rejected, so only top-level classes qualify. A
				// failure to read the flags also returns null.
				if (
				    type.isInterface() ||
				    type.isMember() ||
				    type.isAnonymous() ||
				    Flags.isFinal(flags) ||
				    Flags.isAbstract(flags) ||
				!Flags.isPublic(flags)) {
					return null;
				}
				
				ArrayList<String> list = new ArrayList<String>();
				list.add("javax.xml.ws.BindingType");
				return list;
			} catch (JavaModelException e) {
				return null;
			}
		} else {
			return null;
		}
	}
	
}
