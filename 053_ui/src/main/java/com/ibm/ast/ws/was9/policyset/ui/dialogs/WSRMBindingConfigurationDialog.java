/*
 * Dialog that edits the bus name and messaging engine name of a reliable messaging policy. The
 * constructor casts the given policy type, so it must be a WSReliableMessagingPolicy.
 * createDialogArea shows the policy's current values in two text fields. okPressed writes the
 * field text back onto that same policy object before the inherited OK handling runs.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was9.policyset.ui.types.WSReliableMessagingPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class WSRMBindingConfigurationDialog extends BindingConfigurationDialog 
{
  private String INFOPOP_WS_RM_DIALOG = "HTTP0005";
  
  private String INFOPOP_WS_RM_BUSNAME_TEXT = "RMD0001";
  private Text busName;
  
  private String INFOPOP_WS_RM_ENGINE_TEXT = "RMD0002";
  private Text messagingEngine;
  
  private WSReliableMessagingPolicy policyType;
  
  public WSRMBindingConfigurationDialog(Shell parent, PolicyType type)
  {
    super(parent);
    // The cast fails with ClassCastException if another policy type is passed.
    policyType = (WSReliableMessagingPolicy) type;
  }
  
  protected Control createDialogArea(Composite parent) 
  {
  	Composite parent_ = (Composite)super.createDialogArea(parent);
    
    setTitle(getMessage("CONFIGURE_WSRM_DIALOG_TITLE"));
    // The help context id is the plugin prefix followed by the dialog's help identifier.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent_, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_WS_RM_DIALOG);
    
    Composite config = uiUtils.createComposite(parent_, 2);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL);
    // The 400 by 80 size hint sets the initial size of the two-column field area.
    gd.widthHint = 400;
    gd.heightHint = 80;
    config.setLayoutData(gd);    
    
    busName = uiUtils.createText(config, getMessage("LABEL_BUS_NAME"), getMessage("TOOLTIP_WS_RM_BUSNAME_TEXT"), INFOPOP_WS_RM_BUSNAME_TEXT, SWT.BORDER);    
    messagingEngine = uiUtils.createText(config, getMessage("LABEL_MESSAGING_NAME"), getMessage("TOOLTIP_WS_RM_ENGINE_TEXT"), INFOPOP_WS_RM_ENGINE_TEXT, SWT.BORDER); 
    
    // Null values leave the fields empty instead of passing null to setText.
    if(policyType.getBusName() != null)
    	busName.setText(policyType.getBusName());
    if(policyType.getMessagingEngineName() != null)
    	messagingEngine.setText(policyType.getMessagingEngineName());
    
    return parent;
  }
  
  protected void okPressed()
  {
	// Values are copied before super.okPressed so the policy is updated before the dialog's OK
	// handling runs; empty fields are stored as empty strings, not null.
	policyType.setBusName(busName.getText());
	policyType.setMessagingEngineName(messagingEngine.getText());
	  
	super.okPressed();
  }  
}
