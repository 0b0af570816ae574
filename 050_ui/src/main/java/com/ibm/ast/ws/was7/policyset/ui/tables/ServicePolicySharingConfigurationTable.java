/*
 * Service-side policy-sharing table: it gives each row its state text and sets the button
 * enablement from the selected row. The all-services row shows shared or not shared. Another row
 * shows shared when it enables WS-Policy itself, inherited when only the application level does,
 * and not shared otherwise. Remove is enabled only when column 1 reads exactly the shared label.
 */
package com.ibm.ast.ws.was7.policyset.ui.tables;

import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public class ServicePolicySharingConfigurationTable extends PolicySharingConfigurationTable
{

    public ServicePolicySharingConfigurationTable(final Composite parent, final Listener statusListener, final String[] columns)
    {
        super(parent, statusListener, columns);
    }

    /**
     * Example: all services enabled, service A not enabled: A gets the inherited label. With all
     * services disabled, A gets the not-shared label.
     */
    protected String getState(String displayName)
    {
        String state = null;
        
        if (displayName.equals(Activator.getMessage("LABEL_ALL_SERVICES")))
        {
            state = references.get(displayName).isWSPolicyEnabled() ? Activator.getMessage("LABEL_SHARE_POLICY") : Activator.getMessage("LABEL_NO_POLICY_SHARING");
        }
        else
        {
            if (references.get(displayName).isWSPolicyEnabled())
            {
                state = Activator.getMessage("LABEL_SHARE_POLICY");
            }
            else
            {
                if (isApplicationLevelWSPolicyEnabled)
                {
                    state = Activator.getMessage("LABEL_SHARE_POLICY_INHERITED");
                }
                else
                {
                    state = Activator.getMessage("LABEL_NO_POLICY_SHARING");
                }
            }
        }

        return state;
    }
    
    public void widgetSelected(SelectionEvent e)
    {
        // with no selection both buttons are disabled; remove is only enabled when the state is "share policy"
        if (table_.getSelectionIndex() < 0)
        {
            remove_.setEnabled(false);
            config_.setEnabled(false);
            return;
        }
        
        config_.setEnabled(true);
        TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
        
        // Compares the displayed state text, so an inherited or not-shared row keeps Remove
        // disabled. This relies on getState and the row text using the same message.
        if (itemToEdit.getText(1).equals(Activator.getMessage("LABEL_SHARE_POLICY")))
        {
            remove_.setEnabled(true);
        }
        else
        {
            remove_.setEnabled(false);
        }

        // The status listener is notified here as well as by the base-class button handlers, so it
        // may run twice for one action.
        statusListener_.handleEvent(null);
    }
    
    protected String getConfigLabel()
    {
        return Activator.getMessage("LABEL_CONFIG");
    }
    
    protected String getRemoveLabel()
    {
        return Activator.getMessage("LABEL_CLEAR_SETTING");
    }
}
