/*
 * Edits the proxy and the basic authentication of outgoing requests for an HTTP transport policy.
 * createDialogArea hands off to createServiceRequestConfigPage, which builds one group per
 * setting, fills each from the policy and attaches the dialog's status listener. okPressed writes
 * both settings back, so the policy changes only on OK.
 */
package com.ibm.ast.ws.was85.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.policyset.ui.dialogs.ProxyComposite;
import com.ibm.ast.ws.policyset.ui.dialogs.UserNamePasswordComposite;
import com.ibm.ast.ws.was85.policyset.ui.types.HTTPTransportPolicy;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class WsHttpTransportBindingConfigurationDialog extends BindingConfigurationDialog
{
  private String INFOPOP_HTTP_TRANSPORT_DIALOG = "HTTP0005";
  
  private String INFOPOP_HTTP_SERVREQ_PROXY_GROUP = "HTTP0001";
  
  private ProxyComposite serviceRequestProxy;
  
  private String INFOPOP_HTTP_SERVREQ_AUTH_GROUP = "HTTP0003";
  
  private UserNamePasswordComposite serviceRequestAuth;
  
  private HTTPTransportPolicy policyType;
  
  public WsHttpTransportBindingConfigurationDialog(Shell parent, PolicyType type)
  {
    super(parent);
    // A policy type that is not an HTTPTransportPolicy throws ClassCastException here, when the
    // dialog is constructed.
    this.policyType = (HTTPTransportPolicy) type;
  }
    
  protected Control createDialogArea(Composite parent)
  {
    Composite dialogArea = (Composite) super.createDialogArea(parent);
        
    PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogArea, "com.ibm.ast.ws.was85.policyset.ui." + INFOPOP_HTTP_TRANSPORT_DIALOG);
    
    this.setTitle(getMessage("CONFIGURE_WSHTTPTRANSPORT_DIALOG_TITLE"));
    createServiceRequestConfigPage(dialogArea);
    return parent;
  }

  private Control createServiceRequestConfigPage(Composite parent)
  {
    Composite serviceRequest = uiUtils.createComposite(parent, 1);
    // Empty labels act as spacers above each group in the one-column composite.
    new Label(serviceRequest, SWT.HORIZONTAL);
    Group proxy = uiUtils.createGroup(serviceRequest, getMessage("PROXY_SERVICE_REQUEST_GROUP"), getMessage("TOOLTIP_HTTP_SERVREQ_PROXY_GROUP"), INFOPOP_HTTP_SERVREQ_PROXY_GROUP);
    serviceRequestProxy = new ProxyComposite();
    // addControls must run before setProxy so that there are controls to fill; the same order
    // holds for the authentication composite.
    serviceRequestProxy.addControls(proxy, null);
    serviceRequestProxy.setProxy(policyType.getOutRequestProxy());
    new Label(serviceRequest, SWT.HORIZONTAL);
    Group auth = uiUtils.createGroup(serviceRequest, getMessage("AUTH_SERVICE_REQUEST_GROUP"), getMessage("TOOLTIP_HTTP_SERVREQ_AUTH_GROUP"), INFOPOP_HTTP_SERVREQ_AUTH_GROUP, 2, -1, -1);
    serviceRequestAuth = new UserNamePasswordComposite();
    serviceRequestAuth.addControls(auth, null);
    serviceRequestAuth.setBasicAuthentication(this.policyType.getOutRequestBasicAuth());
    // Register the status change listeners
    serviceRequestProxy.setStatusListener(getStatusListener());
    serviceRequestAuth.setStatusListener(getStatusListener());
    return serviceRequest;
  }

  protected void okPressed()
  {
    // Both values are read from the composites only here, so edits made before Cancel never reach
    // the policy.
    policyType.setOutRequestProxy(serviceRequestProxy.getProxy());
    policyType.setOutRequestBasicAuth(serviceRequestAuth.getBasicAuthentication());
    super.okPressed();
  }
}
