/*
 * Answers an Eclipse expression property test with true only when the receiver is a Java type
 * whose project's primary facet runtime maps to a WebSphere v9 server runtime and whose supertypes
 * include the JAX-WS LogicalHandler or SOAPHandler interface. The property name, arguments and
 * expected value are not consulted. The runtime check runs first, so the type hierarchy is only
 * built for projects that pass it.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.internal.BridgedRuntime;
import org.eclipse.wst.server.core.internal.facets.FacetUtil;

public class JAXWSHandlerPropertyTester extends PropertyTester {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.expressions.PropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {

		if (receiver != null && receiver instanceof IType) {
			
			IType type = (IType)receiver;

			try {
				IProject project = type.getJavaProject().getProject();

				try
				{
					IFacetedProject fProject = ProjectFacetsManager.create(project);
					IRuntime facetedRuntime = fProject.getPrimaryRuntime();
					// A primary runtime that is not a BridgedRuntime cannot be turned into a
					// server runtime by FacetUtil, so the test fails here.
					if (facetedRuntime == null
							|| !(facetedRuntime instanceof BridgedRuntime)) {
						return false;
					}
					BridgedRuntime br = (BridgedRuntime)facetedRuntime;
					org.eclipse.wst.server.core.IRuntime serverRuntime = FacetUtil.getRuntime(br);
					if (!WASRuntimeUtil.isWASv9Runtime(serverRuntime)) {
						return false;
					}
				}
				catch (Exception e) {
					// Any failure to determine the runtime means the project is not supported
					return false;
				}
				
				ITypeHierarchy tHier;
				// With a null monitor the full supertype hierarchy is built, and getAllInterfaces
				// includes interfaces inherited through superclasses, so a class that extends a
				// handler base class also matches.
				tHier = type.newSupertypeHierarchy(null);
				IType[] types = tHier.getAllInterfaces();
				
				for (IType t : types) {
					
					String fullyQualifiedName = t.getFullyQualifiedName();
					// For example, a class implementing SOAPHandler reports
					// "javax.xml.ws.handler.soap.SOAPHandler" here and the test returns true at
					// the first match.
					if (
							   ("javax.xml.ws.handler.LogicalHandler".equals(fullyQualifiedName)) 
							|| ("javax.xml.ws.handler.soap.SOAPHandler".equals(fullyQualifiedName))
					   )
					{
						return true;
					}
					
				}


			} catch (JavaModelException e) {
				// Any Java model failure while reading the project or the hierarchy yields false.
				return false;
			}
		}

		return false;
	}

}
