/*
 * Runs a dialog that attaches a policy set and a binding to a client-side web service endpoint, or
 * edits an endpoint that is already attached. It reads the client list, the policy control
 * references and the parent dialog's combos and radios. In create mode, choosing a service
 * refreshes the ports and policy defaults, and choosing a port refreshes the operations. On OK,
 * the chosen values are checked for WS-I compliance when the project asks for it. They are then
 * stored in a ClientEndPointObject. setSelectedClientData must be called before the dialog area is
 * built if a client should be preselected.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.MethodOperationInfo;
import com.ibm.ast.ws.jaxws.emitter.collector.PortInfo;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.ClientEndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.WSAddressingPolicy;
import com.ibm.ast.ws.wsi.validation.WSIValidationUtils;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.ui.eclipse.EclipseStatusHandler;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ClientSideConfigureEndpointDialog extends ConfigureEndpointDialog {
	
	// Help page context ID
	private String INFOPOP_END_CLIENT_SIDE_DIALOG = "END0007";
	private org.eclipse.core.resources.IProject application = null;
	
	/**
	 * Updated by the service combo listener and after the initial selection; queryPorts and
	 * queryOperations read ports from it, and a null value stands for "all services".
	 */
	private ClientData 							selectedClientData; //The selected client to configure end points for
	
	/**
	 * Items are added to the service combo in this array's order, so combo index i maps to
	 * clientSet[i]; a null element is shown as the "all services" label.
	 */
	private ClientData [] clientSet = null;
	
	
	/* A Map of all policy control references in the current EAR.  Used to know things like whether the client project is managed by policy control. */
	private Map<String, WSPolicyControlReferenceObject> references = null;
	
	/**
	 * Create-mode constructor; no endpoint is passed to the parent, so the service, port and
	 * operation widgets are handled as combos.
	 */
	public ClientSideConfigureEndpointDialog(Shell parentShell, org.eclipse.core.resources.IProject application, ClientData [] clientData, Map<String, WSPolicyControlReferenceObject> references) {
		super(parentShell);
		clientSet = clientData;
		this.application = application;
		this.references = references;
	}

    /**
     * Edit-mode constructor; the endpoint given to the parent is read back through endPointObject
     * to fill the widgets as Text fields.
     */
    public ClientSideConfigureEndpointDialog(Shell parentShell, org.eclipse.core.resources.IProject application, EndPointObject endpointObj, ClientData [] clientData, Map<String, WSPolicyControlReferenceObject> references) {
		 super(parentShell, endpointObj);
		 clientSet = clientData;
		 this.application = application;		 
		 this.references = references;
	}
    
    /**
     * Builds the parent's widgets and then fills them, so every combo and radio used here must
     * already exist when the parent call returns.
     */
    protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);
			
		// Set the help context ID
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, "com.ibm.ast.ws.was9.policyset.ui."+INFOPOP_END_CLIENT_SIDE_DIALOG);
		
		
		setTitle(Activator.getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SET_POUPUP"));
		
		
		// Listeners are attached only in create mode, because in edit mode the service, port and
		// operation widgets are plain Text fields, not combos.
		if (!isEditMode()){
		
			((Combo)serviceName).addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {
					
					// Returns early in edit mode, before it reads clientSet by the selection
					// index.
					if (isEditMode())
						return;
					
					// Relies on the combo items having been added in clientSet order by the loop
					// below.
					selectedClientData = clientSet[ ((Combo)serviceName).getSelectionIndex() ];
					
					if (application != null && references.get(((Combo)serviceName).getText()) != null){
						
						 // A reference that is not managed by WS-Policy control cannot use the
						 // provider's policy, so that entry is removed from the policy set combo.
						 if (!references.get(((Combo)serviceName).getText()).isWSPolicyEnabled()) {
							 //The reference exists but is not managed by wspolicy control.  Remove the "use provider policy" option.
							 
							 bindingCombo.getParent().layout();
							 customBindingCombo.getParent().layout();
							 
							 //There will always be at most 1 "Use provider policy" option in the combo.  So just find it by text and remove.
							 if (policySetCombo.indexOf(Activator.getMessage("USE_PROVIDER_POLICY")) != -1){
								 policySetCombo.remove(Activator.getMessage("USE_PROVIDER_POLICY"));
							 }
						 }

					 }
					
					// Same lookup as above with the opposite test; the "use provider policy" entry
					// is put back at the top when the reference is managed.
					if (application != null && references.get(((Combo)serviceName).getText()) != null){
						
						 if (references.get(((Combo)serviceName).getText()).isWSPolicyEnabled()) {
							 bindingCombo.getParent().layout();
							
							 //Make sure the policy set contains the "Use provider policy" option
							 if (policySetCombo.indexOf(Activator.getMessage("USE_PROVIDER_POLICY")) == -1){
								 policySetCombo.add(Activator.getMessage("USE_PROVIDER_POLICY"),0);
							 }
						 }

					 }
					
					// Resets the policy set and binding to the defaults of the newly selected
					// client's project, or of the application when "all services" was chosen.
					updatePolicySetAndBindingCombos();
					
					
					((Combo)portType).setItems(queryPorts());
					
					// The service reference list is refreshed only in service-ref mode and only
					// for a concrete client, because it is keyed by the client's name and class.
					if (isServiceRefMode && selectedClientData != null)
						updateServiceRefList(selectedClientData.getName(), selectedClientData.getFullyQualifiedClassName());
					
					
					serviceRefNameCombo.setEnabled(selectedClientData!=null && isServiceRefMode);

					// Picks the first service reference, or clears the field when the new client
					// has none, so no reference from the previous client remains.
					if (((Combo) serviceRefNameCombo).getItemCount() > 0)
						((Combo) serviceRefNameCombo).select(0);
					else
						((Combo) serviceRefNameCombo).setText("");
					
				 	
					replaceBlankWithAll();

					enableControls();
				}
			});
			
			
			((Combo)portType).addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent event) {
					if (isEditMode())
						return;

					// A new port can change which policy sets apply, so they are reloaded before
					// the operation list.
					refreshPolicySets();
					
					// With no client there are no ports to query, so the operation list is
					// emptied.
					if (selectedClientData != null)
						((Combo)operation).setItems(queryOperations(((Combo)portType).getText().trim()) );
					else
						((Combo)operation).removeAll();
					

					replaceBlankInOpWithAll();
					
					enableControls();
				}
			});
		
		}
		else {
			
			((Text)serviceName).setText(endPointObject.getDisplayName());
		}
		
		
		// Taken from a client set through setSelectedClientData before the dialog area was built;
		// used below to preselect that client.
		String selectedClientName = 
			( selectedClientData ==null ) ? null : EndPointObject.getQualifiedServiceName(selectedClientData) ;
		
		int selectedClientIndex = 0;
				
		// Example: clientSet {null, A, B} with B preselected adds "all services", A, B, and leaves
		// selectedClientIndex at 2.
		for (int i = 0; i < clientSet.length; i++) {
		
			String service = 
				( clientSet[i] ==null ) ? Activator.getMessage("LABEL_ALL_SERVICES") : EndPointObject.getQualifiedServiceName(clientSet[i]);
			
			// Items are added only in create mode; in edit mode the loop only compares names
			// against the endpoint's display name.
			if (endPointObject==null)
				((Combo)serviceName).add(service);
		
			if (endPointObject!=null && service.equals(endPointObject.getDisplayName())) {
				selectedClientIndex = i;
				break;
			}
			else
			if (service.equals(selectedClientName)) {
				selectedClientIndex = i;
			}
			
		}

		
		// Selects the preselected client, or index 0 by default, and re-reads selectedClientData
		// from the array so the two stay in step.
		if (endPointObject==null && ((Combo)serviceName).getItemCount() > 0) {
		
			((Combo)serviceName).select(selectedClientIndex);
			selectedClientData = clientSet[ ((Combo)serviceName).getSelectionIndex() ];
			((Combo)portType).setItems(queryPorts());
		}
		
		
		refreshPolicySets();
		 
		String serviceNameString = isEditMode() ? ((Text)serviceName).getText() : ((Combo)serviceName).getText();
		
		 // Unlike the listener, this adds the provider option without an index check, because the
		 // policy set combo was just refreshed.
		 if (application !=null && references.get(serviceNameString) != null && references.get(serviceNameString).isWSPolicyEnabled()){
			 //Make sure the policy set contains the "Use provider policy" option
			 policySetCombo.add(Activator.getMessage("USE_PROVIDER_POLICY"),0);
		 }
		
		// Outside an EAR, the "client default" binding entry is taken out of the shared map so
		// that neither binding combo offers it.
		if (application !=null && !J2EEUtils.isEARComponent(application))
			bindingInstances.remove (Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"));
		
		customRadio.setSelection(false);
		generalRadio.setSelection(true);
			
		// Bindings are split into the two combos by their custom flag; the radio selection decides
		// which combo okPressed reads.
		for (String binding:bindingInstances.keySet()) {
			 
				BindingObject bo = bindingInstances.get(binding);
			
				if (bo.isCustom())
					customBindingCombo.add(binding);
				else
					bindingCombo.add(binding);
		}
		 
		bindingCombo.setText ( NamedBindingstUtils.getDefaultClientNamedBinding(application).getDescriptor().getLongName());
		
		// Adds application bindings to the custom combo, skipping names already listed from
		// bindingInstances so none appears twice.
		for (String appBind:CommonPolicyUtils.getApplicationBindings(application)) {
			
			if ( customBindingCombo.indexOf( appBind ) == -1 )
				customBindingCombo.add(appBind);
		
		}
		
		serviceNameString = isEditMode() ? ((Text)serviceName).getText() : ((Combo)serviceName).getText();
		
		if (application !=null && references.get(serviceNameString) != null){
			 
			 if (!references.get(serviceNameString).isWSPolicyEnabled()) {
				 
			 }

		 }
		
		// Edit mode fills in the stored port and operation, and picks the policy set and binding
		// from the endpoint.
		if (endPointObject!=null) {
			
			if (selectedClientData != null) {
				((Text) portType).setText(endPointObject.getEndPoint());
				((Text) operation).setText(endPointObject.getOperation());
				
			}
			
			// A null attached policy set means the endpoint uses the provider's policy, and the
			// combo is set to that label.
			if (endPointObject.getAttachedPolicySet()!=null)
				policySetCombo.setText (endPointObject.getAttachedPolicySet().getDescriptor().getLongName());
			else
				policySetCombo.setText (Activator.getMessage("USE_PROVIDER_POLICY"));
			
			BindingObject bo = endPointObject.getAttachedBinding();
			
			// The radio for the stored binding kind is selected and only its combo is enabled; no
			// stored binding falls back to the client default binding.
			if (bo!=null) {
				if (bo.isCustom()) {
					customBindingCombo.setText( endPointObject.getAttachedBinding().getBindingName());
					customRadio.setSelection(true);
					generalRadio.setSelection(false);
					customBindingCombo.setEnabled (true);
					bindingCombo.setEnabled(false);
				}
				else {
					bindingCombo.setText( endPointObject.getAttachedBinding().getBindingName() );
					customRadio.setSelection(false);
					generalRadio.setSelection(true);
					customBindingCombo.setEnabled (false);
					bindingCombo.setEnabled(true);
				}
			}
			else {
				bindingCombo.setText ( Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING") );
				customRadio.setSelection(false);
				generalRadio.setSelection(true);
				customBindingCombo.setEnabled (false);
				bindingCombo.setEnabled(true);
			}
		}
		else {
			updatePolicySetAndBindingCombos();
		}

		// Revalidates on each edit of the custom binding name, so getStatus can flag an empty name
		// at once.
		customBindingCombo.addListener(SWT.Modify, getStatusListener());
	
		
		if (isEditMode()) {
			//
			// set endpoint values and focus
			//
			String service = endPointObject.getServiceName();
			
			// An empty stored service name means the endpoint applies to all services, so the
			// matching label is shown.
			if (service.equals(""))
				service = Activator.getMessage("LABEL_ALL_SERVICES");
			
			((Text) serviceName).setText(service);
			((Text) portType).setText(endPointObject.getEndPoint());
			((Text) operation).setText(endPointObject.getOperation());
			String serviceRefValue = endPointObject.getServiceRef();
			
			// The service reference field is filled only when the endpoint stores a non-empty
			// reference.
			if (serviceRefValue.length() > 0){
				((Text) serviceRefNameCombo).setText(serviceRefValue);
			}
			
			inheritFromServiceButton.setSelection( endPointObject.getInheritFromService());

			
			//set focus
			policySetCombo.setFocus();
		}
				
		else {
			replaceBlankWithAll();
			enableControls();
			// Fills the service reference list for the preselected client in the same way the
			// service listener does after a change.
			if (isServiceRefMode && selectedClientData!=null && serviceRefList!=null) {
				updateServiceRefList(selectedClientData.getName(), selectedClientData.getFullyQualifiedClassName());
				if (((Combo) serviceRefNameCombo).getItemCount() > 0){
					((Combo) serviceRefNameCombo).select(0);
				}
				else {
					((Combo) serviceRefNameCombo).setText("");
				}
			}
		}					
		
		return control;
	}
	
	/**
	 * Sets the policy set combo to the project's default from the "category90" category and sets
	 * the binding combo to the default client binding. The selected client's project is used, or
	 * the application when no client is chosen.
	 */
	private void updatePolicySetAndBindingCombos() {
		
		// Outside an EAR, the "client default" binding is removed again here, because the combo
		// may still list it from an earlier fill.
		if (application !=null && !J2EEUtils.isEARComponent(application)) {
			if (bindingCombo.indexOf(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING")) != -1){
				bindingCombo.remove(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"));
			}
		}
		
		if (selectedClientData == null) {
			policySetCombo.setText (PolicySetUtils.getDefaultPolicySet(application, "com.ibm.ast.ws.service.policy.ui.policyset.category90").getDescriptor().getLongName());
			bindingCombo.setText (NamedBindingstUtils.getDefaultClientNamedBinding(application).getDescriptor().getLongName());
			
		}
		else {
			policySetCombo.setText (PolicySetUtils.getDefaultPolicySet(selectedClientData.getProject(),"com.ibm.ast.ws.service.policy.ui.policyset.category90").getDescriptor().getLongName());
			bindingCombo.setText (NamedBindingstUtils.getDefaultClientNamedBinding(selectedClientData.getProject()).getDescriptor().getLongName());
		}
	}
		
		
	/**
	 * Returns the distinct operation names of the named port of the selected client; an empty name
	 * or an unknown port gives an empty array.
	 */
	private String[] queryOperations(String portName) {
		
		if (portName.length()==0) {
			
			return new String[0];
		}
		
		
		// Reads the port table that queryPorts filled through ClientCollector, so ports must be
		// queried before operations.
		Hashtable<String, PortInfo> portsInfo = selectedClientData.getPortInfoHash();
		
		PortInfo port = portsInfo.get(portName);
		
		if (port==null)
			return new String[0];
			
		Hashtable<String, MethodOperationInfo> methodOps = port.getMethodToOperationsMap();
		
		// Several method signatures can map to one operation, so a set removes repeats; the
		// resulting order follows HashSet iteration and is not sorted.
		Set<String> opsSet = new HashSet<String>();
		
		for (String methodSignature:methodOps.keySet()) {
			
			opsSet.add( methodOps.get(methodSignature).getOperationName() );
		}
		
		
		return opsSet.toArray(new String[0]);
	}
	
	/**
	 * With no client selected, returns one empty entry so the port combo still has an item.
	 */
	private String[] queryPorts() {
		
		if (selectedClientData==null)
			return new String[] {""};
		
		ClientCollector collector = new ClientCollector();
		
		// Collects the client's method and port data into selectedClientData before the port table
		// is read.
		collector.collectMethodInfo(selectedClientData);
		
		Hashtable<String, PortInfo> portsInfo = selectedClientData.getPortInfoHash();
		String [] ports = new String[portsInfo.size()];
		
		int i=0;
		for (String port:portsInfo.keySet()) {
		
			// The combo shows each PortInfo's own name, in the Hashtable's iteration order.
			ports[i++] = portsInfo.get(port).getName();
		}
		
		
		return ports;
	}

	/**
	 * Builds or updates the endpoint from the widgets and closes the dialog. It returns early
	 * without closing when the WS-I check is not passed.
	 */
	protected void okPressed() {

		boolean inheritFromService = inheritFromServiceButton.getSelection();
		
		String serviceRefNameValue = isEditMode() ? ((Text) serviceRefNameCombo).getText().trim() : ((Combo) serviceRefNameCombo).getText().trim();
		
		// When inheriting from the service, an endpoint with only the service and reference names
		// is stored, and WS-I and binding handling is skipped.
		if (inheritFromService) {
		
			String serviceValue = isEditMode() ? ((Text)serviceName).getText().trim() : ((Combo)serviceName).getText().trim();
			endPointObject = new ClientEndPointObject(serviceValue, "", "",serviceRefNameValue, true,"","");
			super.okPressed();
			return;
		}

		
			// Reads how strictly the project enforces the WS-I simple SOAP binding profile; the
			// severity decides whether the check runs and how it is reported.
			int severity = WSIValidationUtils.getWSISeverity(WSIValidationUtils.getProjectWSICompliance(application, "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp"));
			
			//Check for WSI compliance
			//Only check if the setting is not info, and we are not using provider policy
			if ((severity != IStatus.INFO) && !policySetCombo.getText().equals(Activator.getMessage("USE_PROVIDER_POLICY"))){
			
				Vector<Status> statusList = new Vector<Status>();
					
					// Each WS-Addressing policy in the chosen set adds one status at the project's
					// severity; other policy types add none.
					List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySetInstances.get(policySetCombo.getText()));
					for (IServicePolicy policy : policies) {

						String policyTypeName = policy.getDescriptor().getShortName();
						
						if (policyTypeName.equals(WSAddressingPolicy.PolicyTypeName)) {
							statusList.add(new Status(severity, "ClientSideConfigureEndpointDialog", 0, Activator.getMessage("ERROR_WSI_BP10_WSADDRESSING"), null));
						}
					}
					
					Status [] statuses = statusList.toArray(new Status[statusList.size()]);
					if (statuses.length!=0) {

						// Called only when at least one conflict was found; a false result keeps
						// the dialog open.
						if (!WSIValidationUtils.checkWSICompliance(new EclipseStatusHandler(),
															statuses, 
															application, 
															severity,
															severity == IStatus.ERROR ? Activator.getMessage("WSI_BP10_ERROR") : Activator.getMessage("WSI_BP10_WARNING"),
															"org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp") ) {
							//Couldn't make WS-I compliace, cancel
							return;
						}
					}
		}
		
			
		// The binding name comes from the general combo unless the custom radio is selected.
		String	bindingName = bindingCombo.getText();
		
		if (customRadio.getSelection())
			bindingName = customBindingCombo.getText();
		
		BindingObject bindingAttached = null;
		
			bindingAttached = bindingInstances.get(bindingName);
		
		// A name typed in that is not yet known becomes a new BindingObject and is added to the
		// shared map, flagged custom when the custom radio is on.
		if (bindingAttached==null) {
			
			bindingAttached = new BindingObject (bindingName, customRadio.getSelection());
			bindingInstances.put(bindingName, bindingAttached);
		}
		
		//
		// set port
		//
		String port = isEditMode() ? ((Text) portType).getText().trim() : ((Combo) portType).getText().trim();
		
		// The "all endpoints" label is stored as an empty port, and the "all operations" label
		// below as an empty operation.
		if (port.equals(Activator.getMessage("LABEL_ALL_ENDPOINTS")))
			port = "";
		
		//
		// set operation
		//	
		String  op = isEditMode() ? ((Text) operation).getText().trim() : ((Combo) operation).getText().trim();
		
		if (op.equals(Activator.getMessage("LABEL_ALL_OPERATIONS")))
			op = "";		
				
		String policyName = policySetCombo.getText();
		
		// The provider policy label gives a null policy set, which edit mode reads back as "use
		// provider policy".
		IServicePolicy policySet = policyName.equals(Activator.getMessage("USE_PROVIDER_POLICY")) ? null : policySetInstances.get(policyName);
		
		// A new endpoint uses the full constructor only when a service reference was given.
		if (endPointObject==null) {
		
			if (serviceRefNameValue.length() > 0)
				endPointObject = 
					new ClientEndPointObject(((Combo)serviceName).getText().trim(), port, op, serviceRefNameValue, inheritFromService, "","");
			else
				endPointObject = new ClientEndPointObject(((Combo)serviceName).getText().trim(), port, op);
			
			endPointObject.attachPolicySetAndBinding(application, policySetInstances.get(policySetCombo.getText()),bindingAttached);
		}
		else {

			// Edit mode updates the existing endpoint in place with the service name from the Text
			// field.
			endPointObject.updateEndPointObject(((Text)serviceName).getText().trim(), port, op);
			endPointObject.attachPolicySetAndBinding(application, policySet, bindingAttached);
		}
		
		super.okPressed();
	}
	
	/**
	 * An empty custom binding name is an error only while the custom radio is selected; every
	 * other case is left to the parent's validation.
	 */
	protected IStatus getStatus() {
		  if ( customBindingCombo.getText().equals("") && customRadio.getSelection() )
		    return StatusUtils.errorStatus(Activator.getMessage("ERROR_BINDING_NAME_MISSING")); 
		  else
		    return super.getStatus();
	}
	
	protected String getImageFile() {
		return "icons/wizban/clientPolicyAttachment_wiz.gif"; 
	}
	
	/**
	 * Must be called before createDialogArea for the client to be preselected, because the
	 * selection is read there once.
	 */
	public void setSelectedClientData(ClientData selectedClientData) {
		this.selectedClientData = selectedClientData;

	}
}
