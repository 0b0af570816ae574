package com.ibm.ast.ws.jaxrs.util.v7;

import com.ibm.ast.ws.jaxrs.util.LibraryProviderUtil;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.IRuntime;
import org.osgi.framework.Version;

public class WAS7JAXRSLibraryDelegate extends AbstractWAS7JAXRSLibraryDelegate {

	@Override
	protected void checkSpecificVersion(IRuntime runtime) {
		IPath location = runtime.getLocation();
		//If the selected runtime is WebSphere v7.0 runtime  
		if ((WASRuntimeUtil.isWASv70Runtime(runtime))){

			//check Feature Pack installation at this version, otherwise proceed with the default jars. 
	
			boolean isWeb20FPInstalled = WASRuntimeUtil.isFeaturePackInstalled(
					runtime, "web2fep");
			boolean isWeb20MobileFPInstalled = WASRuntimeUtil.isFeaturePackInstalled(
					runtime, "WEB2MOBILE");
			// The mobile pack takes precedence; the plain Web 2.0 pack is only considered when the
			// mobile pack is absent.
			if ((isWeb20MobileFPInstalled) && !(runtime.isStub())){			

				// Add in jars only if it's a real runtime, not a stub. 
					String productVersion = WASRuntimeUtil
							.getWASProductVersion(runtime, "WEB2MOBILE");
					// No null check here, unlike the definition class, so a missing product
					// version makes the Version constructor throw.
					Version version = new Version(productVersion);

					if (LibraryProviderUtil.isWeb20FePMobile1100orHigher(version))
						addIBMJars(location);
			}
			else if ((isWeb20FPInstalled) && !(runtime.isStub()))
			{
				String productVersion = WASRuntimeUtil
						.getWASProductVersion(runtime, "web2fep");
				Version version = new Version(productVersion);

				if (LibraryProviderUtil.isWeb20FeP1011orHigher(version))
					addIBMJars(location);
			}	
		}

	}

	@Override
	protected boolean isStub() {
		return false;
	}
}
