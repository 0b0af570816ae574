/*
 * Extends the security binding configuration composite for the outbound signature binding of a
 * WS-Security policy. It adds a read-only transform-algorithm combo and a read-only order combo
 * offering 1 and 2. init loads the policy's sign-outbound object into the shared securityObject
 * and shows its values in the combos. getSecurityObject writes the combo text back into that same
 * object, then stores the superclass's result on the policy. createExtraControls must run before
 * either method, because both use the combos it creates.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SignatureOutboundConfigurationComposite extends	WSSecurityBindingConfigurationComposite 
{

  private static String INFOPOP_WSS_SIGNOUT_GROUP = "WSS0001";
  private String INFOPOP_WSS_TRANS_OUT_COMBO = "WSS0008";
	
  private Combo transformAlgorithm;
  private Combo order; 
  
  public SignatureOutboundConfigurationComposite()
  {
    super(Activator.getMessage("CONFIGURE_OUTBOUND_MESSAGE"), Activator.getMessage("TOOLTIP_WSS_SIGNOUT_GROUP"), INFOPOP_WSS_SIGNOUT_GROUP);    
  }
  
  protected String[] getErrorPrefix()
  {
    return new String[] { Activator.getMessage("OUTBOUND_MESSAGE_PREFIX") };
  }

  protected Composite createExtraControls(Composite parent)
  {   
    transformAlgorithm = uiUtils.createCombo(parent, getMessage("LABEL_TRANSFORM_ALGO"), null, INFOPOP_WSS_TRANS_OUT_COMBO, SWT.READ_ONLY | SWT.BORDER);
    transformAlgorithm.setItems(CommonPolicyUtils.getTransformAlgorithms());
    // Preselects the first algorithm so the combo never starts blank; init may replace this
    // choice.
    transformAlgorithm.select(0);
    
    order = uiUtils.createCombo(parent, getMessage("LABEL_ORDER"), null, null, SWT.READ_ONLY | SWT.BORDER);
    // No item is selected here, so the order text stays empty until init sets it.
    order.setItems(new String[]{"1", "2"});
    
    return parent;
  }
  
  protected void getSecurityObject(WSSecurityPolicy policyType)
  {
    // Combo values go into the shared object before the superclass result is fetched, so the
    // stored binding carries them.
    securityObject.setOrder(order.getText());
    
    ((SignatureSecurityBindingObject) securityObject).setTransformAlgorithm(transformAlgorithm.getText());

    policyType.setSignOutbound((SignatureSecurityBindingObject) super.getSecurityObject());
  }
 
  public void init(WSSecurityPolicy policyType)
  {     		
	// Assigns the field before handing it to the superclass, so the cast on the next line reads
	// the sign-outbound object.
	super.setSecurityObject(securityObject = policyType.getSignOutbound());
		
	String transformAlgo = ((SignatureSecurityBindingObject)securityObject).getTransformAlgorithm();

    // A missing algorithm falls back to the first list entry rather than leaving the previous
    // text.
    if(transformAlgo != null)	
      transformAlgorithm.setText(transformAlgo);
    else
      transformAlgorithm.select(0);
	 
	// On a read-only combo, setText only selects a matching item, so values other than 1 or 2
	// leave the selection unchanged.
	order.setText(securityObject.getOrder());
  }	
  
}
