/*
 * Library definition used only for stub WAS 6.1 runtimes. It preselects its own library in the
 * combo for a stub 6.1 target, and adds the IBM jars without checking any feature pack version.
 */
package com.ibm.ast.ws.jaxrs.util.v61;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.common.project.facet.core.IPreset;
import org.eclipse.wst.server.core.IRuntime;

public class WAS61StubJAXRSLibraryDefinition extends AbstractWAS61JAXRSLibraryDefinition {

	public WAS61StubJAXRSLibraryDefinition() {
		super();
	}

	public WAS61StubJAXRSLibraryDefinition(int jarsVersion) {
		
		super(jarsVersion);
	}
	
	protected boolean isStub() {
		return true;
	}

	public boolean doInitialSelectInCombo(String libID, final IRuntime targetRuntime, final String runtimeTypeId, IPreset selectedPreset){
		// All three conditions must hold; a null runtime, another runtime type or a real runtime
		// leaves the library unselected.
		if (null != targetRuntime && "com.ibm.ws.ast.st.runtime.v61".equals(runtimeTypeId) && targetRuntime.isStub()){
			if("com.ibm.ast.ws.jaxrs.v61$$com.ibm.ast.ws.jaxrs.v61stub.library".equals(libID)){
				return true;
			}else{
				return false;
			}	
		}
		return false;
	}
	
	protected void addJars(final IRuntime rt) throws Exception {
		IPath location = rt.getLocation();
		if (WASRuntimeUtil.isWASv61Runtime(rt)) {
			if (rt.isStub()) {
				// stub runtimes always get the jars
				featurePackInstalled = true;
				addIBMJars(location);
			}
		} 
	}
}
