/*
 * Lets the user attach a policy set and a binding to a client endpoint, and on OK builds a new
 * ClientEndPointObject or updates the given one. createDialogArea fills widgets created by the
 * base dialog. When isEditMode() is false, the service, port and operation fields are combos whose
 * listeners cascade: the chosen client feeds queryPorts, and the chosen port feeds
 * queryOperations. When isEditMode() is true, these fields are Text controls filled from the
 * existing endpoint. The references map decides which of two stacked binding combos is on top and
 * whether the provider-policy entry appears. The shared field selectedClientData links the
 * listeners, the query methods and updatePolicySetAndBindingCombos.
 */
package com.ibm.ast.ws.was8.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.MethodOperationInfo;
import com.ibm.ast.ws.jaxws.emitter.collector.PortInfo;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.ClientEndPointObject;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was85.policyset.ui.types.WSAddressingPolicy;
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

/**
 * This class provides the dialog to associate a policy set and a binding to client endpoints.
 *
 */
public class ClientSideConfigureEndpointDialog extends ConfigureEndpointDialog {

	// Context ID for the help info pop
	private String INFOPOP_END_CLIENT_SIDE_DIALOG = "END0007";

	// Reference to the project
	private IProject application;
	// Data related to the selected service
	private ClientData selectedClientData;
	// Client set to pass to the collector
	private ClientData[] clientSet;
	// References Information
	private Map<String, WSPolicyControlReferenceObject> references;

	/**
	 * No endpoint is passed here, so createDialogArea fills the service combo from clientData. A
	 * null entry is shown as the all-services label. references is looked up by the service name
	 * shown in that combo.
	 */
	public ClientSideConfigureEndpointDialog(Shell parent, IProject application, ClientData[] clientData,
			Map<String, WSPolicyControlReferenceObject> references) {
		super(parent);
		clientSet = clientData;
		this.application = application;
		this.references = references;
	}

	/**
	 * The given endpoint is used to select the matching client and to prefill the port, operation,
	 * policy set and binding fields.
	 */
	public ClientSideConfigureEndpointDialog(Shell parent, IProject application, EndPointObject endpointObject, ClientData[] clientData, Map<String, WSPolicyControlReferenceObject> references) {
		super(parent, endpointObject);
		clientSet = clientData;
		this.application = application;
		this.references = references;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The base class builds the widgets, so super must run before any field below is cast or
		// filled.
		Control parent1 = super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent1, "com.ibm.ast.ws.was8.policyset.ui." + INFOPOP_END_CLIENT_SIDE_DIALOG);
		setTitle(Activator.getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SET_POUPUP"));
		if (isEditMode()) {
			((Text) serviceName).setText(endPointObject.getDisplayName());
		} else {
			((Combo) serviceName).addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (isEditMode())
						return;
					// Combo items are added in clientSet order, so the combo index is also the
					// clientSet index. A null entry (all services) leaves selectedClientData null.
					selectedClientData = clientSet[((Combo) serviceName).getSelectionIndex()];

					// Switch the binding combo and the provider policy entry depending on whether WS-Policy is enabled for the reference
					if (application != null && references.get(((Combo) serviceName).getText()) != null && !references.get(((Combo) serviceName).getText()).isWSPolicyEnabled()) {
						layout.topControl = stackedBindingCombos[1];
						bindingCombo = (Combo)layout.topControl;
						bindingCombo.getParent().layout();
						// The indexOf checks here and below keep the provider-policy entry from
						// being removed twice or added twice when the user switches clients.
						if (policySetCombo.indexOf(Activator.getMessage("USE_PROVIDER_POLICY")) != -1) {
							policySetCombo.remove(Activator.getMessage("USE_PROVIDER_POLICY"));
						}
					}
					if (application != null && references.get(((Combo) serviceName).getText()) != null && references.get(((Combo) serviceName).getText()).isWSPolicyEnabled()) {
						layout.topControl = stackedBindingCombos[0];
						bindingCombo = (Combo)layout.topControl;
						bindingCombo.getParent().layout();
						if (policySetCombo.indexOf(Activator.getMessage("USE_PROVIDER_POLICY")) == -1) {
							policySetCombo.add(Activator.getMessage("USE_PROVIDER_POLICY"), 0);
						}
					}
					// Defaults are reset for the new client before its ports are collected.
					updatePolicySetAndBindingCombos();
					((Combo) portType).setItems(queryPorts());
					//Update the service-ref list for the selected client
					if (isServiceRefMode && selectedClientData != null) {
						// The service-ref list is only rebuilt for a concrete client in
						// service-ref mode.
						updateServiceRefList(selectedClientData.getName(), selectedClientData.getFullyQualifiedClassName());
					}
					// With no client, or outside service-ref mode, the service-ref combo is
					// disabled. It is then cleared below unless it still has items.
					serviceRefNameCombo.setEnabled(selectedClientData != null && isServiceRefMode);
					if (((Combo) serviceRefNameCombo).getItemCount() > 0) {
						((Combo) serviceRefNameCombo).select(0);
					} else {
						((Combo) serviceRefNameCombo).setText("");
					}
					replaceBlankWithAll();
					enableControls();
				}
			});
			((Combo) portType).addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					if (isEditMode())
						return;
					// Operations come from the port info that queryPorts collected for the current
					// client. With no client, the operation list is emptied instead.
					refreshPolicySets();
					if (selectedClientData != null)
						((Combo) operation).setItems(queryOperations(((Combo) portType).getText().trim()));
					else
						((Combo) operation).removeAll();
					replaceBlankInOpWithAll();
					enableControls();
				}
			});
		}
		// This is non-null only if setSelectedClientData ran before this method. Its qualified
		// name is then used to preselect the matching combo entry.
		String selectedClientName = (selectedClientData == null ? null : EndPointObject.getQualifiedServiceName(selectedClientData));
		int selectedClientIndex = 0;
		// Names are added to the combo only when endPointObject is null. With an endpoint, the
		// loop stops at the first name equal to its display name. Otherwise the last name equal to
		// selectedClientName wins, and the index defaults to 0. Example: clientSet {null, A} with
		// A preselected gives items "all services", "A" and index 1.
		for (int i = 0; i < clientSet.length; i++) {
			String service = clientSet[i] == null ? Activator.getMessage("LABEL_ALL_SERVICES") : EndPointObject.getQualifiedServiceName(clientSet[i]);
			if (endPointObject == null) {
				((Combo) serviceName).add(service);
			}
			if (endPointObject != null && (service.equals(endPointObject.getDisplayName()))) {
				selectedClientIndex = i;
				break;
			} else {
				if (service.equals(selectedClientName)) {
					selectedClientIndex = i;
				}
			}
		}
		if (endPointObject == null) {
			// Should only enter this block if no endpoint was selected (i.e. Add mode, vs. Modify mode)
			if (((Combo) serviceName).getItemCount() > 0) {
				((Combo) serviceName).select(selectedClientIndex);
				// Selecting a combo item in code does not raise an SWT selection event, so the
				// client and its ports are set here directly.
				selectedClientData = clientSet[((Combo) serviceName).getSelectionIndex()];
				((Combo) portType).setItems(queryPorts());
			}
		}
		refreshPolicySets();
		String serviceNameString = isEditMode()?((Text)serviceName).getText():((Combo)serviceName).getText();
		// The provider-policy entry goes first, but only when the shown service has a reference
		// with WS-Policy enabled.
		if (application != null && references.get(serviceNameString) != null && references.get(serviceNameString).isWSPolicyEnabled()) {
			policySetCombo.add(Activator.getMessage("USE_PROVIDER_POLICY"), 0);
		}
		// If the project is not an EAR component, no client default binding is necessary.
		if ((application != null) && (!J2EEUtils.isEARComponent(application))) {
			// Removing the default-binding entry from the shared map before the loop keeps it out
			// of both stacked combos.
			bindingInstances.remove(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"));
		}
		// Both combos get the same items. Only stackedBindingCombos[1] then gains the application
		// bindings, and indexOf skips any that are already listed.
		for (String binding : bindingInstances.keySet()) {
			// setting the same items for all the stacked combos
			stackedBindingCombos[0].add(binding);
			stackedBindingCombos[1].add(binding);
		}
		
		
		// adding the default client binding to all the stacked combos
		stackedBindingCombos[0].setText(NamedBindingstUtils.getDefaultClientNamedBinding(application).getDescriptor().getLongName());
		stackedBindingCombos[1].setText(NamedBindingstUtils.getDefaultClientNamedBinding(application).getDescriptor().getLongName());

		
		// adding the application bindings to the second stacked combo
		for (String appBind : CommonPolicyUtils.getApplicationBindings(application)) {
			if (stackedBindingCombos[1].indexOf(appBind) == -1) {
				stackedBindingCombos[1].add(appBind);
			}
		}
		
		// For a reference with WS-Policy disabled, the combo with the application bindings is put
		// on top. bindingCombo must always point at the top combo, because okPressed and getStatus
		// read it.
		serviceNameString = isEditMode()?((Text)serviceName).getText():((Combo)serviceName).getText();
		if (application != null && references.get(serviceNameString) != null && !references.get(serviceNameString).isWSPolicyEnabled()) {
			layout.topControl = stackedBindingCombos[1];
			bindingCombo = (Combo)layout.topControl;
		}

		if (endPointObject != null) {
			// Port and operation are only prefilled when a client was matched. The edit-mode block
			// below sets them again anyway.
			if (selectedClientData != null) {
				((Text) portType).setText(endPointObject.getEndPoint());
				((Text) operation).setText(endPointObject.getOperation());
			}
			// A null attached policy set stands for the provider policy.
			if (endPointObject.getAttachedPolicySet() != null)
				policySetCombo.setText(endPointObject.getAttachedPolicySet().getDescriptor().getLongName());
			else
				policySetCombo.setText(Activator.getMessage("USE_PROVIDER_POLICY"));
			// With no attached binding, only stackedBindingCombos[0] shows the default-binding
			// label; [1] keeps the default client binding name.
			if (endPointObject.getAttachedBinding() != null) {
				stackedBindingCombos[0].setText(endPointObject.getAttachedBinding().getBindingName());
				stackedBindingCombos[1].setText(endPointObject.getAttachedBinding().getBindingName());
			} else {
				stackedBindingCombos[0].setText(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"));
			}
		} else {
			updatePolicySetAndBindingCombos();
		}
		// Each combo reports changes, so getStatus re-checks the binding name whichever combo is
		// visible.
		stackedBindingCombos[0].addListener(SWT.Modify, getStatusListener());
		stackedBindingCombos[1].addListener(SWT.Modify, getStatusListener());
		if (isEditMode()) {
			// Use of helper method to get service name
			String service = endPointObject.getServiceName();
			// An empty service name on the endpoint means all services.
			if (service.equals(""))
				service = Activator.getMessage("LABEL_ALL_SERVICES");
			((Text) serviceName).setText(service);			
			((Text) portType).setText(endPointObject.getEndPoint());
			((Text) operation).setText(endPointObject.getOperation());
			String serviceRefValue = endPointObject.getServiceRef();
			// The service-ref field is only set when the endpoint has one, so an empty value does
			// not overwrite the field.
			if(serviceRefValue.length() > 0) {
				((Text)serviceRefNameCombo).setText(serviceRefValue);
			}
			inheritFromServiceButton.setSelection(endPointObject.getInheritFromService());
			policySetCombo.setFocus();
		} else {
			replaceBlankWithAll();
			enableControls();
			// Here the service-ref list is filled once for the preselected client, in the same way
			// the service listener does it.
			if (isServiceRefMode && selectedClientData != null && serviceRefList != null) {
				updateServiceRefList(selectedClientData.getName(), selectedClientData.getFullyQualifiedClassName());
				if (((Combo) serviceRefNameCombo).getItemCount() > 0) {
					((Combo) serviceRefNameCombo).select(0);
				} else {
					((Combo) serviceRefNameCombo).setText("");
				}
			}
		}
		return parent1;
	}

	/**
	 * Resets the policy set to the category80 default and the binding to the default client
	 * binding. It uses the project of the chosen client, or the dialog's project when no client is
	 * chosen. Only the combo now referenced by bindingCombo changes; a non-EAR project also loses
	 * the default-binding entry from it.
	 */
	private void updatePolicySetAndBindingCombos() {
		// If the project is not an EAR component, no client default binding is necessary.
		if ((application != null) && (!J2EEUtils.isEARComponent(application)) && bindingCombo.indexOf(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING")) != -1) {
			bindingCombo.remove(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"));
		}
		if(selectedClientData == null){
			policySetCombo.setText(PolicySetUtils.getDefaultPolicySet(application,"com.ibm.ast.ws.service.policy.ui.policyset.category80").
					getDescriptor().getLongName());
			bindingCombo.setText(NamedBindingstUtils.getDefaultClientNamedBinding(application).getDescriptor().getLongName());
		} else {
			policySetCombo.setText(PolicySetUtils.getDefaultPolicySet(selectedClientData.getProject(), "com.ibm.ast.ws.service.policy.ui.policyset.category80").
					getDescriptor().getLongName());
			bindingCombo.setText(NamedBindingstUtils.getDefaultClientNamedBinding(selectedClientData.getProject()).getDescriptor()
					.getLongName());
		}
	}

	/**
	 * Returns the distinct operation names behind all method signatures of the port. Several
	 * methods can map to one operation, so a HashSet drops repeats and loses order: a(int) and
	 * a(String) both mapping to "a" give ["a"]. An empty or unknown port name gives an empty
	 * array. Callers must ensure selectedClientData is non-null.
	 */
	private String[] queryOperations(String portName) {
		if (portName.length() == 0)
			return new String[0];
		Hashtable<String, PortInfo> portsInfo = selectedClientData.getPortInfoHash();
		PortInfo port = portsInfo.get(portName);
		if (port == null)
			return new String[0];
		Hashtable<String, MethodOperationInfo> methodOps = port.getMethodToOperationsMap();
		Set<String> opsSet = new HashSet<String>();
		for (String methodSignature : methodOps.keySet())
			opsSet.add(methodOps.get(methodSignature).getOperationName());
		return opsSet.toArray(new String[0]);
	}

	/**
	 * With no client, a single blank item is returned. Otherwise ClientCollector fills the
	 * client's port info on each call, and queryOperations later reads that same data. So
	 * queryPorts must run for a client before its operations are queried. The returned names come
	 * from PortInfo, not from the map keys.
	 */
	private String[] queryPorts() {
		if (selectedClientData == null)
			return new String[] { "" }; 
		ClientCollector collector = new ClientCollector();
		collector.collectMethodInfo(selectedClientData);
		Hashtable<String, PortInfo> portsInfo = selectedClientData.getPortInfoHash();
		String[] ports = new String[portsInfo.size()];
		int i = 0;
		for (String port : portsInfo.keySet())
			ports[i++] = portsInfo.get(port).getName();
		return ports;
	}

	@Override
	protected void okPressed() {
		// In the inherit case, only the service and service-ref names are kept. The WS-I check is
		// skipped, and no policy set or binding is attached here.
		boolean inheritFromService = inheritFromServiceButton.getSelection();
		String serviceRefNameValue = isEditMode()?((Text)serviceRefNameCombo).getText().trim():((Combo)serviceRefNameCombo).getText().trim();
		if(inheritFromService) {
			//When inherit from service is enabled, only service name and srv-ref name are set
			String inheritServiceName = isEditMode() ? ((Text) serviceName).getText().trim() : ((Combo) serviceName).getText().trim();
			this.endPointObject = new ClientEndPointObject(inheritServiceName, "", "", serviceRefNameValue, true, "", "");
			super.okPressed();
			return;
		}
		// WS-I checking is skipped when the project's severity is INFO or the provider policy is
		// chosen.
		int severity = WSIValidationUtils.getWSISeverity(WSIValidationUtils.getProjectWSICompliance(application, "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp"));
		// The severity is based on the WS-I compliance level of the project
		if (severity != IStatus.INFO && (!policySetCombo.getText().equals(Activator.getMessage("USE_PROVIDER_POLICY")))) {
			Vector<Status> statusList = new Vector<Status>();
			List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySetInstances.get(policySetCombo.getText()));
			// Each WS-Addressing policy in the chosen set adds one status at the project's
			// severity.
			for (IServicePolicy policy : policies) {
				String policyTypeName = policy.getDescriptor().getShortName();
				if (policyTypeName.equals(WSAddressingPolicy.PolicyTypeName)) {
					statusList.add(new Status(severity, "ClientSideConfigureEndpointDialog", 0, Activator.getMessage("ERROR_WSI_BP10_WSADDRESSING"), null));
				}
			}

			Status[] statuses = statusList.toArray(new Status[statusList.size()]);
			if (statuses.length != 0) {
				// Creating an eclipse status handler
				EclipseStatusHandler handler = new EclipseStatusHandler();
				// A false result keeps the dialog open, and nothing is saved.
				if (!WSIValidationUtils.checkWSICompliance(handler,
						statuses,
						application,
						severity,
						severity == IStatus.ERROR ? Activator.getMessage("WSI_BP10_ERROR") : Activator.getMessage("WSI_BP10_WARNING"),
						"org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp")) {
					return;
				}
			}
		}
		// calculate the binding
		String bindingName = bindingCombo.getText();
		BindingObject bindingAttached = null;
		// A binding name not yet in the shared map is typed by the user. A new BindingObject is
		// stored so that later lookups reuse it.
		bindingAttached = bindingInstances.get(bindingName);

		if (bindingAttached == null) {
			bindingAttached = new BindingObject(bindingName);
			bindingInstances.put(bindingName, bindingAttached);
		}
		String port = (isEditMode() ? ((Text) portType).getText().trim() : ((Combo) portType).getText().trim());
		// The all-endpoints and all-operations labels are stored as empty strings, the same form
		// used for all services.
		if (port.equals(Activator.getMessage("LABEL_ALL_ENDPOINTS")))
			port = "";
		String op =  (isEditMode() ? ((Text) operation).getText().trim() : ((Combo) operation).getText().trim());
		if (op.equals(Activator.getMessage("LABEL_ALL_OPERATIONS")))
			op = "";
		String policyName = policySetCombo.getText();
		// The provider-policy choice maps to a null policy set.
		IServicePolicy policySet = policyName.equals(Activator.getMessage("USE_PROVIDER_POLICY")) ? null : policySetInstances.get(policyName);

		if (endPointObject == null) {
			// The constructor with a service ref is used only when a service-ref name was entered;
			// otherwise the three-argument form is used.
			if(serviceRefNameValue.length() > 0) {
				endPointObject = new ClientEndPointObject(((Combo)serviceName).getText().trim(), port, op, serviceRefNameValue, inheritFromService, "", "");
			} else {
				endPointObject = new ClientEndPointObject(((Combo)serviceName).getText().trim(), port, op);				
			}
			endPointObject.attachPolicySetAndBinding(application, policySetInstances.get(policySetCombo.getText()), bindingAttached);
		} else {
			// An existing endpoint is changed in place, so the caller keeps the same object.
			endPointObject.updateEndPointObject(((Text) serviceName).getText().trim(), port, op);
			endPointObject.attachPolicySetAndBinding(application, policySet, bindingAttached);
		}
		super.okPressed();
	}

	@Override
	protected IStatus getStatus() {
		// An empty binding name is an error, and it is reported before the base class checks run.
		if (bindingCombo.getText().equals(""))
			return StatusUtils.errorStatus(Activator.getMessage("ERROR_BINDING_NAME_MISSING"));
		return super.getStatus();
	}

	@Override
	protected String getImageFile() {
		return "icons/wizban/clientPolicyAttachment_wiz.gif";
	}

	// ------------------------ getters and setters
	public void setSelectedClientData(ClientData selectedClientData) {
		// Must be called before the dialog area is created to take effect, since createDialogArea
		// reads this field to preselect the client.
		this.selectedClientData = selectedClientData;
	}
}
