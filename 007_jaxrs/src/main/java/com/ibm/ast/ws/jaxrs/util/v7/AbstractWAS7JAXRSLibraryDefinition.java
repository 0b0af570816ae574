/*
 * Base for the WebSphere 7.0 JAX-RS library definitions: a library is offered only for the v7.0
 * runtime ID, while subclasses supply the jars and the stub flag.
 */
package com.ibm.ast.ws.jaxrs.util.v7;

import com.ibm.ast.ws.jaxrs.internal.project.facet.AbstractWASJAXRSLibraryDefinition;

import org.eclipse.wst.server.core.IRuntime;

public abstract class AbstractWAS7JAXRSLibraryDefinition extends AbstractWASJAXRSLibraryDefinition {

	public AbstractWAS7JAXRSLibraryDefinition(){
		super();
	}
	
	public AbstractWAS7JAXRSLibraryDefinition(int jarsVersion){
		super(jarsVersion);
	}

	@Override
	public boolean shouldShowInCombo(String runtimeID) {
		// Comparing from the constant side returns false for a null ID instead of throwing.
		return "com.ibm.ws.ast.st.runtime.v70".equals(runtimeID);
	}

	@Override
	protected abstract void addJars(IRuntime rt) throws Exception;

	protected abstract boolean isStub();

}
