/*
 * Extends the security binding configuration composite for the consumer-side symmetric signature
 * binding, adding only a read-only transform-algorithm combo. init shows the algorithm held by the
 * policy's consumer symmetric object. getSecurityObject writes the chosen algorithm into the
 * shared securityObject and stores the superclass's result back on the policy. No help context is
 * passed to the superclass constructor.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SymmetricInboundConfigurationComposite extends WSSecurityBindingConfigurationComposite 
{
  private Combo transformAlgorithm;
  
  public SymmetricInboundConfigurationComposite()
  {
    super(Activator.getMessage("CONFIGURE_INBOUND_MESSAGE"), Activator.getMessage("TOOLTIP_WSS_SIGNIN_GROUP"), null);
  }
  
  protected String[] getErrorPrefix()
  {
    return new String[] {Activator.getMessage("INBOUND_MESSAGE_PREFIX")};
  }

  protected Composite createExtraControls(Composite parent)
  {    
    transformAlgorithm = uiUtils.createCombo(parent, getMessage("LABEL_TRANSFORM_ALGO"), null, null, SWT.READ_ONLY | SWT.BORDER);
    transformAlgorithm.setItems(CommonPolicyUtils.getTransformAlgorithms());
    // Defaults to the first algorithm so a value is always shown before init runs.
    transformAlgorithm.select(0);
    
    return parent;
  }
  
  /**
   * Returns the parent unchanged, so no extra property fields are added for this binding.
   */
  protected Composite createExtraProperties(Composite parent)
  {
	  return parent;
  }
  
  protected void getSecurityObject(WSSecurityPolicy policyType)
  {    
    ((SignatureSecurityBindingObject) securityObject).setTransformAlgorithm(transformAlgorithm.getText());

    // The combo value is written first, so the object stored as the consumer symmetric binding
    // includes the algorithm.
    policyType.setConsumerSymmetricObject((SignatureSecurityBindingObject) super.getSecurityObject());
  }
 
	  
  public void init(WSSecurityPolicy policyType)
  {    		
	super.setSecurityObject(policyType.getConsumerSymmmetricObject());
		
	String transformAlgo = ((SignatureSecurityBindingObject)securityObject).getTransformAlgorithm();

    // A null algorithm resets the combo to the first list entry instead of keeping text from an
    // earlier policy.
    if(transformAlgo != null)	
      transformAlgorithm.setText(transformAlgo);
    else
      transformAlgorithm.select(0);
  }	  

}
