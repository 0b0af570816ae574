package com.ibm.etools.webservice.was.consumption.plugin;

import org.eclipse.core.runtime.Platform;

/**
 * Stand-in for the maker's code generation preferences: each is a boolean preference of the consumption plug-in
 * (instance scope), named as its getter without "is", false unless set.
 */
public class CodeGenerationContext {
	private static boolean get(String key) {
		return Platform.getPreferencesService().getBoolean(WebServiceWasConsumptionPlugin.ID, key, false, null);
	}

	public boolean isNoWarning() {
		return get("NoWarning"); //$NON-NLS-1$
	}

	public boolean isGenAllJavaTypes() {
		return get("GenAllJavaTypes"); //$NON-NLS-1$
	}

	public boolean isNoWrappedOps() {
		return get("NoWrappedOps"); //$NON-NLS-1$
	}

	public boolean isNoWrappedArrays() {
		return get("NoWrappedArrays"); //$NON-NLS-1$
	}

	public boolean isGenEquals() {
		return get("GenEquals"); //$NON-NLS-1$
	}

	public boolean isGenImplSer() {
		return get("GenImplSer"); //$NON-NLS-1$
	}

	public boolean isRelativeNamespace() {
		return get("RelativeNamespace"); //$NON-NLS-1$
	}

	public boolean isNoOverwriteLoadableClasses() {
		return get("NoOverwriteLoadableClasses"); //$NON-NLS-1$
	}
}
