/*
 * Lets the user edit the outbound HTTP proxy and basic-authentication settings of an
 * HTTPTransportPolicy. createDialogArea sets the help context and title, then calls
 * createServiceRequestConfigPage. That method stacks a proxy group and an authentication group in
 * a single-column composite, fills each from the policy and connects both to the dialog's status
 * listener. okPressed copies both values back into the policy before the base dialog handles the
 * button.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.policyset.ui.dialogs.ProxyComposite;
import com.ibm.ast.ws.policyset.ui.dialogs.UserNamePasswordComposite;
import com.ibm.ast.ws.was9.policyset.ui.types.HTTPTransportPolicy;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class WsHttpTransportBindingConfigurationDialog extends
		BindingConfigurationDialog {

	private String INFOPOP_HTTP_TRANSPORT_DIALOG = "HTTP0005"; //$NON-NLS-1$	
	
	private String INFOPOP_HTTP_SERVREQ_PROXY_GROUP = "HTTP0001";//$NON-NLS-1$
	private ProxyComposite serviceRequestProxy;

	private String INFOPOP_HTTP_SERVREQ_AUTH_GROUP = "HTTP0003";//$NON-NLS-1$
	private UserNamePasswordComposite serviceRequestAuth;
	
	private HTTPTransportPolicy policyType;
	
	/**
	 * The cast fails with ClassCastException for any PolicyType that is not an
	 * HTTPTransportPolicy.
	 */
	public WsHttpTransportBindingConfigurationDialog(Shell parent, PolicyType type) {
		super(parent);
		policyType = (HTTPTransportPolicy) type;
	}

	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				dialogArea, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_HTTP_TRANSPORT_DIALOG);

		setTitle(getMessage("CONFIGURE_WSHTTPTRANSPORT_DIALOG_TITLE"));

		createServiceRequestConfigPage(dialogArea);

		return parent;
	}

	/**
	 * Builds both groups and stores the two composites in fields, because okPressed later reads
	 * values from them.
	 */
	private Control createServiceRequestConfigPage(Composite parent)
	{
		Composite serviceRequest = uiUtils.createComposite(parent,1);

		// Empty labels add vertical space above each group.
		new Label(serviceRequest, SWT.HORIZONTAL);		 
		
		Group proxy = uiUtils.createGroup(serviceRequest, getMessage("PROXY_SERVICE_REQUEST_GROUP"), 
				getMessage("TOOLTIP_HTTP_SERVREQ_PROXY_GROUP"), INFOPOP_HTTP_SERVREQ_PROXY_GROUP);	
		serviceRequestProxy = new ProxyComposite();
		serviceRequestProxy.addControls(proxy,null);    
		serviceRequestProxy.setProxy(policyType.getOutRequestProxy());

		new Label(serviceRequest, SWT.HORIZONTAL); 	
		
		// Unlike the proxy group, this call passes 2, SWT.DEFAULT and SWT.DEFAULT as extra
		// arguments to createGroup.
		Group auth = uiUtils.createGroup(serviceRequest, getMessage("AUTH_SERVICE_REQUEST_GROUP"), 
				getMessage("TOOLTIP_HTTP_SERVREQ_AUTH_GROUP"), INFOPOP_HTTP_SERVREQ_AUTH_GROUP,2,SWT.DEFAULT,SWT.DEFAULT);
		serviceRequestAuth = new UserNamePasswordComposite();
		serviceRequestAuth.addControls(auth,null);    		
		serviceRequestAuth.setBasicAuthentication(policyType.getOutRequestBasicAuth());

		// Both listeners are set only after the initial values have been loaded from the policy.
		serviceRequestProxy.setStatusListener(getStatusListener());
		serviceRequestAuth.setStatusListener(getStatusListener());

		return serviceRequest;
	}
	
	protected void okPressed() {
		// This depends on createDialogArea having built both composites, and the write happens
		// before super.okPressed() so the policy is up to date when the dialog closes.
		policyType.setOutRequestProxy(serviceRequestProxy.getProxy());
		policyType.setOutRequestBasicAuth(serviceRequestAuth.getBasicAuthentication());
		super.okPressed();
	}
}
