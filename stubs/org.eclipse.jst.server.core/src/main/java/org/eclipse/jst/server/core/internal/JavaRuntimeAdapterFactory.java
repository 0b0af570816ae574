/* Stand-in for the WTP runtime delegates: every server runtime runs on the workbench's default Java VM. */
package org.eclipse.jst.server.core.internal;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jst.server.core.IJavaRuntime;

public class JavaRuntimeAdapterFactory implements IAdapterFactory {
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adapterType != IJavaRuntime.class)
			return null;
		return (T) (IJavaRuntime) JavaRuntime::getDefaultVMInstall;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IJavaRuntime.class };
	}
}
