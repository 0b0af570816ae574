/*
 * Adds the IBM jars from the runtime location only when the runtime is both WAS 6.1 and a stub.
 * Unlike the non-stub delegate, it checks no feature pack version.
 */
package com.ibm.ast.ws.jaxrs.util.v61;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.IRuntime;

public class WAS61StubJAXRSLibraryDelegate  extends AbstractWAS61JAXRSLibraryDelegate {

	

	protected boolean isStub() {
		return true;
	}

	protected void checkSpecificVersion(final IRuntime runtime) {
		IPath location = runtime.getLocation();
		if (WASRuntimeUtil.isWASv61Runtime(runtime)) {
			
			if (runtime.isStub()) {

				addIBMJars(location);
			}
		} 
	}

}
