/*
 * Base for WebSphere 7.0 JAX-RS library delegates; subclasses supply the runtime version check and
 * their stub flag.
 */
package com.ibm.ast.ws.jaxrs.util.v7;

import com.ibm.ast.ws.jaxrs.facet.AbstractWASJAXRSLibraryDelegate;

import org.eclipse.wst.server.core.IRuntime;

public abstract class AbstractWAS7JAXRSLibraryDelegate extends
		AbstractWASJAXRSLibraryDelegate {

	protected abstract void checkSpecificVersion(IRuntime runtime);

	protected abstract boolean isStub();
}
