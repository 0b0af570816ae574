/*
 * Edits a table of endpoint policy-set and binding attachments, backed by a map from display name
 * to EndPointObject whose keys match each row's first-column text. setReferences fills both the
 * rows and the map. The Add and Edit handlers open a server-side dialog when service data has been
 * set and a client-side dialog otherwise. Add, Edit and Remove update the map and rows together
 * and notify the listener with a null event. Rows have three columns (name, policy set, binding),
 * or four with a policy-applied column after the name, depending on the table's column count.
 */
package com.ibm.ast.ws.was9.policyset.ui.tables;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.was7.policyset.ui.tables.AbstractConfigurationTable;
import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.ClientSideConfigureEndpointDialog;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.ConfigureEndpointDialog;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.ServerSideConfigureEndpointDialog;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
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

public class EndPointConfigurationTable extends AbstractConfigurationTable {

	/**
	 * Passed only to client-side dialogs, from both Add and Edit.
	 */
	private boolean isServiceRefMode = false;

	private Button add_, remove_, edit_;

	private IProject application;

	private EndPointObject selectedEndPointObject;

	/**
	 * Notified with a null event after each change to the endpoints or the selection.
	 */
	private Listener listener;

	/**
	 * Keyed by display name, the same string written to column 0. Every lookup from a row goes
	 * through that text, so the two must stay in step. Null until setReferences runs.
	 */
	private Map<String, EndPointObject> endPoints;

	/**
	 * When non-null, Add and Edit open the server-side dialog; otherwise the client data and
	 * control references go to the client-side dialog.
	 */
	private ServiceData[] serviceData;

	private ClientData[] clientData;

	private Map<String, IServicePolicy> policySets;

	private ServiceData selectedServiceData;

	private ClientData selectedClientData;

	private Map<String, BindingObject> bindings;

	private Map<String, WSPolicyControlReferenceObject> references;

	private Map<String, String> serviceRefList;

	public EndPointConfigurationTable(Composite parent, Listener listener, String[] columns) {
		super(parent, columns);
		this.listener = listener;
	}

	/**
	 * Chooses the policy-applied label. With no attached policy set, a service-reference endpoint
	 * inherits from the service client and any other endpoint uses only the provider policy. With
	 * a policy set, the provider-policy flag chooses client only or client and provider.
	 */
	private String getPolicyApplied(EndPointObject endPoint) {
		if (endPoint.getAttachedPolicySet() == null) {
			if (endPoint.isServiceRef()) {
				return Activator.getMessage("INHERIT_FROM_SERVICE_CLIENT");
			} else {
				return Activator.getMessage("PROVIDER_ONLY");
			}
		} else {
			if (!(endPoint.isProviderPolicyEnabled())) {
				return Activator.getMessage("CLIENT_ONLY");
			} else {
				return Activator.getMessage("CLIENT_AND_PROVIDER");
			}
		}
	}

	@Override
	protected void addButtonsAndHandlers(Composite parent) {
		add_ = uiUtils.createPushButton(parent, Activator.getMessage("LABEL_ADD"), null, null); //$NON-NLS-1$
		// Enabled in setReferences, which also creates the endpoint map that the handlers use.
		add_.setEnabled(false);
		add_.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {

			}

			@Override
			public void widgetSelected(SelectionEvent event) {
				ConfigureEndpointDialog dialog = null;
				if (serviceData != null) {
					dialog = new ServerSideConfigureEndpointDialog(getShell(), application, serviceData);
					((ServerSideConfigureEndpointDialog) dialog).setSelectedServiceData(selectedServiceData);
				} else {
					dialog = new ClientSideConfigureEndpointDialog(getShell(), application, clientData, references);
					dialog.setIsServiceRefMode(isServiceRefMode);
					dialog.setServiceRefList(serviceRefList);
					((ClientSideConfigureEndpointDialog) dialog).setSelectedClientData(selectedClientData);
				}

				dialog.setPolicySets(policySets);
				dialog.setBindings(bindings);

				int returnCode = dialog.open();
				if (returnCode == Window.OK) {

					EndPointObject endPoint = dialog.getEndPoint();

					TableItem tableItem = null;

					// An inherit-from-service result adds no row. It only drops existing
					// service-reference endpoints that have the same service name and reference
					// name.
					if (endPoint.getInheritFromService()) {
						// Inherit from the service: drop the endpoints of the
						// same service and service reference from the table

						try {
							String serviceName = endPoint.getServiceName();
							String serviceRefName = endPoint.getServiceRef();
							// Matches are collected first and removed afterwards, since removing
							// from the map while iterating its key set would break the iterator.
							List<EndPointObject> endPointsToRemove = new ArrayList<EndPointObject>();

							Iterator<String> i = endPoints.keySet().iterator();
							while (i.hasNext()) {
								EndPointObject anEndPoint = endPoints.get(i.next());

								if (anEndPoint.isServiceRef()) {

									String aServiceName = anEndPoint.getServiceName();
									String aServiceRef = anEndPoint.getServiceRef();

									if (aServiceName.equals(serviceName) && aServiceRef.equals(serviceRefName)) {
										endPointsToRemove.add(anEndPoint);
									}
								}
							}

							int numberToDelete = endPointsToRemove.size();

							Iterator<EndPointObject> iter = endPointsToRemove.iterator();
							while (iter.hasNext()) {
								EndPointObject endpointToDelete = iter.next();

								// Delete the pre existing endpoints
								endPoints.remove(endpointToDelete.getDisplayName());

								TableItem[] items = table_.getItems();

								// Finds the row by its column 0 text and removes only the first
								// match.
								for (int i1 = 0; i1 < items.length; i1++) {
									String displayName = items[i1].getText(0);
									if (displayName.equals(endpointToDelete.getDisplayName())) {
										table_.remove(i1);
										break;
									}
								}
							}

							// The selection is cleared and the listener told only if something was
							// removed.
							if (numberToDelete > 0) {
								selectedEndPointObject = null;
								enableButtons();

								listener.handleEvent(null);
							}
						} catch (Exception e) {
						}
						return;
					}

					// An existing display name means the dialog returned a replacement for a row
					// already shown. The old object's provider-policy flag is copied over, so
					// adding an endpoint again keeps that flag.
					if (endPoints.containsKey(endPoint.getDisplayName())) {

						// editing an existing row
						// set the previous enabled/disabled into the new
						// object
						endPoint.setProviderPolicyEnabled(endPoints.get(endPoint.getDisplayName())
								.isProviderPolicyEnabled());

						// we need to find the row with the same name, there
						// should only be one
						TableItem[] items = table_.getItems();
						// There is no break, so with several matches the last row wins. The
						// assertion fails if no row carries the name.
						for (int i = 0; i < items.length; i++) {
							if (items[i].getText(0).equals(endPoint.getDisplayName())) {
								tableItem = items[i];
							}
						}
						Assert.isNotNull(tableItem);
					} else {
						// adding a new row
						tableItem = new TableItem(table_, 8);
					}

					String binding = endPoint.getAttachedBinding().getBindingName();
					// With no policy set, the column shows inherit-from-service-client for service
					// references and use-provider-policy otherwise. With a policy set, it shows
					// the set's long name.
					String policySetName = endPoint.getAttachedPolicySet() == null ? endPoint.isServiceRef() ? Activator
							.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT") : Activator
							.getMessage("USE_PROVIDER_POLICY") : endPoint.getAttachedPolicySet().getDescriptor()
							.getLongName();
					// a three-column table has no policy-applied column
					if (table_.getColumnCount() == 3) {
						tableItem.setText(new String[] { endPoint.getDisplayName(), policySetName, binding });
					} else {
						tableItem.setText(new String[] { endPoint.getDisplayName(), getPolicyApplied(endPoint),
								policySetName, binding });
					}

					// For an existing name, put replaces the old object, keeping map and row
					// matched.
					endPoints.put(endPoint.getDisplayName(), endPoint);
					table_.select(table_.indexOf(tableItem));
					selectedEndPointObject = endPoint;
					enableButtons();

					listener.handleEvent(null);
				}
			}

		});

		edit_ = uiUtils.createPushButton(parent, Activator.getMessage("LABEL_EDIT_BUTTON"), null, null); //$NON-NLS-1$
		edit_.setEnabled(false);
		edit_.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {

			}

			@Override
			public void widgetSelected(SelectionEvent event) {
				// Relies on a row being selected; the button is only enabled while a row is
				// selected.
				TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
				// The row text must be a key in the map; this holds while rows are written only by
				// this class.
				Assert.isTrue(endPoints.containsKey(itemToEdit.getText(0)));
				EndPointObject object = endPoints.get(itemToEdit.getText(0));

				ConfigureEndpointDialog dialog = null;
				if (serviceData != null) {
					// The dialog gets the existing object. After OK, the row is rebuilt from that
					// same object, and the map entry is left as it is.
					dialog = new ServerSideConfigureEndpointDialog(getShell(), application, object, serviceData);
				} else {
					dialog = new ClientSideConfigureEndpointDialog(getShell(), application, object, clientData,
							references);
					dialog.setIsServiceRefMode(isServiceRefMode);
					dialog.setServiceRefList(serviceRefList);
				}
				dialog.setPolicySets(policySets);
				dialog.setBindings(bindings);
				int returnCode = dialog.open();
				if (returnCode == Window.OK) {

					String binding = object.getAttachedBinding().getBindingName();
					String policySetName = object.getAttachedPolicySet() == null ? Activator
							.getMessage("USE_PROVIDER_POLICY") : object.getAttachedPolicySet().getDescriptor()
							.getLongName(); //$NON-NLS-1$

					// a three-column table has no policy-applied column
					if (table_.getColumnCount() == 3) {
						itemToEdit.setText(new String[] { object.getDisplayName(), policySetName, binding });
					} else {
						itemToEdit.setText(new String[] { object.getDisplayName(), getPolicyApplied(object),
								policySetName, binding });
					}

					table_.select(table_.indexOf(itemToEdit));
					// Reads the map by the row's name, which yields the object just passed to the
					// dialog.
					selectedEndPointObject = endPoints.get(itemToEdit.getText(0));

					listener.handleEvent(null);
				}
			}

		});

		remove_ = uiUtils.createPushButton(parent, Activator.getMessage("LABEL_REMOVE"), null, null); //$NON-NLS-1$
		remove_.setEnabled(false);
		remove_.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {

			}

			@Override
			public void widgetSelected(SelectionEvent event) {
				// Cleared first so that enableButtons sees no selected endpoint once the row is
				// gone.
				selectedEndPointObject = null;
				TableItem itemToRemove = table_.getItem(table_.getSelectionIndex());
				Assert.isTrue(endPoints.containsKey(itemToRemove.getText(0)));
				endPoints.remove(itemToRemove.getText(0));
				// The map entry is removed by the row's text before the row is removed by index.
				table_.remove(table_.getSelectionIndex());
				enableButtons();

				listener.handleEvent(null);
			}
		});

	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// Double-click or Enter on a row acts like a plain selection.
		widgetSelected(e); // same thing
	}

	/**
	 * Relies on a selected row, since getSelectionIndex returns -1 otherwise. The event is never
	 * read, which lets setReferences call this with null.
	 */
	public void widgetSelected(SelectionEvent e) {
		TableItem itemToEdit = table_.getItem(table_.getSelectionIndex());
		Assert.isTrue(endPoints.containsKey(itemToEdit.getText(0)));
		selectedEndPointObject = endPoints.get(itemToEdit.getText(0));
		enableButtons();

		listener.handleEvent(null);
	}

	public void setReferences(List<EndPointObject> references) {
		// Clears the rows and replaces the map, so earlier endpoints are dropped rather than
		// merged.
		table_.removeAll();
		add_.setEnabled(true);

		// Hashtable rejects null keys and values, so every object needs a non-null display name.
		endPoints = new Hashtable<String, EndPointObject>();

		for (EndPointObject object : references) {
			TableItem newItem = new TableItem(table_, 8);
			String binding = object.getAttachedBinding().getBindingName();
			String policySetName = object.getAttachedPolicySet() == null ? object.isServiceRef() ? Activator
					.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT") : Activator
					.getMessage("USE_PROVIDER_POLICY") : object.getAttachedPolicySet().getDescriptor().getLongName(); //$NON-NLS-1$
			// a three-column table has no policy-applied column
			if (table_.getColumnCount() == 3) {
				newItem.setText(new String[] { object.getDisplayName(), policySetName, binding });
			} else {

				newItem.setText(new String[] { object.getDisplayName(), getPolicyApplied(object), policySetName,
						binding });
			}
			// Two objects with the same display name both get rows, but the map keeps only the
			// later one.
			endPoints.put(object.getDisplayName(), object);
		}

		if (table_.getItemCount() == 0) {
			selectedEndPointObject = null;
		} else {
			// When rows exist, the first is selected and widgetSelected records its endpoint and
			// notifies the listener, as a user click would.
			table_.select(0);
			widgetSelected(null);
		}
		enableButtons();
	}

	/**
	 * Remove stays disabled for an endpoint whose provider policy is enabled. Edit is enabled
	 * whenever a row is selected.
	 */
	private void enableButtons() {
		// getSelectionIndex is -1 with no selection, which disables Edit and Remove.
		boolean enabled = table_.getSelectionIndex() >= 0;
		remove_.setEnabled(enabled);
		if (selectedEndPointObject != null && selectedEndPointObject.isProviderPolicyEnabled() == true) {
			remove_.setEnabled(false);
		} else {
			remove_.setEnabled(enabled);
		}
		edit_.setEnabled(enabled);
	}

	public List<EndPointObject> getReferences() {
		// Order follows the Hashtable's iteration, not the row order. A new list is built on each
		// call, so changing it does not touch the map. Requires setReferences to have run first.
		List<EndPointObject> references = new Vector<EndPointObject>();

		for (EndPointObject object : endPoints.values()) {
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

	public Map<String, IServicePolicy> getPolicySets() {
		return policySets;
	}

	public void setPolicySets(Map<String, IServicePolicy> policySets) {
		this.policySets = policySets;
	}

	public void setBindings(Map<String, BindingObject> bindings) {
		this.bindings = bindings;
	}

	public void setWSPolicyControlReferences(Map<String, WSPolicyControlReferenceObject> references) {
		this.references = references;
	}

	public void setSelectedServiceData(ServiceData selectedServiceData) {
		this.selectedServiceData = selectedServiceData;
	}

	public void setSelectedClientData(ClientData selectedClientData) {
		this.selectedClientData = selectedClientData;
	}

	public void setServiceRefMode(boolean isServiceRef) {
		this.isServiceRefMode = isServiceRef;
	}

	/**
	 * Forwarded to client-side dialogs from both Add and Edit.
	 */
	public void setServiceRefList(Map serviceRefList) {
		this.serviceRefList = serviceRefList;
	}
}
