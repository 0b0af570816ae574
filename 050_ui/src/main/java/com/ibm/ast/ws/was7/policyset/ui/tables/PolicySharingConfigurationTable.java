/*
 * Base for tables that list policy-sharing control references, one row per display name with a
 * state column, plus Configure and Remove buttons. Subclasses supply the button labels, the state
 * text and the selection handling. refreshTable rebuilds the rows from the references map,
 * skipping ignored entries, and does nothing until both setReferences and setBindings have
 * supplied maps. It keeps the selected display name across rebuilds through tableItems. It also
 * reads the application-level flag from the entry keyed by the "all services" message, and
 * getState in subclasses depends on that flag. After Configure or Remove on the all-services row
 * the whole table is refreshed, because other rows' state may derive from it; any other row only
 * rewrites its own text.
 */
package com.ibm.ast.ws.was7.policyset.ui.tables;

import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.dialogs.ClientSidePolicySharingConfigDialog;
import com.ibm.ast.ws.was7.policyset.ui.dialogs.ServerSidePolicySharingConfigDialog;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public abstract class PolicySharingConfigurationTable extends AbstractConfigurationTable
{
    protected Listener statusListener_;

    private String INFOPOP_CSPSC_CONFIG = "CSPSC0001";
    
    protected Button config_;

    private String INFOPOP_CSPSC_REMOVE = "CSPSC0002";
    
    protected Button remove_;

    protected Map<String, WSPolicyControlReferenceObject> references;
    
    private Map<String, BindingObject> bindings;
    
    /**
     * Rows keyed by display name. The map is cleared and refilled on every refresh and is used to
     * restore the selection and by selectClient.
     */
    private Map<String, TableItem> tableItems;
    
    /**
     * Chooses the client-side dialog in Configure. It is false unless setClient(true) is called.
     */
    private boolean isClient;

    protected boolean isApplicationLevelWSPolicyEnabled;
    
    /**
     * Lets the anonymous button listeners call the outer table's widgetSelected. Inside them a
     * plain widgetSelected call would resolve to the listener's own method.
     */
    PolicySharingConfigurationTable me;

    public PolicySharingConfigurationTable(Composite parent, Listener statusListener, String[] columns)
    {
        super(parent, columns);

        this.statusListener_ = statusListener;
        
        isClient = false;
        tableItems = new HashMap<String, TableItem>();
        me = this;
    }

    public void setReferences(Map<String, WSPolicyControlReferenceObject> references)
    {
        this.references = references;

        table_.clearAll();
        
        refreshTable();
    }
    
    public void refreshTable()
    {
        if (references == null || bindings == null)
            return;

        TableItem selectedItem = null;
        // The selected display name is captured before removeAll, since the rows and their
        // selection are discarded by the rebuild.
        if (table_.getSelectionIndex() >= 0)
        {
            selectedItem = table_.getItem(table_.getSelectionIndex());
        }
        
        String selectedDisplayName = null;
        if (selectedItem != null)
        {
            selectedDisplayName = selectedItem.getText(0);
        }
        
        table_.removeAll();
        
        tableItems.clear();

        // Populate table with control references
        if (references.get(Activator.getMessage("LABEL_ALL_SERVICES")) != null)
        {
            // Must be computed before the loop because getState in subclasses reads it for every
            // row.
            isApplicationLevelWSPolicyEnabled = references.get(Activator.getMessage("LABEL_ALL_SERVICES")).isWSPolicyEnabled(); 
        }
        else
        {
            isApplicationLevelWSPolicyEnabled = false;
        }

        for (String displayName : references.keySet())
        {
            // Ignored references get neither a row nor a tableItems entry, so selectClient and
            // selection restore treat them as absent.
            if (references.get(displayName).isIgnored()) // ignore this control reference
                continue;
            
            String state = getState(displayName);
            
            TableItem newItem = new TableItem(table_, 8);
            
            newItem.setText(new String[] { displayName, state });

            tableItems.put(displayName, newItem);   
        }
        
        // reset the selection
        if (selectedDisplayName != null)
        {
            // Restores the previous selection by name. If that reference is now ignored or gone,
            // no row is selected; the first row is chosen only when nothing was selected before.
            selectedItem = tableItems.get(selectedDisplayName);
            if (selectedItem != null)
            {
                table_.select(table_.indexOf(selectedItem));
            }
        }
        else if (table_.getItemCount() > 0)
        {
            table_.select(0);
            
            selectedItem = table_.getItem(0);
        }
        
        // Lets the subclass recompute the button enablement for the new selection.
        widgetSelected(null);
    }
    
    protected abstract String getConfigLabel();
    
    protected abstract String getRemoveLabel();

    protected void addButtonsAndHandlers(Composite parent)
    {
        config_ = uiUtils.createPushButton(parent, getConfigLabel(), null, INFOPOP_CSPSC_CONFIG);

        config_.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent event)
            {
                TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
                String displayName = itemToEdit.getText(0);
                WSPolicyControlReferenceObject refObject = references.get(displayName);

                Dialog dialog = null;
                
                if (isClient)
                {
                    // In client mode the stored reference is expected to be the client subtype;
                    // this cast throws otherwise.
                    dialog = new ClientSidePolicySharingConfigDialog(getShell(), (WSPolicyClientControlReferenceObject) refObject, bindings);
                }
                else
                {
                    dialog = new ServerSidePolicySharingConfigDialog(getShell(), refObject, bindings);
                }
                
                if (dialog != null)
                {
                    // The return code is not checked, so the state is re-read whether the dialog
                    // was confirmed or cancelled.
                    dialog.open();
                    
                    // state may have changed
                    String state = null;
                    
                    // Any row's state may depend on the all-services setting, so that row triggers
                    // a full rebuild.
                    if (displayName.equals(Activator.getMessage("LABEL_ALL_SERVICES")))
                    {
                        refreshTable();
                    }
                    else
                    {
                        state = getState(displayName);
                        itemToEdit.setText(new String[] { displayName, state });
                        me.widgetSelected(event);   // update button enablement
                    }

                    statusListener_.handleEvent(null);
                }
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }
        });

        remove_ = uiUtils.createPushButton(parent, getRemoveLabel(), null, INFOPOP_CSPSC_REMOVE);

        remove_.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent event)
            {
                TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());

                String displayName = itemToEdit.getText(0);

                // reset clears the reference's settings. The resource is saved before the reset
                // and restored after it, so the row still points at the same resource.
                String resource = references.get(displayName).getResource();
                references.get(displayName).reset();
                references.get(displayName).setResource(resource);
                
                String state = null;
                
                if (displayName.equals(Activator.getMessage("LABEL_ALL_SERVICES")))
                {
                    refreshTable();
                }
                else
                {
                    state = getState(displayName);
                    itemToEdit.setText(new String[] { displayName, state });
                    me.widgetSelected(event);
                }

                statusListener_.handleEvent(null);
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }
        });
    }

    public void widgetDefaultSelected(SelectionEvent e)
    {
        widgetSelected(e);
    }

    public void setClient(boolean isClient)
    {
        this.isClient = isClient;
    }
    
    public void setBindings(Map<String, BindingObject> bindings)
    {
        this.bindings = bindings;
        
        refreshTable();
    }
    
    /**
     * A null or unknown name, or one whose row is not in the table, selects the first row.
     * refreshTable then keeps that selection by display name.
     */
    public void selectClient(String displayName)
    {
        if (displayName == null)
        {
            table_.select(0);
        }
        else
        {
            TableItem item = tableItems.get(displayName);
            
            if (item == null || table_.indexOf(item) == -1)
            {
                table_.select(0);
            }
            else
            {
                table_.select(table_.indexOf(item));
            }
        }

        refreshTable();
    }
    
    /**
     * Text for column 1 of a row. Called during refresh and after each button action.
     */
    protected abstract String getState(String displayName);

    public abstract void widgetSelected(SelectionEvent e);
}
