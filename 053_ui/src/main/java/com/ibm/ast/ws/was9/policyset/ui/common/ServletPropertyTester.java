/*
 * Answers an Eclipse expression property test for a JDT type. It returns true when the type's
 * project targets a WAS v9 runtime and the type looks like a servlet, either by its declared
 * superclass text or by finding javax.servlet.http.HttpServlet among its supertypes. The property
 * name, arguments and expected value are not consulted.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.wst.server.core.IRuntime;

public class ServletPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if (receiver != null && receiver instanceof IType) {
			IType type = (IType) receiver;
			try {
				// check if it is WAS9 project or not
				IRuntime runtime = J2EEProjectUtilities.getServerRuntime(type.getJavaProject().getProject());
				// If the runtime lookup throws CoreException, this check is skipped and the
				// servlet checks below still decide the result.
				if (!WASRuntimeUtil.isWASv9Runtime(runtime)) {
					return false;
				}
			} catch (CoreException ce) {
			}

			try {
				String superclass = type.getSuperclassName();
				String superclasstypeSignature = type.getSuperclassTypeSignature();
				// check if the superclass name is javax.servlet.http.HttpServlet
				if (("QHttpServlet;").equals(superclasstypeSignature) || (superclass != null && superclass.contains("Servlet"))) {
					return true;
				} else {
					// The supertype hierarchy is built only when the superclass text does not
					// match. A JavaModelException here or above yields false.
					ITypeHierarchy typeHierarchy = type.newSupertypeHierarchy(null);
					IType[] types = typeHierarchy.getAllClasses();
					for (IType superType : types) {
						String name = superType.getFullyQualifiedName();
						if ("javax.servlet.http.HttpServlet".equals(name)) {
							return true;
						}
					}
					return false;
				}
			} catch (JavaModelException e) {
			}
		}

		return false;
	}

}
