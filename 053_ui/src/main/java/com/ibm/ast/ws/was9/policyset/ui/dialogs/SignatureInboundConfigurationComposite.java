/*
 * A composite for the inbound signature binding. createExtraControls adds a read-only combo
 * listing CommonPolicyUtils' transform algorithms, with the first one chosen. init loads the
 * policy's inbound signature object and shows its algorithm. getSecurityObject writes the combo's
 * choice into that object before storing it on the policy.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Composite for the inbound signature binding, adding a transform algorithm combo to the shared binding
 * controls.
 */
public class SignatureInboundConfigurationComposite extends WSSecurityBindingConfigurationComposite
{
  private static String INFOPOP_WSS_SIGNIN_GROUP = "WSS0002";
  private String INFOPOP_WSS_TRANS_IN_COMBO = "WSS0009";

  private Combo transformAlgorithm;

  public SignatureInboundConfigurationComposite()
  {
    super(Activator.getMessage("CONFIGURE_INBOUND_MESSAGE"), Activator.getMessage("TOOLTIP_WSS_SIGNIN_GROUP"), INFOPOP_WSS_SIGNIN_GROUP);
  }

  protected String[] getErrorPrefix()
  {
    return new String[] { Activator.getMessage("INBOUND_MESSAGE_PREFIX") };
  }

  protected Composite createExtraControls(Composite parent)
  {
    // The combo is read-only, so only the listed algorithms can be chosen.
    transformAlgorithm = uiUtils.createCombo(parent, getMessage("LABEL_TRANSFORM_ALGO"), null, INFOPOP_WSS_TRANS_IN_COMBO, SWT.READ_ONLY | SWT.BORDER);
    transformAlgorithm.setItems(CommonPolicyUtils.getTransformAlgorithms());
    // The first algorithm is preselected so the combo is never empty before init runs.
    transformAlgorithm.select(0);
    return parent;
  }

  protected void getSecurityObject(WSSecurityPolicy policyType)
  {
    ((SignatureSecurityBindingObject) securityObject).setTransformAlgorithm(transformAlgorithm.getText());
    // The algorithm was written into securityObject on the line above, so the stored object
    // carries the user's choice.
    policyType.setSignInbound((SignatureSecurityBindingObject) super.getSecurityObject());
  }

  public void init(WSSecurityPolicy policyType)
  {
    super.setSecurityObject(policyType.getSignInbound());
    String transformAlgo = ((SignatureSecurityBindingObject) securityObject).getTransformAlgorithm();
    // A null algorithm falls back to the first listed one, which getSecurityObject will then save.
    if (transformAlgo != null)
      transformAlgorithm.setText(transformAlgo);
    else
      transformAlgorithm.select(0);
  }
}
