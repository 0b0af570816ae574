/*
 * A composite for the outbound encryption binding. createExtraControls adds an order combo with
 * items 1 and 2, plus a panel holding the MTOM and encrypted-header checkboxes. init loads the
 * order, key info type and both checkbox states from the policy's outbound encryption object.
 * getSecurityObject writes them back and stores the object on the policy. The widgets made in
 * createExtraControls must exist before init or getSecurityObject runs.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.EncryptionOutBoundSecurityBindingObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Composite for the outbound encryption binding, adding an order combo and the MTOM and encrypted header
 * checkboxes to the shared binding controls.
 */
public class EncryptionOutboundConfigurationComposite extends WSSecurityBindingConfigurationComposite
{
  private static String INFOPOP_WSS_ENCOUT_GROUP = "WSS0005";
  private String INFOPOP_WSS_MTOM_CHECK = "WSS0015";
  private String INFOPOP_WSS_ENC_HEAD_CHECK = "WSS0016";

  protected Button enableMTOM;
  protected Button enableEncHeader;
  private Combo order;

  public EncryptionOutboundConfigurationComposite()
  {
    super(Activator.getMessage("CONFIGURE_OUTBOUND_MESSAGE"), Activator.getMessage("TOOLTIP_WSS_ENCOUT_GROUP"), INFOPOP_WSS_ENCOUT_GROUP);
  }

  protected String[] getErrorPrefix()
  {
    return new String[] { Activator.getMessage("OUTBOUND_MESSAGE_PREFIX") };
  }

  protected Composite createExtraControls(Composite parent)
  {
    // The combo is read-only, so the user can choose only from the listed values.
    order = uiUtils.createCombo(parent, getMessage("LABEL_ORDER"), null, null, SWT.READ_ONLY | SWT.BORDER);
    order.setItems(new String[] { "1", "2" });

    Composite properties = uiUtils.createComposite(parent, 1, 0, 0);
    GridData gridData = new GridData();
    // The checkbox panel takes two cells of the parent's grid instead of one.
    gridData.horizontalSpan = 2;
    properties.setLayoutData(gridData);
    enableMTOM = uiUtils.createCheckbox(properties, getMessage("CHECKBOX_ENABLE_MTOM"), null, INFOPOP_WSS_MTOM_CHECK);
    enableEncHeader = uiUtils.createCheckbox(properties, getMessage("CHECKBOX_ENABLE_ENC_HEAD"), null, INFOPOP_WSS_ENC_HEAD_CHECK);
    return parent;
  }

  protected void getSecurityObject(WSSecurityPolicy policyType)
  {
    // The order is written before the object is stored on the policy; the two checkbox flags are
    // written after.
    securityObject.setOrder(order.getText());
    policyType.setEncOutbound((EncryptionOutBoundSecurityBindingObject) super.getSecurityObject());
    ((EncryptionOutBoundSecurityBindingObject) securityObject).getEnableMTOM().setValue(enableMTOM.getSelection());
    ((EncryptionOutBoundSecurityBindingObject) securityObject).getEncryptedHeader().setValue(enableEncHeader.getSelection());
  }

  public void init(WSSecurityPolicy policyType)
  {
    super.setSecurityObject(policyType.getEncOutbound());
    order.setText(securityObject.getOrder());
    // The key info type is looked up the same way as in the inbound encryption composite.
    keyInfoType.setText(securityObject.getToken().getKeyInfoType(false));
    // These casts rely on the outbound object being an EncryptionOutBoundSecurityBindingObject.
    enableMTOM.setSelection(((EncryptionOutBoundSecurityBindingObject) securityObject).getEnableMTOM().getBooleanValue());
    enableEncHeader.setSelection(((EncryptionOutBoundSecurityBindingObject) securityObject).getEncryptedHeader().getBooleanValue());
  }
}
