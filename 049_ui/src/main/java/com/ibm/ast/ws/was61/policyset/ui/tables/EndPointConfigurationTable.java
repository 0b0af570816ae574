/*
 * Edits the list of endpoints, each shown with its attached policy set and binding, through add,
 * edit and remove buttons. setReferences rebuilds the rows and a map keyed by display name,
 * enables Add, and selects the first row. Add and Edit open a server-side dialog when service data
 * is set, otherwise a client-side one, then write the endpoint's display name, policy set long
 * name and binding into the row. Row selection and each button keep the map, the selected endpoint
 * and the button states in step, then call the listener with a null event. setApplication,
 * setServiceData or setClientData, and setPolicySets should be called before the buttons are used,
 * since their values are handed to the dialogs.
 */
package com.ibm.ast.ws.was61.policyset.ui.tables;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.was61.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was61.policyset.ui.dialogs.ClientSideConfigureEndpointDialog;
import com.ibm.ast.ws.was61.policyset.ui.dialogs.ConfigureEndpointDialog;
import com.ibm.ast.ws.was61.policyset.ui.dialogs.ServerSideConfigureEndpointDialog;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.tables.AbstractConfigurationTable;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class EndPointConfigurationTable extends
		AbstractConfigurationTable {
	private Listener listener;
	
	private Button add_;
	private Button remove_;
	private Button edit_;
	
	private IProject application;
	/**
	 * Keyed by display name, which is also the text in column 0, so row lookups depend on the two
	 * matching.
	 */
	private Map<String, EndPointObject> endPoints;
	/**
	 * Null when the table is empty or just after a remove.
	 */
	private EndPointObject selectedEndPointObject;
	/**
	 * Non-null chooses the server-side dialogs; otherwise clientData goes to the client-side
	 * dialogs.
	 */
	private ServiceData[] serviceData;
	private ClientData[] clientData;
	private Map<String,IServicePolicy>policySets;
	
	/**
	 * Constructor
	 */
	public EndPointConfigurationTable(final Composite parent,
			final Listener listener,
			final String[] columns) {
		super(parent, columns);
		this.listener = listener;
	}
	
	
	@Override
	protected void addButtonsAndHandlers(final Composite parent) {
		//create the add, edit , and remove buttons
		add_ = uiUtils.createPushButton(parent,Activator.getMessage("LABEL_ADD"),null,null);
		// setReferences enables it, because the endPoints map it writes to is created there.
		add_.setEnabled(false);

		add_.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event)
			{
				
			}
			public void widgetSelected(SelectionEvent event)
			{
			  ConfigureEndpointDialog dialog=null;	
			  if (serviceData!=null)
			  {
				  dialog = new ServerSideConfigureEndpointDialog(getShell(),application,serviceData);  
			  }
			  else
			  {
				  dialog = new ClientSideConfigureEndpointDialog(getShell(),application,clientData);
			  }
				
				dialog.setPolicySets(policySets);
				int returnCode = dialog.open();
				
				if(returnCode == Dialog.OK)
				{
					EndPointObject endPoint = dialog.getEndPoint();
					
					TableItem tableItem = null;
					// A result whose display name is already listed overwrites that row instead of
					// adding a second one.
					if(endPoints.containsKey(endPoint.getDisplayName()))
					{
						TableItem[] items = table_.getItems();
						for(int i = 0; i < items.length; i++)
						{
							if(items[i].getText(0).equals(endPoint.getDisplayName()))
							{
								tableItem = items[i];
							}
						}
						// Fails if the map holds the name but no row shows it.
						Assert.isNotNull(tableItem);
					}
					else
					{
						tableItem = new TableItem(table_, 8);
					}
					
					//set the table item
					String binding = endPoint.getAttachedBinding();
					// A null or empty binding is shown as the default-binding label, the same rule
					// used in Edit and setReferences.
					if(binding == null || binding.equals("")) binding = Activator.getMessage("DEFAULT_BINDING");
					tableItem.setText(new String[]{endPoint.getDisplayName(), endPoint.getAttachedPolicySet().getDescriptor().getLongName(), binding});
					// put replaces any earlier endpoint stored under the same name.
					endPoints.put(endPoint.getDisplayName(), endPoint);
					
					//select it
					table_.select(table_.indexOf(tableItem));
					selectedEndPointObject = endPoint;
					enableButtons();
					listener.handleEvent(null);
				}

			}
			
		});
		
		//create button
	
		edit_ = uiUtils.createPushButton(parent,Activator.getMessage("LABEL_EDIT_BUTTON"),null,null);
		edit_.setEnabled(false);
		edit_.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event)
			{
				
			}
			public void widgetSelected(SelectionEvent event)
			{
				// Edit and Remove are enabled only while a row is selected, so a selection index is
				// assumed valid here.
				TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
				Assert.isTrue(endPoints.containsKey(itemToEdit.getText(0)));
				EndPointObject object = endPoints.get(itemToEdit.getText(0));  
				ConfigureEndpointDialog dialog=null;
                if (serviceData!=null)
					
                {
	            dialog = new ServerSideConfigureEndpointDialog(getShell(),application,object,serviceData);
                } else
                {
                 dialog =new ClientSideConfigureEndpointDialog(getShell(),application,object,clientData);
                }
				
				dialog.setPolicySets(policySets);
				int returnCode = dialog.open();
				
				if(returnCode == Dialog.OK)
				{
					//update the table item
					String binding = object.getAttachedBinding();
					if(binding == null || binding.equals("")) binding = Activator.getMessage("DEFAULT_BINDING");
					itemToEdit.setText(new String[]{object.getDisplayName(), object.getAttachedPolicySet().getDescriptor().getLongName(), binding});
					
					//select it
					table_.select(table_.indexOf(itemToEdit));
					selectedEndPointObject = endPoints.get(itemToEdit.getText(0));
					listener.handleEvent(null);
				}

			}
			
		});
		
		remove_ = uiUtils.createPushButton(parent,Activator.getMessage("LABEL_REMOVE"),null,null);
		remove_.setEnabled(false);
		remove_.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event)
			{
				
			}
			public void widgetSelected(SelectionEvent event)
			{
				// Cleared first because the removed row can no longer be the selection.
				selectedEndPointObject = null;
				
				TableItem itemToRemove = table_.getItem(table_.getSelectionIndex());
				Assert.isTrue(endPoints.containsKey(itemToRemove.getText(0)));
				// The map entry is removed along with the row so that map and table stay in step.
				endPoints.remove(itemToRemove.getText(0));
				//remove the item
				table_.remove(table_.getSelectionIndex());
				
				// With the selected row gone, enableButtons re-reads the selection and sets Edit
				// and Remove from it.
				enableButtons();
				listener.handleEvent(null);
			}
		});
	}

	public void widgetDefaultSelected(final SelectionEvent e) {
		// A default selection, such as a double click, is treated as a plain selection.
		widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e)
	{
		// Requires a selected row; the index from getSelectionIndex must be valid for getItem.
		TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
		Assert.isTrue(endPoints.containsKey(itemToEdit.getText(0)));
		selectedEndPointObject = endPoints.get(itemToEdit.getText(0));
		enableButtons();
		listener.handleEvent(null);
	}

	public void setReferences(final List<EndPointObject> references)
	{
		
		table_.removeAll();
		add_.setEnabled(true);
		// A fresh map per call, so endpoints from an earlier call are dropped; a later object with
		// the same display name replaces the earlier one.
		this.endPoints = new Hashtable<String, EndPointObject>();
		for(EndPointObject object : references)
		{
			TableItem newItem = new TableItem(table_, 8);
			String binding = object.getAttachedBinding();
			if(binding == null || binding.equals("")) binding = Activator.getMessage("DEFAULT_BINDING");
			newItem.setText(new String[]{object.getDisplayName(), object.getAttachedPolicySet().getDescriptor().getLongName(), binding});
			
			endPoints.put(object.getDisplayName(), object);
		}
		
		
		if(table_.getItemCount() == 0)
		{
			selectedEndPointObject = null;
		}
		else
		{
			// Selecting row 0 and calling widgetSelected with null sets the selected endpoint and
			// notifies the listener; the handler never reads its event.
			table_.select(0);
			widgetSelected(null);
		}
		
		enableButtons();
	}
	
	private void enableButtons()
	{
		// Edit and Remove depend on a current selection.
		boolean enabled = table_.getSelectionIndex() >= 0;
		remove_.setEnabled(enabled);
		edit_.setEnabled(enabled);
	}

	public List<EndPointObject> getReferences()
	{
		// Order follows the map's values, not the row order in the table.
		List<EndPointObject> references = new Vector<EndPointObject>();
		
		for(EndPointObject object : endPoints.values())
		{
			references.add(object);
		}
		
		return references;
	}


	public void setApplication(IProject application) {
		this.application = application;
	}

	public EndPointObject getSelectedEndPointObject() {
		return selectedEndPointObject;
	}

	public void setServiceData(ServiceData[] serviceData) {
		this.serviceData = serviceData;
	}	
	
	public void setClientData(ClientData[] clientData) {
		this.clientData = clientData;
	}

	/**
	 * The same map is passed to every add or edit dialog through setPolicySets.
	 */
	public Map<String, IServicePolicy> getPolicySets() {
		return policySets;
	}

	public void setPolicySets(Map<String, IServicePolicy> policySets) {
		this.policySets = policySets;
	}

	
	
}
