/*
 * Edits an HTTP transport policy's outbound request proxy and basic authentication settings.
 * createServiceRequestConfigPage stacks a proxy group and an authentication group, each with its
 * own composite loaded from the policy and reporting to the dialog's status listener. okPressed
 * copies both values back to the policy before the dialog closes.
 */
package com.ibm.ast.ws.was61.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.policyset.ui.dialogs.ProxyComposite;
import com.ibm.ast.ws.policyset.ui.dialogs.UserNamePasswordComposite;
import com.ibm.ast.ws.was61.policyset.ui.types.HTTPTransportPolicy;
import com.ibm.ast.ws.was61.policyset.ui.types.PolicyType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class WsHttpTransportBindingConfigurationDialog extends BindingConfigurationDialog {

	private String INFOPOP_HTTP_TRANSPORT_DIALOG = "HTTP0005";
	
    private String INFOPOP_HTTP_SERVREQ_PROXY_GROUP = "HTTP0001";
    private ProxyComposite serviceRequestProxy;
	
	private String INFOPOP_HTTP_SERVREQ_AUTH_GROUP = "HTTP0003";
    private UserNamePasswordComposite serviceRequestAuth;
    
	
	private HTTPTransportPolicy policyType;
	
	/**
	 * The cast means any policy type other than HTTPTransportPolicy fails here with a
	 * ClassCastException.
	 */
	public WsHttpTransportBindingConfigurationDialog(Shell shell, PolicyType type) {
		super(shell);
		policyType = (HTTPTransportPolicy)type;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite dialogComposite = (Composite)super.createDialogArea(parent);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogComposite, 
				"com.ibm.ast.ws.was61.policyset.ui."+INFOPOP_HTTP_TRANSPORT_DIALOG);
		
		setTitle(getMessage("CONFIGURE_WSHTTPTRANSPORT_DIALOG_TITLE"));
		
		createServiceRequestConfigPage(dialogComposite);
		
		return parent;
	}
	

    /**
     * Builds a single-column composite under parent holding a spacer label, the proxy group,
     * another spacer and the authentication group, and returns that composite.
     */
    private Control createServiceRequestConfigPage(Composite parent) {

		Composite serviceRequest = uiUtils.createComposite(parent, 1);
		
		new Label(serviceRequest, SWT.HORIZONTAL);
		
		Group proxy = uiUtils.createGroup(serviceRequest, getMessage("PROXY_SERVICE_REQUEST_GROUP"), 
				getMessage("TOOLTIP_HTTP_SERVREQ_PROXY_GROUP"), INFOPOP_HTTP_SERVREQ_PROXY_GROUP);
		serviceRequestProxy = new ProxyComposite();
		serviceRequestProxy.addControls(proxy,null);
		serviceRequestProxy.setProxy(policyType.getOutRequestProxy());

		new Label(serviceRequest, SWT.HORIZONTAL);

		Group auth = uiUtils.createGroup(serviceRequest, getMessage("AUTH_SERVICE_REQUEST_GROUP"), 
				getMessage("TOOLTIP_HTTP_SERVREQ_AUTH_GROUP"), INFOPOP_HTTP_SERVREQ_AUTH_GROUP, 2, -1, -1);
		serviceRequestAuth = new UserNamePasswordComposite();
		serviceRequestAuth.addControls(auth, null);
		serviceRequestAuth.setBasicAuthentication(policyType.getOutRequestBasicAuth());

		// Listeners are set only once both composites exist and hold the policy values.
		serviceRequestProxy.setStatusListener(getStatusListener());
		serviceRequestAuth.setStatusListener(getStatusListener());
		
        return serviceRequest;
    }

	@Override
	protected void okPressed() {
		// Reads the current proxy and credentials from the composites into the policy, then lets
		// the superclass close the dialog.
		policyType.setOutRequestProxy(serviceRequestProxy.getProxy());
		policyType.setOutRequestBasicAuth(serviceRequestAuth.getBasicAuthentication());
		
		super.okPressed();
	}
}
