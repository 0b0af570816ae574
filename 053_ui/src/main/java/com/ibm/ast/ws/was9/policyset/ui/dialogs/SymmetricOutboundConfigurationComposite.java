/*
 * Extends the security binding configuration composite for the generator-side symmetric signature
 * binding, adding only a read-only transform-algorithm combo. init shows the algorithm of the
 * policy's generator symmetric object. getSecurityObject copies the selection into the shared
 * securityObject and stores the superclass's result back as the generator symmetric object. No
 * help context is passed to the superclass constructor.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SymmetricOutboundConfigurationComposite extends WSSecurityBindingConfigurationComposite 
{
  protected Combo transformAlgorithm;

  public SymmetricOutboundConfigurationComposite()
  {
    super(Activator.getMessage("CONFIGURE_OUTBOUND_MESSAGE"), Activator.getMessage("TOOLTIP_WSS_SIGNOUT_GROUP"), null);
  }
  
  protected String[] getErrorPrefix()
  {
    return new String[] { Activator.getMessage("OUTBOUND_MESSAGE_PREFIX") };
  }

  protected Composite createExtraControls(Composite parent)
  {  
    transformAlgorithm = uiUtils.createCombo(parent, getMessage("LABEL_TRANSFORM_ALGO"), null, null, SWT.READ_ONLY | SWT.BORDER);
    transformAlgorithm.setItems(CommonPolicyUtils.getTransformAlgorithms());
    // Preselects the first algorithm so the read-only combo is not empty before init.
    transformAlgorithm.select(0);
    
    return parent;
  }
  
  /**
   * Returns the parent unchanged, so no extra property fields are added.
   */
  protected Composite createExtraProperties(Composite parent)
  {
	  return parent;
  }
  
  protected void getSecurityObject(WSSecurityPolicy policyType)
  {
    ((SignatureSecurityBindingObject) securityObject).setTransformAlgorithm(transformAlgorithm.getText());

    // Setting the algorithm before this call makes the stored generator binding carry the current
    // combo choice.
    policyType.setGeneratorSymmetricObject((SignatureSecurityBindingObject) super.getSecurityObject());
  }
 
	  
  public void init(WSSecurityPolicy policyType)
  {    		
	super.setSecurityObject(policyType.getGeneratorSymmetricObject());
		
	String transformAlgo = ((SignatureSecurityBindingObject)securityObject).getTransformAlgorithm();

    // Without a stored algorithm the first entry is shown, matching the default from
    // createExtraControls.
    if(transformAlgo != null)	
      transformAlgorithm.setText(transformAlgo);
    else
      transformAlgorithm.select(0);
  }	 
  
}
