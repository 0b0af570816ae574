package com.ibm.ast.ws.jaxrs.util.v7;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.IRuntime;

public class WAS7StubJAXRSLibraryDelegate extends AbstractWAS7JAXRSLibraryDelegate {

	@Override
	protected void checkSpecificVersion(IRuntime runtime) {
		IPath location = runtime.getLocation();
		//If the selected runtime is WebSphere v7.0 stub runtime  
		if ((WASRuntimeUtil.isWASv70Runtime(runtime)) && runtime.isStub()){			

				// Add in jars only if it's a stub runtime. 
				addIBMJars(location);
			}
		
	}

	@Override
	protected boolean isStub() {
		return true;
	}

}
