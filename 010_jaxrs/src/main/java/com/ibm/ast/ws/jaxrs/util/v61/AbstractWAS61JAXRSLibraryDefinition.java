package com.ibm.ast.ws.jaxrs.util.v61;

import com.ibm.ast.ws.jaxrs.internal.project.facet.AbstractWASJAXRSLibraryDefinition;

import org.eclipse.wst.server.core.IRuntime;

/**
 * Base for WAS 6.1 JAXRS library definitions; subclasses choose between a real and a stub runtime
 * through isStub and addJars.
 */
public abstract class AbstractWAS61JAXRSLibraryDefinition extends AbstractWASJAXRSLibraryDefinition {
	
	public AbstractWAS61JAXRSLibraryDefinition() {
	
		super();
	}

	public AbstractWAS61JAXRSLibraryDefinition(int jarsVersion) {
		
		super(jarsVersion);
	}
	
	protected abstract boolean isStub();
	
	// filter that says whether the library mapped to this definition should be shown in combo box
	public boolean shouldShowInCombo(String runtimeID) {
		
		// only show it for WAS 6.1 targets
		if ("com.ibm.ws.ast.st.runtime.v61".equals(runtimeID)){
			return true;
		}
		else{
			return false;
		}
	}
	
	protected abstract void addJars(final IRuntime rt) throws Exception;

}
