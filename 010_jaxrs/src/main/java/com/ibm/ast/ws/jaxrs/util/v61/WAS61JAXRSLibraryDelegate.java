package com.ibm.ast.ws.jaxrs.util.v61;

import com.ibm.ast.ws.jaxrs.util.LibraryProviderUtil;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.IRuntime;
import org.osgi.framework.Version;

// adds the IBM jars of a WAS 6.1 runtime when a suitable feature pack is installed

public class WAS61JAXRSLibraryDelegate extends AbstractWAS61JAXRSLibraryDelegate {
	
	
	protected boolean isStub() {
		return false;
	}

	protected void checkSpecificVersion(IRuntime runtime) {
		IPath location = runtime.getLocation();
		if (WASRuntimeUtil.isWASv61Runtime(runtime)) {
			// be sure the corresponding jaxrs feature pack is actually acceptable
			boolean isWeb20FPInstalled = WASRuntimeUtil.isFeaturePackInstalled(runtime, "web2fep");
			boolean isWeb20MobileFPInstalled = WASRuntimeUtil.isFeaturePackInstalled(
					runtime, "WEB2MOBILE");
			
			
			
			// The mobile pack is checked first, so an old mobile pack blocks the jars even if a
			// recent web2fep pack is also installed.
			if (isWeb20MobileFPInstalled && !runtime.isStub()) {
				// check the version of the mobile feature pack
				String productVersion = WASRuntimeUtil.getWASProductVersion(
						runtime, "WEB2MOBILE");
				Version version = new Version(productVersion);
				if(LibraryProviderUtil.isWeb20FePMobile1100orHigher(version)){
					addIBMJars(location);
				}				
			} else if (isWeb20FPInstalled && !runtime.isStub()) {
				String productVersion = WASRuntimeUtil.getWASProductVersion(
						runtime, "web2fep");
				Version version = new Version(productVersion);
				if(LibraryProviderUtil.isWeb20FeP1011orHigher(version)){
					addIBMJars(location);
				}
			}
		}
	}
}
