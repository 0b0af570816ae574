package com.ibm.ast.ws.jaxrs.util.v7;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.common.project.facet.core.IPreset;
import org.eclipse.wst.server.core.IRuntime;

public class WAS7StubJAXRSLibraryDefinition extends AbstractWAS7JAXRSLibraryDefinition{
	
	public WAS7StubJAXRSLibraryDefinition() {
		super();
	}

	public WAS7StubJAXRSLibraryDefinition(int jarsVersion) {
		super(jarsVersion);
	}

	@Override
	protected boolean isStub() {
		return true;
	}

	//If the selected runtime is WebSphere v7.0 runtime then select the stub by default
	@Override
	public boolean doInitialSelectInCombo(String libID, IRuntime targetRuntime, String runtimeTypeId, IPreset selectedPreset) {
		// All four conditions must hold, so only the stub library id is preselected, and only for
		// a stub v7.0 runtime.
		if (targetRuntime != null					// there is a target runtime => jax-rs facet always require a runtime.
			&& "com.ibm.ws.ast.st.runtime.v70".equals(runtimeTypeId)// running on a WAS 7  runtime
            && targetRuntime.isStub()								// the runtime is a stub
            && "com.ibm.ast.ws.jaxrs.v7$$com.ibm.ast.ws.jaxrs.v7stub.library".equals(libID)) {// and this library is the stubs one.
			return true;
		}
		return false;
	}

	@Override
	protected void addJars(IRuntime rt) throws Exception {
		IPath location = rt.getLocation();
		//If the selected runtime is WebSphere v7.0 stub
		if (WASRuntimeUtil.isWASv70Runtime(rt))
		{
			runtimeIdForFeaturePackInstalled = rt.getId();			
			// Add in jars only if it's a stub runtime. 
			if (rt.isStub()){
				// A stub runtime counts as having the feature pack without any version check.
				featurePackInstalled=true;
				
				addIBMJars(location);
			}
		}
	}
}
