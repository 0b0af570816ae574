/* Stand-in for the WTP class of that name: the web service runtime the wizards preselect, kept in the plug-in's
   preferences. */
package org.eclipse.jst.ws.internal.consumption.ui.preferences;

import org.eclipse.jface.preference.IPreferenceStore;

public class PersistentServerRuntimeContext {
	private static final String RUNTIME = "PREFERENCE_RUNTIME"; //$NON-NLS-1$
	private final IPreferenceStore store;

	public PersistentServerRuntimeContext(IPreferenceStore store) {
		this.store = store;
	}

	public String getRuntimeId() {
		return store.getString(RUNTIME);
	}

	public void setRuntimeId(String id) {
		store.setValue(RUNTIME, id == null ? "" : id); //$NON-NLS-1$
	}
}
