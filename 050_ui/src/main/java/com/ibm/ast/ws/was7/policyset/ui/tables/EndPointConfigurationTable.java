/*
 * Shows the endpoints of an application in an SWT table, one row per endpoint keyed by display
 * name, with Add, Edit and Remove buttons that open endpoint dialogs. The server-side dialog is
 * used when serviceData has been set, and the client-side dialog otherwise. setReferences fills
 * the rows and the endPoints map and enables Add, so it must run before any button is used.
 * getReferences reads that map back. The values passed to the other setters (application, policy
 * sets, bindings, control references, selected data) are what the dialogs are built from. After
 * each change the row text, the selection, selectedEndPointObject and the button enablement are
 * updated, and then the listener is called with a null event.
 */
package com.ibm.ast.ws.was7.policyset.ui.tables;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.dialogs.ClientSideConfigureEndpointDialog;
import com.ibm.ast.ws.was7.policyset.ui.dialogs.ConfigureEndpointDialog;
import com.ibm.ast.ws.was7.policyset.ui.dialogs.ServerSideConfigureEndpointDialog;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class EndPointConfigurationTable extends AbstractConfigurationTable
{
    private Button add_, remove_, edit_;
    private IProject application;
    /**
     * Endpoint of the selected row. It becomes null when a row is removed or setReferences gets an
     * empty list, and enableButtons reads it to decide whether Remove is allowed.
     */
    private EndPointObject selectedEndPointObject;
    private Listener listener;
    /**
     * Endpoints keyed by display name, which is also the text of column 0. Every row lookup goes
     * through that text, so two endpoints with the same display name share one entry.
     */
    private Map<String, EndPointObject> endPoints;
    /**
     * A non-null value selects the server-side dialogs in Add and Edit; when it is null,
     * clientData and references are used instead.
     */
    private ServiceData[] serviceData;
    private ClientData[] clientData;
    private Map<String, IServicePolicy> policySets;
    private ServiceData selectedServiceData;
    private ClientData selectedClientData;
    private Map<String, BindingObject> bindings;
    private Map<String, WSPolicyControlReferenceObject> references;

    public EndPointConfigurationTable(Composite parent, Listener listener, String[] columns)
    {
        super(parent, columns);

        this.listener = listener;
    }

    /**
     * Text for the "policy applied" column of the four-column layout. With no attached policy set
     * the text is provider-only; with a policy set but provider policy disabled it is client-only;
     * otherwise it is both.
     */
    private String getPolicyApplied(EndPointObject endPoint)
    {
        if (endPoint.getAttachedPolicySet() == null)
        {
            return Activator.getMessage("PROVIDER_ONLY");
        }
        else if (!endPoint.isProviderPolicyEnabled())
        {
            return Activator.getMessage("CLIENT_ONLY");
        }
        else
        {
            return Activator.getMessage("CLIENT_AND_PROVIDER");
        }
    }

    protected void addButtonsAndHandlers(Composite parent)
    {
        // All three buttons start disabled. Add is enabled by setReferences, and Edit and Remove
        // are enabled by enableButtons once a row is selected.
        add_ = uiUtils.createPushButton(parent, Activator.getMessage("LABEL_ADD"), null, null);
        add_.setEnabled(false);
        add_.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent event)
            {
                ConfigureEndpointDialog dialog = null;
                // The server-side dialog also receives the preselected service, and the
                // client-side dialog the preselected client plus the control references.
                if (serviceData != null)
                {
                    dialog = new ServerSideConfigureEndpointDialog(getShell(), application, serviceData);
                    
                    ((ServerSideConfigureEndpointDialog) dialog).setSelectedServiceData(selectedServiceData);
                }
                else
                {
                    dialog = new ClientSideConfigureEndpointDialog(getShell(), application, clientData, references);
                    
                    ((ClientSideConfigureEndpointDialog) dialog).setSelectedClientData(selectedClientData);
                }
                
                dialog.setPolicySets(policySets);
                dialog.setBindings(bindings);

                int returnCode = dialog.open();

                if (returnCode == Window.OK)
                {
                    EndPointObject endPoint = dialog.getEndPoint();

                    TableItem tableItem = null;

                    // An endpoint whose display name is already listed replaces the old one in the
                    // same row and keeps its provider-policy flag, so Add overwrites the entry
                    // instead of adding a duplicate row.
                    if (endPoints.containsKey(endPoint.getDisplayName()))
                    {
                        endPoint.setProviderPolicyEnabled(endPoints.get(endPoint.getDisplayName()).isProviderPolicyEnabled());

                        TableItem[] items = table_.getItems();
                        
                        // Finds the existing row by matching its column 0 text; if several rows
                        // match, the last one wins.
                        for (int i = 0; i < items.length; i++)
                        {
                            if (items[i].getText(0).equals(endPoint.getDisplayName()))
                            {
                                tableItem = items[i];
                            }
                        }
                        
                        // should never be null
                        Assert.isNotNull(tableItem);
                    }
                    else
                    {
                        tableItem = new TableItem(table_, 8);
                    }

                    String binding = endPoint.getAttachedBinding().getBindingName();
                    // When no policy set is attached, the policy-set column shows the "use
                    // provider policy" message instead of a name.
                    String policySetName = endPoint.getAttachedPolicySet() == null ? Activator.getMessage("USE_PROVIDER_POLICY") : endPoint.getAttachedPolicySet().getDescriptor().getLongName();
                    
                    // A three-column table has display name, policy set and binding. Any other
                    // column count adds the policy-applied text as the second column.
                    if (table_.getColumnCount() == 3)
                    {
                        tableItem.setText(new String[] { endPoint.getDisplayName(), policySetName, binding });
                    }
                    else
                    {
                        tableItem.setText(new String[] { endPoint.getDisplayName(), getPolicyApplied(endPoint), policySetName, binding });
                    }

                    // Replaces any earlier endpoint under the same name, keeping the map
                    // consistent with the row just written.
                    endPoints.put(endPoint.getDisplayName(), endPoint);

                    table_.select(table_.indexOf(tableItem));

                    selectedEndPointObject = endPoint;

                    enableButtons();

                    // Listeners receive a null event and must not rely on its contents.
                    listener.handleEvent(null);
                }
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }
        });

        edit_ = uiUtils.createPushButton(parent, Activator.getMessage("LABEL_EDIT_BUTTON"), null, null);
        edit_.setEnabled(false);
        edit_.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // getItem throws for a selection index of -1, which is why Edit is only enabled
                // while a row is selected.
                TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());

                Assert.isTrue(endPoints.containsKey(itemToEdit.getText(0)));

                EndPointObject object = endPoints.get(itemToEdit.getText(0));
                
                ConfigureEndpointDialog dialog = null;
                if (serviceData != null)
                {
                    // The dialog is given the stored object. After OK the row text is rebuilt from
                    // that same object, not from a value returned by the dialog.
                    dialog = new ServerSideConfigureEndpointDialog(getShell(), application, object, serviceData);
                }
                else
                {
                    dialog = new ClientSideConfigureEndpointDialog(getShell(), application, object, clientData, references);
                }

                dialog.setPolicySets(policySets);
                dialog.setBindings(bindings);

                int returnCode = dialog.open();

                if (returnCode == Window.OK)
                {
                    String binding = object.getAttachedBinding().getBindingName();
                    String policySetName = object.getAttachedPolicySet() == null ? Activator.getMessage("USE_PROVIDER_POLICY") : object.getAttachedPolicySet().getDescriptor().getLongName();
                    
                    if (table_.getColumnCount() == 3)
                    {
                        itemToEdit.setText(new String[] { object.getDisplayName(), policySetName, binding });
                    }
                    else
                    {
                        itemToEdit.setText(new String[] { object.getDisplayName(), getPolicyApplied(object), policySetName, binding });
                    }

                    table_.select(table_.indexOf(itemToEdit));

                    selectedEndPointObject = endPoints.get(itemToEdit.getText(0));

                    listener.handleEvent(null);
                }
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }
        });

        remove_ = uiUtils.createPushButton(parent, Activator.getMessage("LABEL_REMOVE"), null, null);
        remove_.setEnabled(false);
        remove_.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // The cleared selection lets enableButtons compute Remove from the row selection
                // alone.
                selectedEndPointObject = null;

                TableItem itemToRemove = table_.getItem(table_.getSelectionIndex());

                Assert.isTrue(endPoints.containsKey(itemToRemove.getText(0)));

                // The map entry is removed before the row so that both stay in step. The row index
                // still comes from the current selection.
                endPoints.remove(itemToRemove.getText(0));

                table_.remove(table_.getSelectionIndex());

                enableButtons();

                listener.handleEvent(null);
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }
        });
    }

    /**
     * Double-click or Enter on a row is handled exactly like a single selection.
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
        widgetSelected(e);
    }

    /**
     * Syncs selectedEndPointObject with the selected row, then recomputes the buttons and notifies
     * the listener. The event is never read, which lets setReferences pass null.
     */
    public void widgetSelected(SelectionEvent e)
    {
        TableItem itemToEdit = null;

        itemToEdit = table_.getItem(table_.getSelectionIndex());

        Assert.isTrue(endPoints.containsKey(itemToEdit.getText(0)));

        selectedEndPointObject = endPoints.get(itemToEdit.getText(0));

        enableButtons();

        listener.handleEvent(null);
    }

    /**
     * Replaces the whole content. For example, two references give two rows, the first of which
     * ends up selected. Duplicate display names still produce one row each but only one map entry,
     * the last one.
     */
    public void setReferences(List<EndPointObject> references)
    {
        table_.removeAll();
        add_.setEnabled(true);

        endPoints = new Hashtable<String, EndPointObject>();

        // Add end points to table
        for (EndPointObject object : references)
        {
            TableItem newItem = new TableItem(table_, 8);
            
            String binding = object.getAttachedBinding().getBindingName();
            String policySetName = object.getAttachedPolicySet() == null ? Activator.getMessage("USE_PROVIDER_POLICY") : object.getAttachedPolicySet().getDescriptor().getLongName();

            if (table_.getColumnCount() == 3)
            {
                newItem.setText(new String[] { object.getDisplayName(), policySetName, binding });
            }
            else
            {
                newItem.setText(new String[] { object.getDisplayName(), getPolicyApplied(object), policySetName, binding });
            }

            endPoints.put(object.getDisplayName(), object);
        }

        if (table_.getItemCount() == 0)
        {
            selectedEndPointObject = null;
        }
        else
        {
            table_.select(0);
            // Reuses the selection handler to set selectedEndPointObject for row 0 and to notify
            // the listener.
            widgetSelected(null);
        }

        enableButtons();
    }

    /**
     * Edit and remove need a selected row; remove is also blocked while the selected endpoint
     * has provider policy enabled.
     */
    private void enableButtons()
    {
        boolean enabled = (table_.getSelectionIndex() >= 0);

        remove_.setEnabled(enabled);
        if (selectedEndPointObject != null && selectedEndPointObject.isProviderPolicyEnabled())
        {
            remove_.setEnabled(false);
        }
        else
        {
            remove_.setEnabled(enabled);
        }
        edit_.setEnabled(enabled);
    }

    /**
     * Returns a new list filled from the map values. Hashtable iteration order is unspecified, so
     * the list order need not match the row order. This needs setReferences to have run, since
     * endPoints is null before that.
     */
    public List<EndPointObject> getReferences()
    {
        List<EndPointObject> references = new Vector<EndPointObject>();

        for (EndPointObject object : endPoints.values())
        {
            references.add(object);
        }

        return references;
    }

    public void setApplication(IProject application)
    {
        this.application = application;
    }

    public EndPointObject getSelectedEndPointObject()
    {
        return selectedEndPointObject;
    }

    public void setServiceData(ServiceData[] serviceData)
    {
        this.serviceData = serviceData;
    }

    public void setClientData(ClientData[] clientData)
    {
        this.clientData = clientData;
    }
    
    public Map<String, IServicePolicy> getPolicySets()
    {
        return policySets;
    }
    
    public void setPolicySets(Map<String, IServicePolicy> policySets)
    {
        this.policySets = policySets;
    }
    
    public void setBindings(Map<String, BindingObject> bindings)
    {
        this.bindings = bindings;
    }
    
    public void setWSPolicyControlReferences(Map<String, WSPolicyControlReferenceObject> references)
    {
        this.references = references;
    }
    
    public void setSelectedServiceData(ServiceData selectedServiceData)
    {
        this.selectedServiceData = selectedServiceData;
    }
    
    public void setSelectedClientData(ClientData selectedClientData)
    {
        this.selectedClientData = selectedClientData;
    }
}
