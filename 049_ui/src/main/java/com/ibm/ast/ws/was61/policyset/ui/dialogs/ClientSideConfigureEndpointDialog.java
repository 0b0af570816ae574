/*
 * Lets a client-side endpoint get a policy set and a binding attached to it, and stores the result
 * as an EndPointObject. In create mode the service combo is filled from clientSet, in array order.
 * Choosing a service runs ClientCollector and fills the port combo. Choosing a port fills the
 * operation combo from that port's method map. Both listeners share selectedClientData. On OK, a
 * WS-I check may veto closing if the chosen policy set contains WS-Addressing. Otherwise the "all"
 * labels become empty strings and the endpoint object is created, or updated and reattached. The
 * instances map must be set with setPolicySets before the dialog area is built, because
 * refreshPolicySets iterates it.
 */
package com.ibm.ast.ws.was61.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.MethodOperationInfo;
import com.ibm.ast.ws.jaxws.emitter.collector.PortInfo;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.ClientEndPointObject;
import com.ibm.ast.ws.was61.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was61.policyset.ui.types.WSAddressingPolicy;
import com.ibm.ast.ws.wsi.validation.WSIValidationUtils;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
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
 * Client side policy set attachment dialog
 */
public class ClientSideConfigureEndpointDialog extends ConfigureEndpointDialog{

	/**
	 * Help context suffix; createDialogArea prefixes it with the plugin id.
	 */
	private String INFOPOP_END_CLIENT_SIDE_DIALOG = "END0007"; //$NON-NLS-1$
	private IProject application;
	/**
	 * ClientData behind the current service combo selection, read by queryPorts and
	 * queryOperations; it stays null in edit mode or when clientSet is empty.
	 */
	private ClientData selectedClientData;
	/**
	 * Index i of the service combo corresponds to clientSet[i], because the combo is filled in
	 * array order; the listeners rely on this to map a selection index back to its ClientData.
	 */
	private ClientData[] clientSet;



	/** Constructor for the <code>ClientSideConfigureEndpointDialog</code>
	 * 
	 * @param shell
	 */
	public ClientSideConfigureEndpointDialog(Shell shell, IProject application, ClientData[] clientData) {
		super(shell);
		clientSet = clientData;
		this.application = application;
	}

	/** Constructor which accepts the EndPointObject for this dialog.
	 * 
	 * @param shell
	 * @param endPointObject The EndPointObject to configure.
	 */
	public ClientSideConfigureEndpointDialog(Shell shell, IProject application, EndPointObject endPointObject, ClientData[] clientSet) {
		// A non-null endPointObject switches the superclass into edit mode, so the identity fields
		// become read-only Text widgets instead of combos.
		super(shell,endPointObject);
		this.clientSet = clientSet;
		this.application = application;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {

		// The superclass creates Text widgets in edit mode and Combos otherwise, so every cast
		// below must match isEditMode().
		Control result  =  super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(result, "com.ibm.ast.ws.was61.policyset.ui." + INFOPOP_END_CLIENT_SIDE_DIALOG); //$NON-NLS-1$
		if (!isEditMode()){
			//add selection listener to the service name, we need to refresh PortType based on this selection
			((Combo) serviceName).addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					//service, port and operation are fixed in edit mode
					if (isEditMode()) return;

					//when service name combo is selected, we need to refresh the PortType and operation list
					selectedClientData = clientSet[((Combo)ClientSideConfigureEndpointDialog.this.serviceName).getSelectionIndex()];
					((Combo)ClientSideConfigureEndpointDialog.this.portType).setItems(queryPorts());
					// setItems replaced the whole port list, so the "all endpoints" entry has to
					// be inserted again at index 0, and the operation list is normalised the same
					// way.
					replaceBlankWithAll();
				}	
			});

			((Combo) portType).addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event){
					//service, port and operation are fixed in edit mode
					if(isEditMode()) return;

					//when Port type combo is selected, we need to refresh the Operation list
					refreshPolicySets();
					String[] operationSet;
					// With no client selected the operation list is cleared rather than queried,
					// since queryOperations dereferences selectedClientData.
					if (selectedClientData != null){
						operationSet = queryOperations(((Combo)ClientSideConfigureEndpointDialog.this.portType).getText().trim());
						((Combo)ClientSideConfigureEndpointDialog.this.operation).setItems(operationSet);
					}
					else ((Combo)ClientSideConfigureEndpointDialog.this.operation).removeAll();
					replaceBlankInOpWithAll();
					enableControls();
				}
			});


			// Stays 0 unless an endPointObject's service name matches an entry, in which case the
			// last matching index is used.
			int selectedIndex = 0;
			for (int count = 0; count < clientSet.length; count++){
				String serviceName = EndPointObject.getQualifiedServiceName(clientSet[count]);
				((Combo) this.serviceName).add(serviceName);
				if (endPointObject != null && serviceName.equals(endPointObject.getServiceName())) selectedIndex = count;
			}

			// An empty clientSet leaves the combo without items; selecting and indexing clientSet
			// with getSelectionIndex() of -1 would then fail.
			if (((Combo) this.serviceName).getItemCount() > 0){
				((Combo) this.serviceName).select(selectedIndex);
				selectedClientData = clientSet[((Combo)ClientSideConfigureEndpointDialog.this.serviceName).getSelectionIndex()];
				((Combo) portType).setItems(queryPorts());
			}
		}

		IProject project = null;
		// project remains null in edit mode or with no clients, and that null is passed on to
		// getDefaultPolicySet.
		if (selectedClientData !=  null)project = CommonPolicyUtils.getContaingEarProject(selectedClientData.getProject());

		// Fills the policy set combo from instances, so the default long name set next can match
		// an item.
		refreshPolicySets();

		//always select default
		policySetCombo.setText(PolicySetUtils.getDefaultPolicySet(project, "com.ibm.ast.ws.service.policy.ui.policyset.category").getDescriptor().getLongName()); //$NON-NLS-1$

		if (application != null){
			bindingCombo.setItems(CommonPolicyUtils.getApplicationBindings(application));
		}

		// The default-binding entry is offered only when the client's containing project is an EAR
		// component.
		if (project != null && J2EEUtils.isEARComponent(project)){
			bindingCombo.add(Activator.getMessage("DEFAULT_BINDING")); //$NON-NLS-1$
		}

		// A non-null endPointObject means edit mode here, so the Text casts hold. Its attached
		// policy set and binding override the defaults, and a null binding is shown as the
		// default-binding label.
		if (endPointObject != null) {
			((Text) portType).setText(endPointObject.getEndPoint());
			((Text) operation).setText(endPointObject.getOperation());
			policySetCombo.setText(endPointObject.getAttachedPolicySet().getDescriptor().getLongName());
			if (endPointObject.getAttachedBinding() == null){
				bindingCombo.setText(Activator.getMessage("DEFAULT_BINDING")); //$NON-NLS-1$
			}
			else bindingCombo.setText(endPointObject.getAttachedBinding());
		}

		// Each edit of the binding revalidates through getStatus, which disables OK while the
		// binding is empty.
		bindingCombo.addListener(SWT.Modify, getStatusListener());

		if (isEditMode()){
			((Text) serviceName).setText(endPointObject.getServiceName());
			((Text) portType).setText(endPointObject.getEndPoint() );
			((Text) operation).setText(endPointObject.getOperation());
		}

		setTitle(Activator.getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SET_POUPUP")); //$NON-NLS-1$

		// Only create mode has combos to normalise; edit mode just focuses the policy set, the
		// only field still editable apart from the binding.
		if (!isEditMode()){
			replaceBlankWithAll();
			enableControls();
		}
		else policySetCombo.setFocus();

		return result;
	}

	/**
	 * Returns the distinct operation names of the named port in selectedClientData. An empty name
	 * or a name not in the port table yields an empty array. Several method signatures can map to
	 * one operation, for example two overloads both mapped to "op", so a HashSet collapses them to
	 * ["op"], in no fixed order.
	 */
	private String[] queryOperations(String portName){

		if (portName.length() == 0) return new String[0];
		Hashtable<String, PortInfo> portsInfo = selectedClientData.getPortInfoHash();

		PortInfo port = portsInfo.get(portName);

		// if the port is null, not available yet, indicate it as empty by returning empty string array, nothing has been selected
		if (port == null) return new String[0];

		Hashtable<String, MethodOperationInfo> methodOps = port.getMethodToOperationsMap();
		//using hashset to get unique op name.
		Set<String> opsSet = new HashSet<String>();

		for ( String methodSignature : methodOps.keySet()){
			opsSet.add(methodOps.get(methodSignature).getOperationName());
		}

		return opsSet.toArray(new String[]{});
	}

	/**
	 * Requires selectedClientData to be non-null. The collector fills its port table first, and
	 * the names are then returned in Hashtable iteration order.
	 */
	private String[] queryPorts(){
		ClientCollector collector  = new ClientCollector();
		collector.collectMethodInfo(selectedClientData);

		Hashtable<String, PortInfo> portsInfo = selectedClientData.getPortInfoHash();
		String[] ports = new String[portsInfo.size()];
		int count = 0;
		for (String name : portsInfo.keySet()){
			PortInfo port = portsInfo.get(name);
			ports[count++] = port.getName();
		}
		return ports;
	}

	/**
	 * Invoked when the ok button is pressed. Constructs and stores the EndPointObject
	 * representing the data configured by the user.
	 */
	protected void okPressed() {
		// The project's WS-I compliance setting is turned into a status severity; INFO skips the
		// WS-Addressing check entirely.
		int severityLevel = WSIValidationUtils.getWSISeverity(WSIValidationUtils.getProjectWSICompliance(application, "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp")); //$NON-NLS-1$
		Status[] statuses;

		if (severityLevel!=IStatus.INFO){

			Vector<Status> statusList = new Vector<Status>();
			// Adds one status for each WS-Addressing policy found in the selected set, which is
			// looked up by the combo's displayed name.
			List<IServicePolicy> policies = PolicySetUtils.getPolicies(instances.get(policySetCombo.getText()));

			for (IServicePolicy policy: policies){
				String policyTypeName = policy.getDescriptor().getShortName();
				if (policyTypeName.equals(WSAddressingPolicy.PolicyTypeName)) {
					statusList.add(new Status(severityLevel, "ClientSideConfigureEndpointDialog", 0, Activator.getMessage("ERROR_WSI_BP10_WSADDRESSING"), null)); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			statuses = statusList.toArray(new Status[statusList.size()]);

			if (statuses.length!=0){
				// A false result from the compliance handler returns early, so super.okPressed
				// never runs and the endpoint is left untouched.
				if (!WSIValidationUtils.checkWSICompliance(new EclipseStatusHandler(),statuses,application,severityLevel,(severityLevel==IStatus.ERROR)?Activator.getMessage("WSI_BP10_ERROR"):Activator.getMessage("WSI_BP10_WARNING"),"org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp")){ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

					return; //don't continue and don't close the dialog
				}
			}
		}

		String portTypeNameText = isEditMode() ? ((Text) portType).getText().trim() : ((Combo) portType).getText().trim();
		// The "all" labels are stored as empty strings, which mark a service-wide or endpoint-wide
		// scope.
		if (portTypeNameText.equals(Activator.getMessage("LABEL_ALL_ENDPOINTS")))portTypeNameText = ""; //$NON-NLS-1$
		String operationNameText = isEditMode() ? ((Text) operation).getText().trim() : ((Combo) operation).getText().trim();
		if (operationNameText.equals(Activator.getMessage("LABEL_ALL_OPERATIONS")))operationNameText = ""; //$NON-NLS-1$
		// The default-binding label is stored as a null binding.
		String binding = bindingCombo.getText().equals(Activator.getMessage("DEFAULT_BINDING")) ? null : bindingCombo.getText(); //$NON-NLS-1$
		// endPointObject is null only in create mode, so the service widget is a Combo here.
		if (endPointObject == null){
			//Create a new endPointObject
			endPointObject = new ClientEndPointObject((((Combo)serviceName).getText().trim()), portTypeNameText,operationNameText);
			endPointObject.attachPolicySetAndBinding(application, instances.get(policySetCombo.getText()), binding);

		}
		else{
			//modify existing endPointObject and reattach
			endPointObject.updateEndPointObject(((Text)serviceName).getText().trim(), portTypeNameText,operationNameText);
			// A previously null (default) binding always leads to reattachment; otherwise
			// reattachment depends on the policy-set and binding comparisons.
			if (!endPointObject.getAttachedPolicySet().equals(policySetCombo.getText()) || endPointObject.getAttachedBinding() == null || !endPointObject.getAttachedBinding().equals(binding)){
				endPointObject.attachPolicySetAndBinding(application, instances.get(policySetCombo.getText()), binding);
			}

		}
		// Closes the dialog only after the endpoint object has been built or updated, so callers
		// can read it through getEndPoint.
		super.okPressed();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was61.policyset.ui.dialogs.ConfigureEndpointDialog#getBindingStyle()
	 */
	protected int getBindingStyle() {
		// Leaves out READ_ONLY so a new binding name can be typed; getStatus rejects an empty one.
		return SWT.BORDER;
	}

	protected IStatus getStatus() {
		// An empty binding is an error, which the status listener uses to disable the OK button.
		if (bindingCombo.getText().equals(""))  //$NON-NLS-1$
			return StatusUtils.errorStatus(Activator.getMessage("ERROR_BINDING_NAME_MISSING")); //$NON-NLS-1$

		return super.getStatus();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was61.policyset.ui.dialogs.ConfigureEndpointDialog#getImageFile()
	 */
	protected String getImageFile() {
		return "icons/wizban/clientPolicyAttachment_wiz.gif"; //$NON-NLS-1$
	}
}
