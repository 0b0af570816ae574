/*
 * Lets the user edit the outbound encryption binding of a WS-Security policy. It adds an order
 * combo and two checkboxes, for MTOM and for encrypted headers, below the controls built by the
 * base class. init loads the policy's outbound encryption object into the inherited securityObject
 * and fills the widgets from it, and getSecurityObject writes the widget state back and stores the
 * object on the policy. The extra controls must exist before either method runs, because both read
 * or write these widgets.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.EncryptionOutBoundSecurityBindingObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class EncryptionOutboundConfigurationComposite extends WSSecurityBindingConfigurationComposite
{
  /**
   * Static because it is an argument to the super(...) call, where Java does not allow instance
   * fields.
   */
  private static String INFOPOP_WSS_ENCOUT_GROUP = "WSS0005";

  private String INFOPOP_WSS_MTOM_CHECK = "WSS0015";
  protected Button enableMTOM;
  
  private String INFOPOP_WSS_ENC_HEAD_CHECK = "WSS0016";
  protected Button enableEncHeader;
    
  private Combo order;
  
  public EncryptionOutboundConfigurationComposite(){
    super(Activator.getMessage("CONFIGURE_OUTBOUND_MESSAGE"),  // title
          Activator.getMessage("TOOLTIP_WSS_ENCOUT_GROUP"),   // group description
          INFOPOP_WSS_ENCOUT_GROUP); 
  }
  
  protected String[] getErrorPrefix()
  {
    return new String[]{Activator.getMessage("OUTBOUND_MESSAGE_PREFIX")};
  }
  
  protected Composite createExtraControls(Composite composite)
  {
    order = uiUtils.createCombo(composite,
                                getMessage("LABEL_ORDER"),
                         null,null,
                         SWT.BORDER | SWT.READ_ONLY);
    // The read-only style means the user can only pick one of these two values.
    order.setItems(new String[]{"1","2"});

    Composite properties = uiUtils.createComposite(composite, 1, 0,0);
    GridData gridData = new GridData();
    // Makes the checkbox panel span two columns of the enclosing grid instead of taking a single
    // cell.
    gridData.horizontalSpan = 2;
    properties.setLayoutData( gridData );
    
    enableMTOM = uiUtils.createCheckbox(properties,
                                        getMessage("CHECKBOX_ENABLE_MTOM"),
                                        null,
                                        INFOPOP_WSS_MTOM_CHECK);
    
    enableEncHeader = uiUtils.createCheckbox(properties,
                                             getMessage("CHECKBOX_ENABLE_ENC_HEAD"),
                                             null,
                                             INFOPOP_WSS_ENC_HEAD_CHECK);
    // Returns the composite that was passed in, not the nested checkbox panel.
    return composite;
  }

  
  
  /**
   * Fills securityObject in a set order: first the order value, then the base class's fields
   * through super.getSecurityObject(), whose result is cast and set as the policy's outbound
   * encryption binding, and last the two checkbox flags.
   */
  protected void getSecurityObject(WSSecurityPolicy policyType)
  {
    securityObject.setOrder(order.getText());
    policyType.setEncOutbound((EncryptionOutBoundSecurityBindingObject)super.getSecurityObject());
    
    ((EncryptionOutBoundSecurityBindingObject)securityObject).getEnableMTOM().setValue(enableMTOM.getSelection());
  
    ((EncryptionOutBoundSecurityBindingObject)securityObject).getEncryptedHeader().setValue(enableEncHeader.getSelection());
  }
  
  public void init(WSSecurityPolicy policyType)
  {
	// Must come first, so that securityObject points at the policy's outbound encryption object
	// before the reads below.
	super.setSecurityObject(policyType.getEncOutbound());
    
    order.setText(securityObject.getOrder());

    keyInfoType.setText(securityObject.getToken().getKeyInfoType(false));
  
    enableMTOM.setSelection(((EncryptionOutBoundSecurityBindingObject)securityObject).getEnableMTOM().getBooleanValue());
    enableEncHeader.setSelection(((EncryptionOutBoundSecurityBindingObject)securityObject).getEncryptedHeader().getBooleanValue());
  }
}
