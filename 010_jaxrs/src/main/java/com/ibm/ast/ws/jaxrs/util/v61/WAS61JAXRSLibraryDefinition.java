/*
 * Fills a JAX-RS library definition with the IBM jars of a real, non-stub WAS 6.1 runtime, and
 * sets the inherited featurePackInstalled flag from the version of the installed Web 2.0 or Web
 * 2.0 mobile feature pack. addJars looks up both feature packs, picks one version string, and
 * compares it against a level chosen by getJarsVersion. It then calls addIBMJars with the runtime
 * location.
 */
package com.ibm.ast.ws.jaxrs.util.v61;

import com.ibm.ast.ws.jaxrs.util.LibraryProviderUtil;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.IRuntime;
import org.osgi.framework.Version;

public class WAS61JAXRSLibraryDefinition extends AbstractWAS61JAXRSLibraryDefinition {

	public WAS61JAXRSLibraryDefinition() {
		
		super();
	}

	public WAS61JAXRSLibraryDefinition(int jarsVersion) {
		
		super(jarsVersion);
	}
	
	protected boolean isStub() {
		return false;
	}

	protected void addJars(final IRuntime rt) throws Exception {
		IPath location = rt.getLocation();
		if (WASRuntimeUtil.isWASv61Runtime(rt)) {
			boolean isWeb20FPInstalled = WASRuntimeUtil.isFeaturePackInstalled(rt, "web2fep");
			boolean isWeb20MobileFPInstalled = WASRuntimeUtil.isFeaturePackInstalled(
					rt, "WEB2MOBILE");
					
			if (!rt.isStub()) {
				// Starts at 0.0.0 so that Version parsing still succeeds when neither feature pack
				// is installed. When both packs are installed, the mobile pack's version is read
				// last and wins.
				String productVersion = "0.0.0";
				if (isWeb20FPInstalled){
					productVersion = WASRuntimeUtil.getWASProductVersion(rt, "web2fep");
				}
				if(isWeb20MobileFPInstalled){
					productVersion = WASRuntimeUtil.getWASProductVersion(rt, "WEB2MOBILE");
				}
				Version version = new Version(productVersion);
				
				// the feature pack level required depends on the jars version of this library
				if (getJarsVersion() == 0) {
					if(LibraryProviderUtil.isWeb20FeP101orHigher(version)){
						featurePackInstalled = true;
					}
				} else if (getJarsVersion() == 1) {
				    if (LibraryProviderUtil.isWeb20FeP1011orHigher(version)) {
				        featurePackInstalled = true;
				    }
				} else {
				    if(!isWeb20MobileFPInstalled){
				        featurePackInstalled = false;
				    }else if(isWeb20MobileFPInstalled && LibraryProviderUtil.isWeb20FePMobile1100orHigher(version)){
				        featurePackInstalled = true;
				    }
				}				
				// The jars are added whatever value the flag ends up with; only the flag records
				// whether the feature pack level matched.
				addIBMJars(location);
				
			}
		} 
	}
}
