/*
 * Turns each row description into the sharing-state label shown in the table (getState). On
 * selection, enables the configure and clear buttons from the selected row's state column, then
 * notifies the status listener.
 */
package com.ibm.ast.ws.was8.policyset.ui.tables;

import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public class ServicePolicySharingConfigurationTable extends PolicySharingConfigurationTable {

    public ServicePolicySharingConfigurationTable(Composite parent, Listener listener, String[] referenceDesc) {
        super(parent, listener, referenceDesc);
    }

    /**
     * The all-services row depends only on its own WS-Policy flag. Other rows show sharing when
     * their own flag is set, otherwise the inherited label when the application-level flag is set,
     * else no sharing. For example, a service with its flag off under an enabled application reads
     * as inherited.
     */
    @Override
    protected String getState(String desc) {
        String foo = null;
        if (desc.equals(Activator.getMessage("LABEL_ALL_SERVICES"))) {
            foo = references.get(desc).isWSPolicyEnabled() ? Activator.getMessage("LABEL_SHARE_POLICY") : Activator.getMessage("LABEL_NO_POLICY_SHARING");
        } else {
            if (references.get(desc).isWSPolicyEnabled()) {
                foo = Activator.getMessage("LABEL_SHARE_POLICY");
            } else {
                if (isApplicationLevelWSPolicyEnabled) {
                    foo = Activator.getMessage("LABEL_SHARE_POLICY_INHERITED");
                } else
                    foo = Activator.getMessage("LABEL_NO_POLICY_SHARING");
            }
        }
        return foo;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // With nothing selected, both buttons are disabled and the method returns before the
        // status listener is told.
        if (table_.getSelectionIndex() < 0) {
            remove_.setEnabled(false);
            config_.setEnabled(false);
            return;
        }
        config_.setEnabled(true);
        TableItem ti = table_.getItem(table_.getSelectionIndex());
        // Only an explicit sharing state can be cleared; a row showing the inherited label fails
        // this comparison, so its clear button stays disabled.
        if (ti.getText(1).equals(Activator.getMessage("LABEL_SHARE_POLICY"))) {
            remove_.setEnabled(true);
        }
        else {
            remove_.setEnabled(false);
        }
        statusListener_.handleEvent(null);
    }

    protected String getConfigLabel() {
        return Activator.getMessage("LABEL_CONFIG");
    }

    protected String getRemoveLabel() {
        return Activator.getMessage("LABEL_CLEAR_SETTING");
    }
}
