package com.ibm.ast.ws.jaxrs.util;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jst.common.project.facet.core.libprov.EnablementExpressionContext;
import org.eclipse.wst.server.core.IRuntime;

/**
 * targetRuntimeType: whether the project of a library provider's enablement context targets a server
 * runtime of the type given as the value (the providers of the server levels whose runtime has JAX-RS).
 */
public class TargetRuntimePropertyTester extends PropertyTester {
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// The receiver must be an EnablementExpressionContext; property and args are not used.
		IRuntime runtime = LibraryProviderUtil.getTargetRuntime(((EnablementExpressionContext) receiver).getFacetedProject());
		// No runtime, or a runtime without a type, gives false.
		return runtime != null && runtime.getRuntimeType() != null && runtime.getRuntimeType().getId().equals(expectedValue);
	}
}
