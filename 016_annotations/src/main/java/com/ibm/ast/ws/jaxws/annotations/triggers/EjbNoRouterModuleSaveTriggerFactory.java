/*
 * Hands the extension registry the shared EjbNoRouterModuleSaveTrigger instance rather than a new
 * object, so registry and reconcile trigger use one trigger.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExecutableExtensionFactory;

public class EjbNoRouterModuleSaveTriggerFactory implements IExecutableExtensionFactory {

	public Object create() throws CoreException {

		return EjbNoRouterModuleSaveTrigger.instance;
	}

}
