package com.ibm.ast.ws.was9.policyset.ui.tables;

import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * A policy sharing table for the policy of services.
 */
public class ServicePolicySharingConfigurationTable extends PolicySharingConfigurationTable {

	public ServicePolicySharingConfigurationTable(Composite parent, Listener statusListener, String[] columns) {
		super(parent, statusListener, columns);
	}

	/** A service that does not share its policy itself inherits the sharing of all services. */
	protected String getState(String displayName) {
		// A service's own sharing setting takes precedence over an inherited one.
		if (references.get(displayName).isWSPolicyEnabled())
			return Activator.getMessage("LABEL_SHARE_POLICY"); //$NON-NLS-1$
		// The all-services row cannot inherit from itself.
		if (isApplicationLevelWSPolicyEnabled && !displayName.equals(Activator.getMessage("LABEL_ALL_SERVICES"))) //$NON-NLS-1$
			return Activator.getMessage("LABEL_SHARE_POLICY_INHERITED"); //$NON-NLS-1$
		return Activator.getMessage("LABEL_NO_POLICY_SHARING"); //$NON-NLS-1$
	}

	/** Remove only clears a row that shares the policy itself. */
	public void widgetSelected(SelectionEvent e) {
		if (table_.getSelectionIndex() < 0) {
			config_.setEnabled(false);
			remove_.setEnabled(false);
			return;
		}
		config_.setEnabled(true);
		// Compares the state text with the localized label from getState, so inherited or unshared
		// rows cannot be cleared.
		remove_.setEnabled(table_.getItem(table_.getSelectionIndex()).getText(1).equals(Activator.getMessage("LABEL_SHARE_POLICY"))); //$NON-NLS-1$
		// Runs on every selection change, not only after an edit.
		statusListener_.handleEvent(null);
	}

	protected String getConfigLabel() {
		return Activator.getMessage("LABEL_CONFIG"); //$NON-NLS-1$
	}

	protected String getRemoveLabel() {
		return Activator.getMessage("LABEL_CLEAR_SETTING"); //$NON-NLS-1$
	}
}
