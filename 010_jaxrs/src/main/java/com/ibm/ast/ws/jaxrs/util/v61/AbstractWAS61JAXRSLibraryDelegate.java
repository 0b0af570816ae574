package com.ibm.ast.ws.jaxrs.util.v61;

import com.ibm.ast.ws.jaxrs.facet.AbstractWASJAXRSLibraryDelegate;

import org.eclipse.wst.server.core.IRuntime;

// decides whether the IBM jars of a runtime are added to a JAXRS library

public abstract class AbstractWAS61JAXRSLibraryDelegate extends AbstractWASJAXRSLibraryDelegate {

	/**
	 * Subclasses add the IBM jars only when the given runtime passes their own version check.
	 */
	protected abstract void checkSpecificVersion(final IRuntime runtime);
	protected abstract boolean isStub();

}
