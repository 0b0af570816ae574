/*
 * Edits the user name and password that a JMS transport policy uses for requests. It uses a single
 * authentication group filled from getOutRequestwithJMS and written back through
 * setOutRequestwithJMS when OK is pressed; messages come straight from Activator.
 */
package com.ibm.ast.ws.was85.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.policyset.ui.dialogs.UserNamePasswordComposite;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was85.policyset.ui.types.JMSTransportPolicy;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class WsJmsTransportBindingConfigurationDialog extends BindingConfigurationDialog
{
  private String INFOPOP_JMS_TRANSPORT_DIALOG = "JMS0005";
  
  private String INFOPOP_JMS_REQUEST_AUTH_GROUP = "JMS0006";
  
  private UserNamePasswordComposite requestAuth;
  
  private JMSTransportPolicy policyType;
  
  public WsJmsTransportBindingConfigurationDialog(Shell parent, PolicyType type)
  {
    super(parent);
    // The constructor casts at once, so a policy type other than JMSTransportPolicy fails here
    // with ClassCastException.
    this.policyType = (JMSTransportPolicy) type;
  }
    
  protected Control createDialogArea(Composite parent)
  {
    Composite dialogArea = (Composite) super.createDialogArea(parent);
    
    PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogArea, "com.ibm.ast.ws.was85.policyset.ui." + INFOPOP_JMS_TRANSPORT_DIALOG);
    
    this.setTitle(Activator.getMessage("CONFIGURE_WSJMSTRANSPORT_DIALOG_TITLE"));
    createServiceRequestConfigPage(dialogArea);
    return parent;
  }

  private Control createServiceRequestConfigPage(Composite parent)
  {
    Composite requestComposite = uiUtils.createComposite(parent, 1);
    Group auth = uiUtils.createGroup(requestComposite, Activator.getMessage("AUTH_JMS_REQUEST_GROUP"), Activator.getMessage("TOOLTIP_JMS_REQUEST_AUTH_GROUP"), INFOPOP_JMS_REQUEST_AUTH_GROUP, 2, -1, -1);
    requestAuth = new UserNamePasswordComposite();
    // The controls are created before setBasicAuthentication fills them, and the status listener
    // is attached only after that.
    requestAuth.addControls(auth, null);
    requestAuth.setBasicAuthentication(this.policyType.getOutRequestwithJMS());
    // Register the status change listeners
    requestAuth.setStatusListener(getStatusListener());
    return requestComposite;
  }

  protected void okPressed()
  {
    // The credentials reach the policy only on OK, just before the base class closes the dialog;
    // Cancel leaves the policy unchanged.
    policyType.setOutRequestwithJMS(requestAuth.getBasicAuthentication());
    super.okPressed();
  }
}
