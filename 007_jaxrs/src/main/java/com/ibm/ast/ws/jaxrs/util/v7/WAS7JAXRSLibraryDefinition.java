/*
 * Collects the JAX-RS jars for a real, non-stub WebSphere 7.0 runtime. addJars records the runtime
 * ID and reads the version of the installed Web 2.0 or mobile feature pack. It sets
 * featurePackInstalled when that version meets the minimum for the chosen jars version, then adds
 * the IBM jars from the runtime location.
 */
package com.ibm.ast.ws.jaxrs.util.v7;

import com.ibm.ast.ws.jaxrs.util.LibraryProviderUtil;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.IRuntime;
import org.osgi.framework.Version;

public class WAS7JAXRSLibraryDefinition extends AbstractWAS7JAXRSLibraryDefinition{
	
	public WAS7JAXRSLibraryDefinition(){
		super();
	}
	
	public WAS7JAXRSLibraryDefinition(int jarsVersion){
		super(jarsVersion);
	}

	@Override
	protected boolean isStub() {
		return false;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void addJars(IRuntime rt) throws Exception {
		IPath location = rt.getLocation();
		//If the selected runtime is WebSphere v7.0 runtime  
		if ((WASRuntimeUtil.isWASv70Runtime(rt))){
		
			runtimeIdForFeaturePackInstalled = rt.getId();
			
			//check Feature Pack installation at this version, otherwise proceed with the default jars. 
	
			boolean isWeb20FPInstalled = WASRuntimeUtil.isFeaturePackInstalled(
					rt, "web2fep");
			boolean isWeb20MobileFPInstalled = WASRuntimeUtil
					.isFeaturePackInstalled(rt, "WEB2MOBILE");
			
			// Add in jars only if it's a real runtime, not a stub.
			if (!rt.isStub()){
				
				// Kept when neither pack is installed; if both are, the mobile pack's version,
				// read second, wins.
				String productVersion = "0.0.0";
				
				if (isWeb20FPInstalled){
					productVersion = WASRuntimeUtil.getWASProductVersion(rt, "web2fep");
				}
				if (isWeb20MobileFPInstalled){
					productVersion = WASRuntimeUtil
							.getWASProductVersion(rt, "WEB2MOBILE");
				}
				
				// Skips parsing a null or empty version string; the IBM jars below are added
				// either way.
				if (productVersion != null && !productVersion.equals("")){
					Version version = new Version(productVersion);
	
					// Jars versions 0 and 1 each have their own minimum; any other value uses the
					// mobile pack minimum.
					if (getJarsVersion() == 0){
						if (LibraryProviderUtil.isWeb20FeP101orHigher(version)){
							featurePackInstalled = true;
						}
					}
					else if (getJarsVersion() == 1){
						if (LibraryProviderUtil.isWeb20FeP1011orHigher(version)){
							featurePackInstalled = true;
						}
					}
					else {// assume 1.1
						if (LibraryProviderUtil.isWeb20FePMobile1100orHigher(version)){
							featurePackInstalled = true;
						}
					}
					
				}
				addIBMJars(location);
			}
		}
	}
	
}
