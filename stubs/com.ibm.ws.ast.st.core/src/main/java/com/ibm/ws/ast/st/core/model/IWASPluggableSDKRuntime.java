/* Stand-in for the server tools' view of the SDK a runtime of the maker's server runs its tools on. */
package com.ibm.ws.ast.st.core.model;

public interface IWASPluggableSDKRuntime {
	SDKInfo getCurrentSDKInfo();

	interface SDKInfo {
		/** The folder of the SDK's Java runtime (its jre). */
		String getLocation();
	}
}
