/* Stand-in for the WTP runtime delegates: a server runtime runs on the SDK its folder holds (java/, with bin/java),
   else on the workbench's default Java VM. */
package org.eclipse.jst.server.core.internal;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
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

	/** The standard VM install over the SDK folder, made on first use. */
	private static synchronized IVMInstall sdkInstall(File sdk) {
		IVMInstallType type = JavaRuntime.getVMInstallType("org.eclipse.jdt.internal.debug.ui.launcher.StandardVMType"); //$NON-NLS-1$
		String id = "sdk:" + sdk.getAbsolutePath(); //$NON-NLS-1$
		IVMInstall vm = type.findVMInstall(id);
		if (vm == null) {
			vm = type.createVMInstall(id);
			vm.setName(sdk.getParentFile().getName() + " SDK"); //$NON-NLS-1$
			vm.setInstallLocation(sdk);
		}
		return vm;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IJavaRuntime.class };
	}
}
