/*
 * Builds the WS-MetadataExchange security options: one radio button for transport-only security,
 * one for transport plus a policy set, and read-only policy-set and binding combos. The combos are
 * enabled only while the policy-set radio is selected. setWSPolicyControlReference fills the
 * policy-set list and shows a stored reference. Because read-only combos only select existing
 * items, setBindings must have filled the binding list first. getWSPolicyControlReference may
 * first run a WS-I compliance check on the chosen policy set, then writes either nulls or the
 * combo selections back into the reference.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyServiceControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.WSAddressingPolicy;
import com.ibm.ast.ws.wsi.validation.WSIValidationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

public class WSMetadataExchangeComposite extends SimpleWidgetDataContributor 
{
  private String INFOPOP_TRANSPORT_ONLY_RADIO = "PSD0001";
  private Button transportOnlyRadio;

  private String INFOPOP_TRANSPORT_N_MESSAGE_RADIO = "PSD0002";
  private Button transportNPolicySetRadio;
  
  
  private String INFOPOP_POLICYSET_COMBO = "PSD0003";
  private Combo policySetCombo; 
  
  private String INFOPOP_BINDING_COMBO = "PSD0004";
  private Combo bindingCombo;  
   
  public WidgetDataEvents addControls(Composite parent, Listener statusListener) 
  { 
    UIUtils uiUtils = Activator.getUiUtils();    
    
    Composite indentedComposite = uiUtils.createComposite(parent, 1);
    // The 20-pixel indent and fill also apply to the nested combo composite, which reuses this
    // layout data.
    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.horizontalIndent = 20;
    indentedComposite.setLayoutData(gd);
  
    transportOnlyRadio = uiUtils.createRadioButton(indentedComposite, Activator.getMessage("WS_MEX_APPLICATION_SECURITY"), null, INFOPOP_TRANSPORT_ONLY_RADIO);
    transportNPolicySetRadio = uiUtils.createRadioButton(indentedComposite, Activator.getMessage("WS_MEX_POLICY_SET"), null, INFOPOP_TRANSPORT_N_MESSAGE_RADIO);
    
    Composite secondIndentedComposite = uiUtils.createComposite(indentedComposite,2);
    secondIndentedComposite.setLayoutData(gd);
    policySetCombo = uiUtils.createCombo(secondIndentedComposite, Activator.getMessage("LABEL_POLICYSET"), null, INFOPOP_POLICYSET_COMBO, SWT.READ_ONLY | SWT.BORDER);  
    bindingCombo = uiUtils.createCombo(secondIndentedComposite, Activator.getMessage("LABEL_BINDING"), null, INFOPOP_BINDING_COMBO, SWT.READ_ONLY | SWT.BORDER);      
      
    // Both radios call enableCombos(true) and the real state comes from the policy-set radio, so
    // choosing transport-only disables the combos and choosing the other enables them.
    transportOnlyRadio.addSelectionListener(
      new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent e)
        {
          enableCombos(true);
        }
      }
    );
    
    transportNPolicySetRadio.addSelectionListener(
      new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent e)
        {
          enableCombos(true);
       }
      }
    );      
    
    // Starts with both combos disabled, whatever the radio state.
    enableCombos(false);
    
    return this;
  }

  private void enableCombos(boolean enable)
  {
	    // For example, enable true with transport-only selected gives false, so the combos stay
	    // disabled.
	    boolean enabled = enable && transportNPolicySetRadio.getSelection();
	    
	    policySetCombo.setEnabled(enabled);
	    bindingCombo.setEnabled(enabled);
  }  
   
  public void setEnabled(boolean enabled)
  {
	  transportOnlyRadio.setEnabled(enabled);
	  transportNPolicySetRadio.setEnabled(enabled);
     
	  // The combos are enabled only if the composite is enabled and the policy-set radio is
	  // selected.
	  enableCombos(enabled);
  } 
  
  public void setBindings(Map<String, BindingObject> bindings)
  {
    // Clears old names first so repeated calls do not accumulate entries.
    bindingCombo.removeAll();
    
    for(String binding:bindings.keySet())
      bindingCombo.add(binding);
    
    // Selects the first key in the map's iteration order; SWT ignores the index when the map is
    // empty.
    bindingCombo.select(0);
  }
  
  private void setPolicySets()
  {
	  policySetCombo.removeAll();
 
	  // Names from this first category are added without a duplicate check; the later categories
	  // go through addToPolicySetCombo, which skips names already listed.
	  List<IServicePolicy> mexPolicySets = PolicySetUtils.getPolicySets("com.ibm.ast.ws.service.policy.ui.policyset.category90.sys");
		
	  for(IServicePolicy policySet : mexPolicySets)
		policySetCombo.add(policySet.getDescriptor().getLongName());
		
	  List<IServicePolicy> wasVXMEXPolicySets = PolicySetUtils.getPolicySets("com.ibm.ast.ws.service.policy.ui.policyset.category85.sys");
	  addToPolicySetCombo(wasVXMEXPolicySets);

	  wasVXMEXPolicySets = PolicySetUtils.getPolicySets("com.ibm.ast.ws.service.policy.ui.policyset.category80.sys");
	  addToPolicySetCombo(wasVXMEXPolicySets);

	  wasVXMEXPolicySets = PolicySetUtils.getPolicySets("com.ibm.ast.ws.service.policy.ui.policyset.category70.sys");
	  addToPolicySetCombo(wasVXMEXPolicySets);
  }
  
  private void addToPolicySetCombo(List<IServicePolicy> wasVXMEXPolicySets)
  {
      if (wasVXMEXPolicySets != null)
      {
          for(IServicePolicy policySet : wasVXMEXPolicySets)
          {
          	String name = policySet.getDescriptor().getLongName();
          	// A name found in several categories appears once, kept from the earliest category
          	// added.
          	if (policySetCombo.indexOf(name) == -1)
          	  policySetCombo.add(name);
          }
      }  	
  }
  
  public boolean getWSPolicyControlReference(WSPolicyControlReferenceObject clientWSPolicyControlReference) 
  {      	
    // With an INFO severity the whole WS-I check is skipped and only the reference fields are
    // written.
    int severity = WSIValidationUtils.getWSISeverity(WSIValidationUtils.getProjectWSICompliance(null, "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp"));
  
    if(severity!=IStatus.INFO)
    {
    	// Long names map to policy sets; categories are added newest first and addToPolicySetList
    	// keeps the first entry for a name.
    	Map<String, IServicePolicy> policySetInstances = new HashMap<String, IServicePolicy>();
    	
    	// The map is rebuilt on each call instead of read from the combo, because the combo holds
    	// only names, not policy objects.
    	List<IServicePolicy> PolicySets = PolicySetUtils.getPolicySets("com.ibm.ast.ws.service.policy.ui.policyset.category90.sys");
        for(IServicePolicy policyS : PolicySets)
        	policySetInstances.put(policyS.getDescriptor().getLongName(), policyS);	

        PolicySets = PolicySetUtils.getPolicySets("com.ibm.ast.ws.service.policy.ui.policyset.category85.sys");
        addToPolicySetList(policySetInstances, PolicySets);
	
        PolicySets = PolicySetUtils.getPolicySets("com.ibm.ast.ws.service.policy.ui.policyset.category80.sys");
        addToPolicySetList(policySetInstances, PolicySets);

        PolicySets = PolicySetUtils.getPolicySets("com.ibm.ast.ws.service.policy.ui.policyset.category70.sys");
        addToPolicySetList(policySetInstances, PolicySets);
      
	  	Vector<Status> statusList = new Vector<Status>();
	  
	  	// Lookup uses the combo text, which holds long names, matching the map keys.
	  	List<IServicePolicy> policies = PolicySetUtils.getPolicies(policySetInstances.get(policySetCombo.getText()));
	  	// Each WS-Addressing policy in the selected set adds one status at the computed severity.
	  	for(IServicePolicy policy : policies)
	  	{         
	  		String policyTypeName = policy.getDescriptor().getShortName();
    	
	  		if(policyTypeName.equals(WSAddressingPolicy.PolicyTypeName))
	  			statusList.add(new Status(severity, "ClientSidePolicySharingConfigDialog", 0, Activator.getMessage("ERROR_WSI_BP10_WSADDRESSING"),null));	         
	  	}
  
	  	Status[] statuses = new Status[statusList.size()];
	  	statuses = statusList.toArray(statuses);
	  
	  	if (statuses.length != 0) 		
	  	{ 
	  		// When the compliance handler rejects the statuses, false is returned before the
	  		// reference is changed.
	  		if (!WSIValidationUtils.checkWSICompliance(new EclipseStatusHandler(), statuses, null, severity, severity==IStatus.ERROR?Activator.getMessage("WSI_BP10_ERROR"):Activator.getMessage("WSI_BP10_WARNING"), "org.eclipse.wst.ws.service.policy.ui.servicepols.wsiprofilecomp.wsissbp"))
	  			return false;
	 	}
    }
 
	  // Transport-only security clears both the binding and the policy-set name.
	  if(transportOnlyRadio.getSelection())
	  {
		clientWSPolicyControlReference.setWsMexPolicySetBinding(null);
		clientWSPolicyControlReference.setWsMexPolicySetName(null);
	  }
	  else
	  {
	    // If the binding combo shows the client default message, the binding is stored as null;
	    // any other text is stored as is.
	    String binding = bindingCombo.getText().equals(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"))?null:bindingCombo.getText(); 
		
		clientWSPolicyControlReference.setWsMexPolicySetBinding(binding);
		clientWSPolicyControlReference.setWsMexPolicySetName(policySetCombo.getText());
	  }
		    
    return true;
  }
  
  /**
   * A null list is ignored, and an existing long name is never replaced, so earlier categories
   * take priority.
   */
  private void addToPolicySetList(Map<String, IServicePolicy> policySetInstances, List<IServicePolicy> PolicySets)
  {
      if (PolicySets != null)
      {
          for(IServicePolicy policyS : PolicySets)
          {
          	String name = policyS.getDescriptor().getLongName();
          	if (!policySetInstances.containsKey(name))
          		policySetInstances.put(name, policyS);
          }
      }  	
  }
  
  public void setWSPolicyControlReference(WSPolicyControlReferenceObject wsPolicyControlReference)
  {
	  // The list must be filled before setText below, since a read-only combo only selects names
	  // already present.
	  setPolicySets();
	    
	  // A stored name is shown with its binding, or with the client default message when no
	  // binding is stored.
	  if(wsPolicyControlReference.getWsMexPolicySetName() != null)
	  {
	    policySetCombo.setText(wsPolicyControlReference.getWsMexPolicySetName());
	    if(wsPolicyControlReference.getWsMexPolicySetBinding() != null)
	      bindingCombo.setText(wsPolicyControlReference.getWsMexPolicySetBinding());	    
	    else
	      bindingCombo.setText(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"));
	  }
	  else
	  {
		// Without a stored name, the default policy set of the first category is shown.
		policySetCombo.setText(PolicySetUtils.getDefaultPolicySet(null, "com.ibm.ast.ws.service.policy.ui.policyset.category90.sys").getDescriptor().getLongName());	    
		// The default binding depends on whether this is a client or service reference; other
		// kinds leave the binding text unchanged.
		if(wsPolicyControlReference instanceof WSPolicyClientControlReferenceObject)        	 
          bindingCombo.setText(NamedBindingstUtils.getDefaultClientNamedBinding(null).getDescriptor().getLongName());
        else if(wsPolicyControlReference instanceof WSPolicyServiceControlReferenceObject)
          bindingCombo.setText(NamedBindingstUtils.getDefaultProviderNamedBinding(null).getDescriptor().getLongName());     
      }
	    
      // Exactly one radio ends up selected, set from the transport-only flag.
      transportOnlyRadio.setSelection(wsPolicyControlReference.isWSMexSecuredByTransportOnly());
      transportNPolicySetRadio.setSelection(!wsPolicyControlReference.isWSMexSecuredByTransportOnly());
  }
}
