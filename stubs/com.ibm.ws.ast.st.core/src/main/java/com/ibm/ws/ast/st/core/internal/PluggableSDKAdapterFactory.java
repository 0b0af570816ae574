/* Stand-in for the server tools' SDK of a runtime: the runtime folder's java/jre (the server's SDK is java/). */
package com.ibm.ws.ast.st.core.internal;

import com.ibm.ws.ast.st.core.model.IWASPluggableSDKRuntime;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.wst.server.core.IRuntime;

public class PluggableSDKAdapterFactory implements IAdapterFactory {
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		final IRuntime runtime = (IRuntime) adaptableObject;
		if (adapterType != IWASPluggableSDKRuntime.class || runtime.getLocation() == null)
			return null;
		final String jre = runtime.getLocation().append("java").append("jre").toOSString(); //$NON-NLS-1$ //$NON-NLS-2$
		return (T) (IWASPluggableSDKRuntime) () -> () -> jre;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IWASPluggableSDKRuntime.class };
	}
}
