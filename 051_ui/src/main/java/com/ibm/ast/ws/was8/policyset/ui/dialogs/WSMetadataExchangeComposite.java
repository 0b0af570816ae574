/*
 * Builds the WS-MetadataExchange security controls: a choice between transport-only security and
 * transport plus a policy set. The read-only policy set and binding combos are enabled only for
 * the second. The order of calls is addControls, then setBindings and setWSPolicyControlReference
 * to load values, and getWSPolicyControlReference on OK to run a WS-I check and write the choice
 * back. The policy set combo holds long names from the system category, so the policy set name
 * written back is a long name.
 */
package com.ibm.ast.ws.was8.policyset.ui.dialogs;

import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyServiceControlReferenceObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was85.policyset.ui.types.WSAddressingPolicy;
import com.ibm.ast.ws.wsi.validation.WSIValidationUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.wst.command.internal.env.ui.eclipse.EclipseStatusHandler;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class WSMetadataExchangeComposite extends SimpleWidgetDataContributor {
	
	private String INFOPOP_TRANSPORT_ONLY_RADIO = "PSD0001";
	private Button transportOnlyRadio;
	
	private String INFOPOP_TRANSPORT_N_MESSAGE_RADIO = "PSD0002";
	private Button transportNPolicySetRadio;
	
	private String INFOPOP_POLICYSET_COMBO = "PSD0003";
	private Combo policySetCombo;
	
	private String INFOPOP_BINDING_COMBO = "PSD0004";
	private Combo bindingCombo;

	
	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
		UIUtils uiUtils = Activator.getUiUtils();
		
		Composite s = uiUtils.createComposite(parent, 1);

		
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalIndent = 20;
		s.setLayoutData(gd);		
		
		transportOnlyRadio = uiUtils.createRadioButton(s, Activator.getMessage("WS_MEX_APPLICATION_SECURITY"), null, INFOPOP_TRANSPORT_ONLY_RADIO);
		transportNPolicySetRadio = uiUtils.createRadioButton(s, Activator.getMessage("WS_MEX_POLICY_SET"), null, INFOPOP_TRANSPORT_N_MESSAGE_RADIO);
		
		
		Composite s1 = uiUtils.createComposite(s, 2);
		
		s1.setLayoutData(gd);
		
		policySetCombo = uiUtils.createCombo(s1, Activator.getMessage("LABEL_POLICYSET"), null, INFOPOP_POLICYSET_COMBO, SWT.BORDER | SWT.READ_ONLY);
		// On read-only combos, setText only selects an item already in the list, so items must be
		// loaded before a value is set.
		bindingCombo = uiUtils.createCombo(s1, Activator.getMessage("LABEL_BINDING"), null, INFOPOP_BINDING_COMBO, SWT.BORDER | SWT.READ_ONLY);		
		
		transportOnlyRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Both radio listeners pass true. enableCombos then enables the combos only when
				// the policy set radio is selected, so choosing transport-only disables them.
				enableCombos(true);
			}
		});		
		transportNPolicySetRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				enableCombos(true);
			}
		});		
		
		// The combos start disabled because no radio button is selected yet.
		enableCombos(false);
		
		return this;
	}
	
	/**
	 * Example: setEnabled(true) with the transport-only radio selected leaves both combos
	 * disabled, and setEnabled(false) always disables them.
	 */
	private void enableCombos(boolean enable) {
		enable = enable && transportNPolicySetRadio.getSelection();
		policySetCombo.setEnabled(enable);
		bindingCombo.setEnabled(enable);
	}

	public void setEnabled(boolean enable) {
		transportOnlyRadio.setEnabled(enable);
		transportNPolicySetRadio.setEnabled(enable);
		enableCombos(enable);
		
	}

	/**
	 * Items follow the map's key order, and the first one is selected. With an empty map there is
	 * no item, and SWT ignores the out-of-range select.
	 */
	public void setBindings(Map<String, BindingObject> bindings) {
		bindingCombo.removeAll();
		
		Set keySet = bindings.keySet();
		Iterator it = keySet.iterator();
		while (it.hasNext()) {
			String binding = (String)it.next();
			bindingCombo.add(binding);
		}
	
		bindingCombo.select(0);				
					
		
	}
	
	/**
	 * Lists the long names of the system category's policy sets, the same names that
	 * getWSPolicyControlReference maps back to policy sets.
	 */
	private void setPolicySets() {
		policySetCombo.removeAll();	
		//Get all the client policy sets in my category
        List<IServicePolicy> mexPolicySets = PolicySetUtils.getPolicySets("com.ibm.ast.ws.service.policy.ui.policyset.category80.sys");
        //Data for Policy Sets Combo
        Iterator<IServicePolicy> i = mexPolicySets.iterator();
        IServicePolicy policySet = null;
        while(i.hasNext()) {
            policySet = i.next();
            policySetCombo.add(policySet.getDescriptor().getLongName());
        }//end while
	}
	
	/**
	 * Returns false, leaving the reference untouched, when checkWSICompliance returns false.
	 * Otherwise it writes the exchange settings into the reference and returns true.
	 */
	public boolean getWSPolicyControlReference(WSPolicyControlReferenceObject clientWSPolicyControlReference) {     
        int severity = WSIValidationUtils.getWSISeverity(WSIValidationUtils.getProjectWSICompliance(null, "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp"));		
		
		// 1 and 4 are the values of IStatus.INFO and IStatus.ERROR. At INFO level the WS-I check
		// is skipped, and ERROR picks the error message over the warning.
		if (severity!=1) {		
	        //Get all the client policy sets in PolicySet Category
	        Map<String, IServicePolicy> policySetInstances = new HashMap<String, IServicePolicy>();
	        List<IServicePolicy> policySets = PolicySetUtils.getPolicySets("com.ibm.ast.ws.service.policy.ui.policyset.category80.sys");
	        Iterator<IServicePolicy> iterator = policySets.iterator();
			IServicePolicy sharedPS = null;
			while(iterator.hasNext())
			{
		    	sharedPS = iterator.next();
				// The lookup below uses combo text, which holds long names, so this map is keyed
				// by long name as well.
				policySetInstances.put(sharedPS.getDescriptor().getLongName(), sharedPS);
			}
			
			Vector<Status> statusList = new Vector();

	        // Each WS-Addressing policy in the selected policy set adds one status at the
	        // project's severity. If there are none, no question is asked.
	        List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySetInstances.get(policySetCombo.getText()));
	        Iterator<IServicePolicy> it = policies.iterator();
	        IServicePolicy sharedPolicy=null;
	        while( it.hasNext()){
	    		sharedPolicy=it.next();
	    		String policyTypeName = sharedPolicy.getDescriptor().getShortName();
	    		if(policyTypeName.equals(WSAddressingPolicy.PolicyTypeName)){
	    			statusList.add( new Status( severity, "ClientSidePolicySharingConfigDialog", IStatus.OK, Activator.getMessage("ERROR_WSI_BP10_WSADDRESSING"), null));
	    		}
	        }
	        
	        Status[] statuses = statusList.toArray(new Status[statusList.size()]);
	        
	        if (statuses.length != 0) {
	        	if (!WSIValidationUtils.checkWSICompliance(new EclipseStatusHandler(), statuses, null, severity, severity==4 ? Activator.getMessage("WSI_BP10_ERROR") : Activator.getMessage("WSI_BP10_WARNING"), "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp"))
	        		return false;
	        }
		}
		
		
		// Transport-only security clears both exchange settings, so a later load falls back to the
		// default policy set.
		if (transportOnlyRadio.getSelection()) {
			clientWSPolicyControlReference.setWsMexPolicySetBinding(null);
			clientWSPolicyControlReference.setWsMexPolicySetName(null);
		} else {
			String bindingText = bindingCombo.getText();
			String defaultBindingText = Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"); 
			// The default-binding label is stored as null, and setWSPolicyControlReference turns a
			// null binding back into that label.
			if (bindingText.equals(defaultBindingText))
				bindingText = null;
				clientWSPolicyControlReference.setWsMexPolicySetBinding(bindingText);
			clientWSPolicyControlReference.setWsMexPolicySetName(policySetCombo.getText());
		}
		
		return true;
	}
	
	/**
	 * Must follow addControls and setBindings. The policy set items are loaded here first, and the
	 * binding text can only select an item that setBindings added.
	 */
	public void setWSPolicyControlReference(WSPolicyControlReferenceObject wsPolicyControlReference) {
		setPolicySets();
		//If a Policy Set is set, use it. Otherwise use default.
		if (wsPolicyControlReference.getWsMexPolicySetName() != null)
		{
			policySetCombo.setText(wsPolicyControlReference.getWsMexPolicySetName());
			if (wsPolicyControlReference.getWsMexPolicySetBinding() != null)
				bindingCombo.setText(wsPolicyControlReference.getWsMexPolicySetBinding());
			else
				bindingCombo.setText(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING")); 
		}
		else
		{
			// With no stored policy set, the system category's default is shown. The default
			// client or provider named binding is chosen by the reference type; other reference
			// types keep the binding that setBindings selected.
			policySetCombo.setText(PolicySetUtils.getDefaultPolicySet(null, "com.ibm.ast.ws.service.policy.ui.policyset.category80.sys").getDescriptor().getLongName()); 
			if ( wsPolicyControlReference instanceof WSPolicyClientControlReferenceObject ) {
				bindingCombo.setText(NamedBindingstUtils.getDefaultClientNamedBinding(null).getDescriptor().getLongName());
			} else if ( wsPolicyControlReference instanceof WSPolicyServiceControlReferenceObject ) {
				bindingCombo.setText(NamedBindingstUtils.getDefaultProviderNamedBinding(null).getDescriptor().getLongName());
			}
		}
		
		// These selections fire no selection event, so the caller has to call setEnabled
		// afterwards to bring the combos in line.
		transportOnlyRadio.setSelection(wsPolicyControlReference.isWSMexSecuredByTransportOnly());
		transportNPolicySetRadio.setSelection(!wsPolicyControlReference.isWSMexSecuredByTransportOnly());		
	}
}
