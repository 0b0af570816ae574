/* Stand-in for the WTP runtime delegates: a server runtime runs on the SDK its folder holds (java/, with bin/java),
   else on the workbench's default Java VM. */
package org.eclipse.jst.server.core.internal;

import java.io.File;
import java.lang.reflect.Proxy;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jst.server.core.IJavaRuntime;
import org.eclipse.wst.server.core.IRuntime;

public class JavaRuntimeAdapterFactory implements IAdapterFactory {
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adapterType != IJavaRuntime.class)
			return null;
		IPath location = adaptableObject instanceof IRuntime ? ((IRuntime) adaptableObject).getLocation() : null;
		final File sdk = location == null ? null : location.append("java").toFile(); //$NON-NLS-1$
		if (sdk != null && new File(sdk, "bin/java").isFile()) //$NON-NLS-1$
			return (T) (IJavaRuntime) () -> sdkInstall(sdk);
		return (T) (IJavaRuntime) JavaRuntime::getDefaultVMInstall;
	}

	/** The SDK as a VM install of its own, told only its folder and name: it is not added to the workbench's JREs. */
	private static IVMInstall sdkInstall(File sdk) {
		return (IVMInstall) Proxy.newProxyInstance(IVMInstall.class.getClassLoader(), new Class<?>[] { IVMInstall.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getInstallLocation": //$NON-NLS-1$
						return sdk;
					case "getId": //$NON-NLS-1$
						return "sdk:" + sdk.getAbsolutePath(); //$NON-NLS-1$
					case "getName": //$NON-NLS-1$
						return sdk.getParentFile().getName() + " SDK"; //$NON-NLS-1$
					case "toString": //$NON-NLS-1$
						return sdk.getPath();
					case "equals": //$NON-NLS-1$
						return proxy == args[0];
					case "hashCode": //$NON-NLS-1$
						return System.identityHashCode(proxy);
					// Every other IVMInstall method, getVMInstallType among them, gives null or
					// fails on a primitive return in this stub, unlike the VM installs JDT itself
					// registers.
					default:
						return null;
					}
				});
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IJavaRuntime.class };
	}
}
