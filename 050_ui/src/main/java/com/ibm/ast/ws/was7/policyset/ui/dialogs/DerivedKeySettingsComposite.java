/*
 * Builds and reads the derived key settings controls: a checkbox that requires derived keys,
 * explicit or implicit key radio buttons, and text fields for the service label, client label, key
 * length and nonce length. addControls must run first, because the other methods use the widgets
 * it creates. setKeyInfoObject copies a DerivedKeyInfoObject into the widgets. getKeyInfoObject
 * builds a new one from the current widget state. enableFields keeps every field's enabled state
 * matched to the checkbox.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.DerivedKeyInfoObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

public class DerivedKeySettingsComposite extends SimpleWidgetDataContributor
{
  private String INFOPOP_DKS_REQUIRE_DERIVED_KEYS_CHECK = "DKS0001";
  
  protected Button requireDerivedKeyCheck;
  
  private String INFOPOP_DKS_USE_EXPLICIT_KEYS_RADIO = "DKS0002";
  
  protected Button useExplicitKeysRadio;
  
  private String INFOPOP_DKS_USE_EMPLICIT_KEYS_RADIO = "DKS0003";
  
  protected Button useImplicitKeysRadio;
  
  private String INFOPOP_DKS_SERVICE_LABEL_TEXT = "DKS0004";
  
  protected Text serviceLabel;
  
  private String INFOPOP_DKS_CLIENT_LABEL_TEXT = "DKS0005";
  
  protected Text clientLabel;
  
  private String INFOPOP_DKS_KEY_LENGTH_TEXT = "DKS0006";
  
  protected Text keyLength;
  
  private String INFOPOP_DKS_NONCE_LENGTH_TEXT = "DKS0007";
  
  protected Text nonceLength;
  
  /**
   * Creates the widgets under a one-column composite and returns this object as the
   * WidgetDataEvents for the caller.
   */
  public WidgetDataEvents addControls(Composite parent, Listener statusListener)
  {
    UIUtils uiUtils = Activator.getUiUtils();
    
    Composite mainComp = uiUtils.createComposite(parent, 1);
    
    this.requireDerivedKeyCheck = uiUtils.createCheckbox(mainComp, 
      Activator
      .getMessage("CHECKBOX_REQUIRE_DERIVEDKEY"), 
      null, 
      this.INFOPOP_DKS_REQUIRE_DERIVED_KEYS_CHECK);
    
    // Ticking or unticking the checkbox re-evaluates which fields can be edited.
    this.requireDerivedKeyCheck.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        DerivedKeySettingsComposite.this.enableFields();
      }
    });
    // The radios and text fields share a nested composite under the checkbox.
    Composite keyInfoGroup = uiUtils.createComposite(mainComp, 1, -1, 20);
    this.useExplicitKeysRadio = uiUtils.createRadioButton(keyInfoGroup, 
      Activator.getMessage("RADIO_BUTTON_EXPLICIT_KEYS"), 
      null, 
      this.INFOPOP_DKS_USE_EXPLICIT_KEYS_RADIO);
    
    this.useImplicitKeysRadio = uiUtils.createRadioButton(keyInfoGroup, 
      Activator.getMessage("RADIO_BOTTON_IMPLICIT_KEYS"), 
      null, 
      this.INFOPOP_DKS_USE_EMPLICIT_KEYS_RADIO);
    
    // Two columns so each text field sits beside its label.
    Composite labelComp = uiUtils.createComposite(keyInfoGroup, 2);
    
    this.serviceLabel = uiUtils.createText(labelComp, 
      Activator.getMessage("TEXT_SERVICE_LABEL"), 
      null, 
      this.INFOPOP_DKS_SERVICE_LABEL_TEXT, 2048);
    
    this.clientLabel = uiUtils.createText(labelComp, Activator
      .getMessage("TEXT_CLIENT_LABEL"), null, 
      this.INFOPOP_DKS_CLIENT_LABEL_TEXT, 
      2048);
    
    this.keyLength = uiUtils.createText(labelComp, Activator
      .getMessage("TEXT_KEY_LENGTH"), null, 
      this.INFOPOP_DKS_KEY_LENGTH_TEXT, 2048);
    
    this.nonceLength = uiUtils.createText(labelComp, Activator
      .getMessage("TEXT_NONCE_LENGTH"), null, 
      this.INFOPOP_DKS_NONCE_LENGTH_TEXT, 
      2048);
    
    return this;
  }
  
  /**
   * Always returns a fresh object. The key type, labels and lengths are copied only when derived
   * keys are required; otherwise they keep the object's own defaults. Lengths are copied as raw
   * text, with no numeric check here.
   */
  public DerivedKeyInfoObject getKeyInfoObject()
  {
    DerivedKeyInfoObject object = new DerivedKeyInfoObject();
    object.setRequireDerivedKeys(this.requireDerivedKeyCheck.getSelection());
    if (object.isRequireDerivedKeys())
    {
      object.setUseExplicitKeys(this.useExplicitKeysRadio.getSelection());
      object.setServiceLabel(this.serviceLabel.getText());
      object.setClientLabel(this.clientLabel.getText());
      object.setKeyLength(this.keyLength.getText());
      object.setNonceLength(this.nonceLength.getText());
    }
    return object;
  }
  
  public void setKeyInfoObject(DerivedKeyInfoObject keyInfoObject)
  {
    // A null object is treated the same as one that does not require derived keys.
    if ((keyInfoObject != null) && (keyInfoObject.isRequireDerivedKeys()))
    {
      this.requireDerivedKeyCheck.setSelection(true);
      this.useExplicitKeysRadio.setSelection(keyInfoObject.isUseExplicitKeys());
      // The two radios are set to opposite values so exactly one key style is chosen.
      this.useImplicitKeysRadio.setSelection(!keyInfoObject.isUseExplicitKeys());
      
      this.serviceLabel.setText(keyInfoObject.getServiceLabel());
      this.clientLabel.setText(keyInfoObject.getClientLabel());
      this.keyLength.setText(keyInfoObject.getKeyLength());
      this.nonceLength.setText(keyInfoObject.getNonceLength());
    }
    else
    {
      // Defaults to unchecked with explicit keys preselected, then enableFields disables all
      // dependent fields because the checkbox is off.
      this.requireDerivedKeyCheck.setSelection(false);
      this.useExplicitKeysRadio.setSelection(true);
      enableFields();
    }
  }
  
  /**
   * Every dependent control follows the checkbox selection, so unchecking it greys out both radios
   * and all four text fields.
   */
  private void enableFields()
  {
    boolean enabled = this.requireDerivedKeyCheck.getSelection();
    this.useExplicitKeysRadio.setEnabled(enabled);
    this.useImplicitKeysRadio.setEnabled(enabled);
    this.serviceLabel.setEnabled(enabled);
    this.clientLabel.setEnabled(enabled);
    this.keyLength.setEnabled(enabled);
    this.nonceLength.setEnabled(enabled);
  }
}
