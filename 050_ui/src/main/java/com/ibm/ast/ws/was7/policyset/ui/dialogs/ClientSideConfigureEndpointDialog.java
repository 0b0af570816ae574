/*
 * Lets the user attach a policy set and a binding to a client-side endpoint, either a new one
 * (create mode, with service, port and operation combos) or an existing EndPointObject (edit mode,
 * with read-only text fields). In create mode, choosing a service sets selectedClientData from
 * clientSet, offers or withdraws the "use provider policy" entry according to the WS-Policy flag
 * in the references map, resets the defaults and reloads the ports, and choosing a port reloads
 * the operations. queryPorts runs ClientCollector over the selected client, which fills the port
 * table that queryOperations later reads. On OK a WS-I check may keep the dialog open; otherwise
 * the binding is looked up or created and the endpoint is built or updated.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.MethodOperationInfo;
import com.ibm.ast.ws.jaxws.emitter.collector.PortInfo;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.ClientEndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.WSAddressingPolicy;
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

public class ClientSideConfigureEndpointDialog extends ConfigureEndpointDialog 
{
	/**
	 * Help context suffix, appended to the plugin id when the dialog area is created.
	 */
	private String INFOPOP_END_CLIENT_SIDE_DIALOG      = "END0007";

	private IProject                                application;
	/**
	 * May be null, and a null entry in clientSet stands for all services; a value set before the
	 * dialog opens picks the service that is preselected in create mode.
	 */
	private ClientData                              selectedClientData;
	/**
	 * In create mode the service combo gets one item per element in array order, so a combo
	 * selection index is also an index into this array.
	 */
	private ClientData[]                            clientSet;
	/**
	 * Keyed by the qualified service name shown in the service field; a reference whose
	 * isWSPolicyEnabled is true makes the "use provider policy" entry available.
	 */
	private Map<String, WSPolicyControlReferenceObject>           references;

	/**
	 * Create mode: no endpoint is passed to the superclass, so the service, port and operation
	 * fields are treated as combos.
	 */
	public ClientSideConfigureEndpointDialog(Shell parent, IProject application, ClientData[] clientData, 
			Map<String, WSPolicyControlReferenceObject> references) 
	{
		super(parent);
		this.clientSet = clientData;
		this.application = application;
		this.references  = references;
	}

	/**
	 * Edit mode: the endpoint being edited is handed to the superclass, and its values are shown
	 * in text fields.
	 */
	public ClientSideConfigureEndpointDialog(Shell parent, IProject application, EndPointObject endpointObject, 
			ClientData[] clientData, Map<String,WSPolicyControlReferenceObject> references)
	{                  
		super(parent,endpointObject); 
		this.clientSet = clientData;
		this.application = application;
		this.references = references;
	}

	protected Control createDialogArea (Composite parent)
	{
		Control parent1 = super.createDialogArea(parent);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent1, "com.ibm.ast.ws.was7.policyset.ui." + INFOPOP_END_CLIENT_SIDE_DIALOG );
		setTitle(Activator.getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SET_POUPUP"));

		// The serviceName, portType and operation controls are cast to Combo outside edit mode and
		// to Text inside it, so the listeners are only attached in create mode.
		if(!isEditMode()) {
			((Combo)serviceName).addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					if (isEditMode())
					{
						// Do nothing if in edit mode.
						return;
					}

					selectedClientData = clientSet[((Combo)serviceName).getSelectionIndex()];

					// recompute applicable policysets
					if (application != null && references.get(((Combo)serviceName).getText())!= null && (!references.get(((Combo)serviceName).getText()).isWSPolicyEnabled()))
					{
						bindingCombo.getParent().layout();
						customBindingCombo.getParent().layout();
						if (policySetCombo.indexOf(Activator.getMessage("USE_PROVIDER_POLICY")) != -1)
							policySetCombo.remove(Activator.getMessage("USE_PROVIDER_POLICY"));
					}

					if (application != null && references.get(((Combo)serviceName).getText())!= null && references.get(((Combo)serviceName).getText()).isWSPolicyEnabled())
					{
						bindingCombo.getParent().layout();        
						if (policySetCombo.indexOf(Activator.getMessage("USE_PROVIDER_POLICY")) == -1)
							policySetCombo.add(Activator.getMessage("USE_PROVIDER_POLICY"), 0);
					}
					
					// Order matters: defaults are reset for the new client before the ports are
					// reloaded, and queryPorts also fills the port table that the port listener
					// later reads.
					updatePolicySetAndBindingCombos();
					((Combo)portType).setItems(queryPorts());
					replaceBlankWithAll();
					enableControls();
				}      
			}); // end SelectionListener

			((Combo)portType).addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent event)
				{
					if (isEditMode())
					{
						// Do nothing if in edit mode.
						return;
					}

					refreshPolicySets();
					// With no client chosen there is no port table to read, so the operation list
					// is just cleared.
					if (selectedClientData != null)
						((Combo)operation).setItems(queryOperations(((Combo)portType).getText().trim()));
					else
						((Combo)operation).removeAll();

					replaceBlankInOpWithAll();

					enableControls();

				}

			}); // end SelectionListener
		} else {
			((Text)serviceName).setText(endPointObject.getDisplayName());
		}
		
		// add all the client data entries to the combo
		String selectedClientName = (selectedClientData == null ? null : EndPointObject.getQualifiedServiceName(selectedClientData));
		// The match with the selected client's name wins and later matches override earlier ones;
		// for example clientSet {null, A} with A selected gives index 1, while no match leaves 0,
		// the first entry.
		int selectedClientIndex = 0;
		for (int i = 0; i < clientSet.length; i++)
		{
			String service = clientSet[i] == null ? Activator.getMessage("LABEL_ALL_SERVICES") : EndPointObject.getQualifiedServiceName(clientSet[i]);
			if (endPointObject == null) {
				((Combo)serviceName).add(service);
			}
			if (endPointObject != null && service.equals(endPointObject.getDisplayName()))
			{
				selectedClientIndex = i;
				break;
			}
			else if(service.equals(selectedClientName))
				selectedClientIndex = i;
		}

		// Syncs selectedClientData with the combo so the initial port list belongs to the
		// preselected client.
		if (endPointObject == null && ((Combo)serviceName).getItemCount() > 0)
		{
			((Combo)serviceName).select(selectedClientIndex);
			selectedClientData = clientSet[((Combo)serviceName).getSelectionIndex()];
			((Combo)portType).setItems(queryPorts());
		}
		
		refreshPolicySets();
		
		String serviceNameString = isEditMode()? ((Text)serviceName).getText() : ((Combo)serviceName).getText();
		// Offers the provider option first when the initially shown service has WS-Policy enabled.
		if (application != null && references.get(serviceNameString) != null && references.get(serviceNameString).isWSPolicyEnabled())
			policySetCombo.add(Activator.getMessage("USE_PROVIDER_POLICY"), 0);

		// Dropping the client default binding from bindingInstances before the combos are filled
		// means non-EAR projects never list it.
		if (application != null && !J2EEUtils.isEARComponent(application))
			bindingInstances.remove(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"));         

		customRadio.setSelection(false);
		generalRadio.setSelection(true);

		// Each known binding goes to exactly one combo, custom ones to customBindingCombo and the
		// rest to bindingCombo.
		for (String binding : bindingInstances.keySet())
		{
			BindingObject bo = bindingInstances.get(binding);
			if (bo.isCustom())
				customBindingCombo.add(binding);
			else
				bindingCombo.add(binding);
		}

		bindingCombo.setText(NamedBindingstUtils.getDefaultClientNamedBinding(application).getDescriptor().getLongName());
		// Application bindings only add names that are not already listed as custom bindings.
		for (String appBind : CommonPolicyUtils.getApplicationBindings(application))
		{
			// don't add if it's already in the list
			if (customBindingCombo.indexOf(appBind) == -1)
				customBindingCombo.add(appBind);  
		}
		
		serviceNameString = isEditMode()? ((Text)serviceName).getText() : ((Combo)serviceName).getText();
		if (application != null && references.get(serviceNameString) != null && (!references.get(serviceNameString).isWSPolicyEnabled()));      

		// Edit mode restores the saved choices: a null policy set shows the provider option, a
		// custom binding switches to the custom radio and combo, and a missing binding falls back
		// to the client default entry.
		if (endPointObject != null)
		{
			if (selectedClientData != null)
			{
				((Text)portType).setText(endPointObject.getEndPoint());
				((Text)operation).setText(endPointObject.getOperation());
			}

			if (endPointObject.getAttachedPolicySet() != null)
			{
				policySetCombo.setText(endPointObject.getAttachedPolicySet().getDescriptor().getLongName());
			}
			else
				policySetCombo.setText(Activator.getMessage("USE_PROVIDER_POLICY"));

			BindingObject bo = endPointObject.getAttachedBinding();
			if (bo != null)
			{
				if (bo.isCustom())
				{
					customBindingCombo.setText(endPointObject.getAttachedBinding().getBindingName());
					customRadio.setSelection(true);
					generalRadio.setSelection(false);
					customBindingCombo.setEnabled(true);
					bindingCombo.setEnabled(false);
				}
				else
				{
					bindingCombo.setText(endPointObject.getAttachedBinding().getBindingName());
					customRadio.setSelection(false);
					generalRadio.setSelection(true);
					customBindingCombo.setEnabled(false);
					bindingCombo.setEnabled(true);
				}
			}
			else
			{
				bindingCombo.setText(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"));
				customRadio.setSelection(false);
				generalRadio.setSelection(true);
				customBindingCombo.setEnabled(false);
				bindingCombo.setEnabled(true);
			}
		}
		else
		{
			// Create mode starts from the default policy set and binding for the chosen client or
			// application.
			updatePolicySetAndBindingCombos();
		}

		// Each edit of the custom binding name re-runs validation, so getStatus can flag an empty
		// name.
		customBindingCombo.addListener(SWT.Modify, getStatusListener());
		
		if (isEditMode())
		{
			String service = endPointObject.getServiceName();
			// An empty service name on the endpoint is shown as the all-services label.
			if (service.equals(""))
				service = Activator.getMessage("LABEL_ALL_SERVICES");
			((Text)serviceName).setText(service);
			((Text)portType).setText(endPointObject.getEndPoint());
			((Text)operation).setText(endPointObject.getOperation());
			policySetCombo.setFocus();
		}
		else
		{
			replaceBlankWithAll();
			enableControls();
		}
		return parent1;
	}

	/**
	 * Resets policySetCombo and bindingCombo to the defaults of the selected client's project, or
	 * of the application when none is selected, and removes the client default binding entry for
	 * non-EAR applications.
	 */
	private void updatePolicySetAndBindingCombos()
	{
		// the client default binding entry is only kept for EAR projects
		if (application != null && !J2EEUtils.isEARComponent(application))
		{
			if (bindingCombo.indexOf(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING")) != -1)
				bindingCombo.remove(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"));   
		}

		// no client selected: use the defaults for the application
		if (selectedClientData == null)
		{
			policySetCombo.setText(PolicySetUtils.getDefaultPolicySet(application, "com.ibm.ast.ws.service.policy.ui.policyset.category70").getDescriptor().getLongName());
			bindingCombo.setText(NamedBindingstUtils.getDefaultClientNamedBinding(application).getDescriptor().getLongName());
		}
		// otherwise, use the defaults for the client project
		else
		{
			policySetCombo.setText(PolicySetUtils.getDefaultPolicySet(selectedClientData.getProject(), "com.ibm.ast.ws.service.policy.ui.policyset.category70").getDescriptor().getLongName());
			bindingCombo.setText(NamedBindingstUtils.getDefaultClientNamedBinding(selectedClientData.getProject()).getDescriptor().getLongName());
		}
	}

	/**
	 * Reads the port table on selectedClientData that queryPorts filled; an empty or unknown port
	 * name gives an empty array.
	 */
	private String[] queryOperations(String portName)
	{
		if (portName.length() == 0)
			return new String[0];

		Hashtable<String, PortInfo> portsInfo = selectedClientData.getPortInfoHash();

		// Get the PortInfo object (could be null)   
		PortInfo port = portsInfo.get(portName);    

		if (port == null)
			return new String[0];

		Hashtable<String, MethodOperationInfo> methodOps = port.getMethodToOperationsMap();
		// Several method signatures can map to one operation, so a set keeps each operation name
		// once; the returned order is unspecified.
		Set<String> opsSet = new HashSet<String>();

		// Collect the operation names
		for (String methodSignature : methodOps.keySet())
			opsSet.add(methodOps.get(methodSignature).getOperationName());

		// return the operations
		return opsSet.toArray(new String[0]);
	}

	/**
	 * With no client selected it returns a single blank entry instead of querying.
	 */
	private String[] queryPorts()
	{
		if (selectedClientData == null)
			return new String[]{""};

		// First retrieve the method/port/operation info
		ClientCollector collector = new ClientCollector();
		// Fills the port information on selectedClientData, which is read just below and later by
		// queryOperations.
		collector.collectMethodInfo(selectedClientData);

		// Now get the ports
		Hashtable<String, PortInfo> portsInfo = selectedClientData.getPortInfoHash();
		String[] ports = new String[portsInfo.size()];

		// Collect the port names
		int i = 0;
		for (String port : portsInfo.keySet())
			ports[i++] = portsInfo.get(port).getName();

		// return the ports
		return ports;
	}

	protected void okPressed()
	{
		// wsi check
		int severity = WSIValidationUtils.getWSISeverity(WSIValidationUtils.getProjectWSICompliance(application, "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp")); 
		// Severity is an IStatus value: INFO (1) skips the check, and so does choosing the
		// provider policy, since no policy set is attached then.
		if (severity != 1 && !policySetCombo.getText().equals(Activator.getMessage("USE_PROVIDER_POLICY")))
		{    
			Vector<Status> statusList = new Vector<Status>();
			final String statusSource = "ClientSideConfigureEndpointDialog";

			List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySetInstances.get(policySetCombo.getText()));
			for (IServicePolicy policy : policies)
			{
				String policyTypeName = policy.getDescriptor().getShortName();
				// Each WS-Addressing policy in the chosen set adds one status with the project's
				// WS-I severity.
				if (policyTypeName.equals(WSAddressingPolicy.PolicyTypeName))
					statusList.add(new Status(severity, statusSource, 0, Activator.getMessage("ERROR_WSI_BP10_WSADDRESSING"), null));
			}

			// If the status list is empty then do nothing
			Status[] statuses = statusList.toArray(new Status[statusList.size()]);
			if (statuses.length != 0)
			{
				
				// ERROR (4) picks the error heading, any other severity the warning heading; a
				// false result keeps the dialog open with nothing saved.
				if (!WSIValidationUtils.checkWSICompliance(new EclipseStatusHandler(), statuses, application, severity,
						severity == 4 ? Activator.getMessage("WSI_BP10_ERROR") : Activator.getMessage("WSI_BP10_WARNING"),
						"org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp"))
					
					return;
			}
		}

		// Look up or create the binding object
		String bindingName = bindingCombo.getText();
		// The custom radio decides which combo supplies the binding name.
		if (customRadio.getSelection())
			bindingName = customBindingCombo.getText();

		BindingObject bindingAttached = null;
		bindingAttached = bindingInstances.get(bindingName);

		// A name that is not yet known becomes a new BindingObject, marked custom from the radio,
		// and is stored so later lookups reuse it.
		if (bindingAttached == null)
		{
			bindingAttached = new BindingObject(bindingName, customRadio.getSelection());
			bindingInstances.put(bindingName, bindingAttached);
		}

		// Use the portType, operation from either the non-editable or editable field
		String port = isEditMode() ?
				((Text)portType).getText().trim() :
					((Combo)portType).getText().trim();

				// The all-endpoints and all-operations labels are stored as empty strings.
				if (port.equals(Activator.getMessage("LABEL_ALL_ENDPOINTS")))
					port = "";

				String op = isEditMode() ?
						((Text)operation).getText().trim() :
							((Combo)operation).getText().trim();

						if (op.equals(Activator.getMessage("LABEL_ALL_OPERATIONS")))
							op = "";


						String policyName = policySetCombo.getText();
						// The provider option maps to a null policy set.
						IServicePolicy policySet = policyName.equals(Activator.getMessage("USE_PROVIDER_POLICY"))?null:
							policySetInstances.get(policyName);

						// add the endpoint
						if (endPointObject == null)
						{
							// A new client endpoint is built from the service combo text; the edit
							// branch below updates the existing object in place instead.
							endPointObject = new ClientEndPointObject(((Combo)serviceName).getText().trim(), port, op);
							endPointObject.attachPolicySetAndBinding(application, policySetInstances.get(policySetCombo.getText()), bindingAttached);

						}
						else
						{
							endPointObject.updateEndPointObject(((Text)serviceName).getText().trim(), port, op);
							endPointObject.attachPolicySetAndBinding(application, policySet, bindingAttached);
						}
						// The dialog closes only after the endpoint object has been created or
						// updated.
						super.okPressed();
	}    

	/**
	 * With the custom radio on, an empty custom binding name is an error; every other case is left
	 * to the superclass.
	 */
	protected IStatus getStatus()
	{ 
		if (customBindingCombo.getText().equals("") && customRadio.getSelection())
			return StatusUtils.errorStatus(Activator.getMessage("ERROR_BINDING_NAME_MISSING"));

		return super.getStatus();
	}

	protected String getImageFile() 
	{
		return "icons/wizban/clientPolicyAttachment_wiz.gif";
	}

	/**
	 * Only has an effect if called before the dialog area is created; afterwards the service combo
	 * listener overwrites the field.
	 */
	public void setSelectedClientData(ClientData selectedClientData)
	{
		this.selectedClientData = selectedClientData;
	}
}
