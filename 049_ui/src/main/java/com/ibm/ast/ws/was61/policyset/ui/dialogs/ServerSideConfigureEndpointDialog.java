/*
 * Lets the user attach a policy set and binding to a server-side service endpoint. When creating
 * an entry the service, port and operation are picked from combos; when editing one they are shown
 * as fixed text. createDialogArea fills the service combo from the supplied service data and wires
 * listeners: picking a service narrows the port list to that service's single port, and picking
 * that port loads its operations through queryOperations. selectedServiceData is the shared state
 * linking those steps. okPressed may first ask the user to confirm a WS-I conflict, then maps the
 * "all" labels to empty strings and creates or updates endPointObject before the dialog closes.
 */
package com.ibm.ast.ws.was61.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.collector.MethodOperationInfo;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was61.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.ServiceEndPointObject;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.ui.eclipse.EclipseStatusHandler;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ServerSideConfigureEndpointDialog extends ConfigureEndpointDialog {
  
	private String INFOPOP_END_SERVICE_SIDE_DIALOG = "END0008"; //$NON-NLS-1$

	/**
	 * Service whose port and operations the combos currently show. It is set by the service
	 * listener, by the first fill and from the edited endpoint, and it is read by queryOperations
	 * and the port listeners.
	 */
	private ServiceData selectedServiceData;
	private ServiceData[] serviceSet;
	/**
	 * Project of the first service, used by okPressed to look up the WS-I compliance setting; it
	 * stays null when the service array is empty.
	 */
	private IProject project;
    private IProject earProject;
	
	public ServerSideConfigureEndpointDialog(Shell shell, IProject earProject, ServiceData[] serviceData) {
		super(shell);
		serviceSet = serviceData;
        this.earProject = earProject;
		if(serviceData.length > 0) {
			project = serviceData[0].getProject();
		}
	}
	
	/**
	 * Passes the endpoint to the superclass. createDialogArea later reads endPointObject to find
	 * the matching service index and to prefill the policy set and binding.
	 */
	public ServerSideConfigureEndpointDialog(Shell shell, IProject earProject, EndPointObject endpointObject, ServiceData[] serviceData) {
		super(shell, endpointObject);
		serviceSet = serviceData;
        this.earProject = earProject;
		if(serviceData.length > 0) {
			project = serviceData[0].getProject();
		}

	}
	
    protected Control createDialogArea(Composite container) {
        Control createDialogArea = super.createDialogArea(container);
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(createDialogArea, "com.ibm.ast.ws.was61.policyset.ui."+ //$NON-NLS-1$
    			INFOPOP_END_SERVICE_SIDE_DIALOG);

		// Index into serviceSet of the service to preselect. It stays 0 when no endpoint is given
		// or when no qualified name matches.
		int selectedServiceIndex = 0;
        for(int i=0; i<serviceSet.length; i++) {
            String service = EndPointObject.getQualifiedServiceName(serviceSet[i], this.earProject);
         	// The combo is filled only for a new entry and in the same order as serviceSet, so a
         	// combo selection index can be used directly as a serviceSet index.
         	if (endPointObject == null) {
				((Combo) serviceName).add(service);
         	}
          	if (endPointObject != null && service.equals(endPointObject.getServiceName())) {
          		selectedServiceIndex = i;
          	}
        }
        // Listeners are added only when creating, and each one also returns early in edit mode.
        if (!isEditMode()) {
        	((Combo) serviceName).addSelectionListener(new SelectionAdapter() {
        		public void widgetSelected(SelectionEvent e) {
                    if (isEditMode()) {
                        return;
                    }
        			selectedServiceData = serviceSet[((Combo)serviceName).getSelectionIndex()];
        			((Combo)portType).setItems(new String[] {selectedServiceData.getPortName()});
					replaceBlankWithAll();
        		}
        	});
        	((Combo) portType).addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
                    if (isEditMode()) {
                        return;
                    }
					refreshPolicySets();
					if (selectedServiceData != null && ((Combo)portType).getText().trim().equals(selectedServiceData.getPortName())) {
						((Combo)operation).setItems(queryOperations());
					} else {
						((Combo)operation).removeAll();
					}
					replaceBlankInOpWithAll();
					enableControls();
				}
      		});
        	((Combo) portType).addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
                    if (isEditMode()) {
                        return;
                    }
					refreshPolicySets();
					if (selectedServiceData != null && ((Combo)portType).getText().trim().equals(selectedServiceData.getPortName())) {
						((Combo)operation).setItems(queryOperations());
					} else {
						((Combo)operation).removeAll();
					}
					replaceBlankInOpWithAll();
					enableControls();
				}
      		});
            // Preselects the matched service, or the first one, and seeds the port combo directly,
            // because select() does not fire the selection listener.
            if (((Combo) serviceName).getItemCount() > 0) {
				((Combo)serviceName).select(selectedServiceIndex);
	      		selectedServiceData = serviceSet[selectedServiceIndex];
        		((Combo)portType).setItems(new String[] {selectedServiceData.getPortName()});
    		}
        }
        // The binding list is the fixed server-side list, and index 0 is the starting choice; it
        // is overridden below when an endpoint is given.
        bindingCombo.setItems(PolicyUtils.getServerSideBindings());
        bindingCombo.select(0);
        
        refreshPolicySets();
        
        if (endPointObject != null) {
	       	selectedServiceData = serviceSet[selectedServiceIndex];
        	policySetCombo.setText(endPointObject.getAttachedPolicySet().getDescriptor().getLongName());
        
        	// An endpoint with no attached binding shows the default-binding label, which
        	// okPressed maps back to null.
        	String binding = endPointObject.getAttachedBinding() == null ? Activator.getMessage("DEFAULT_BINDING") : //$NON-NLS-1$
			             endPointObject.getAttachedBinding();
        	bindingCombo.setText(binding);
        	
        }
        
    	// In edit mode the three fields are Text widgets holding the stored service, endpoint and
    	// operation.
    	if (isEditMode() == true) {
    		((Text)serviceName).setText(endPointObject.getServiceName());
    		((Text)portType).setText(endPointObject.getEndPoint());
    		((Text)operation).setText(endPointObject.getOperation());
    	}
    	setTitle(Activator.getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SET_POUPUP")); //$NON-NLS-1$

    	if (!isEditMode()) {
    		replaceBlankWithAll();
    		enableControls();
    	} else {
    		policySetCombo.setFocus();
    	}    	
        
    	return createDialogArea;	
    }

	/**
	 * Runs a ServiceCollector with legacy rules over the selected service, then reads its
	 * method-to-operation table. Operation names go into a set, so two methods mapped to one
	 * operation give a single entry. Set order is not defined, so the returned order may differ
	 * from declaration order.
	 */
	private String[] queryOperations() {
		
		ServiceCollector collector = new ServiceCollector();
		collector.setUseLegacyRules(true);
		collector.collectMethodInfo(selectedServiceData);
		Hashtable<String, MethodOperationInfo> methodOps = selectedServiceData.getMethodOperations();
		Set<String> opsSet = new HashSet<String>();
		
		for(String methodSignature : methodOps.keySet()) {
			opsSet.add(methodOps.get(methodSignature).getOperationName());
		}

		return opsSet.toArray(new String[0]);
		
	}

	protected void okPressed() {
				
		// Turns the project's WS-I compliance setting for the key below into a status severity.
		// For any severity other than 1, the chosen policy set is checked for WS-Addressing.
		int severity = WSIValidationUtils.getWSISeverity(WSIValidationUtils.getProjectWSICompliance(project,
		            "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp")); //$NON-NLS-1$
		if(severity != 1) {
			Vector<Status> statusList = new Vector<Status>();
			List<IServicePolicy> policies = PolicySetUtils.getPolicies(instances.get(policySetCombo.getText())); 
			for(IServicePolicy policy : policies) {
				String policyTypeName = policy.getDescriptor().getShortName();
				// check the policy based on the result -- warning, error( respect to the project's WSI compliance)
				if(policyTypeName.equals(WSAddressingPolicy.PolicyTypeName)) {
					statusList.add(new Status(severity, "ServerSideConfigureEndpointDialog", 0, //$NON-NLS-1$
							Activator.getMessage("ERROR_WSI_BP10_WSADDRESSING"), null)); //$NON-NLS-1$
				}								
			}
			Status[] statuses = statusList.toArray(new Status[statusList.size()]);
			// The compliance prompt appears only when at least one status was made. It uses error
			// wording when severity is IStatus.ERROR and warning wording otherwise, and a false
			// result keeps the dialog open without saving.
			if(statuses.length != 0 && 
					!WSIValidationUtils.checkWSICompliance(new EclipseStatusHandler(),
							statuses, project, severity, 
							severity == IStatus.ERROR? Activator.getMessage("WSI_BP10_ERROR") :
								Activator.getMessage("WSI_BP10_WARNING"),
							"org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp")) { //$NON-NLS-1$
				return; //user chose not to save in the pop-up ws-i dialog
			}	
		}
		
		// The default-binding label becomes null, the same value createDialogArea shows as the
		// default label.
		String binding = bindingCombo.getText().equals(Activator.getMessage("DEFAULT_BINDING")) ? null : //$NON-NLS-1$
            bindingCombo.getText();
		
		String port = isEditMode() ? ((Text)portType).getText().trim() : ((Combo)portType).getText().trim();
		// The all-endpoints and all-operations labels are stored as empty strings. For example,
		// port X with the all-operations label saves operation "".
		if (port.equals(Activator.getMessage("LABEL_ALL_ENDPOINTS"))) { //$NON-NLS-1$
			port = ""; //$NON-NLS-1$
		}
		
		String op = isEditMode() ? ((Text)operation).getText().trim() : ((Combo)operation).getText().trim();
		if (op.equals(Activator.getMessage("LABEL_ALL_OPERATIONS"))) { //$NON-NLS-1$
			op = ""; //$NON-NLS-1$
		}
        
		// A new entry is built from the service combo text. An edited one is updated from the
		// service Text and re-attached only when the policy set or binding differs from what it
		// holds.
		if (endPointObject == null) {
            endPointObject = new ServiceEndPointObject(((Combo)serviceName).getText().trim(), port, op);
		    endPointObject.attachPolicySetAndBinding(null, instances
			      .get(policySetCombo.getText()), binding);
		} else {
		    endPointObject.updateEndPointObject(((Text)serviceName).getText().trim(), port, op);
		    if (!endPointObject.getAttachedPolicySet().equals(policySetCombo.getText()) || !endPointObject.getAttachedBinding().equals(bindingCombo.getText())) {
		        endPointObject.attachPolicySetAndBinding(null, instances
				      .get(policySetCombo.getText()), binding);			        
		    }
		}
		
		// Called last, so the dialog closes only after endPointObject holds the result.
		super.okPressed();
	}
	
	/**
	 * A read-only combo limits the binding to one of the listed server-side bindings.
	 */
	protected int getBindingStyle() {
		return SWT.READ_ONLY | SWT.BORDER;
	}
	
	protected String getImageFile() {
		return "icons/wizban/serverPolicyAttachment_wiz.gif"; //$NON-NLS-1$
	}
}
