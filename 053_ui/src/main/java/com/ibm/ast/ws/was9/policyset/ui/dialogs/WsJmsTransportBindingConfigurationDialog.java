/*
 * Lets the user edit the basic-authentication credentials that an outbound JMS request uses in a
 * JMSTransportPolicy. createDialogArea sets the help context and title, then builds a single
 * authentication group through createServiceRequestConfigPage. That group's composite is filled
 * from the policy and reports to the dialog's status listener. okPressed writes the entered
 * credentials back into the policy. Message text comes from Activator.getMessage, not from the
 * inherited getMessage.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.policyset.ui.dialogs.UserNamePasswordComposite;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.JMSTransportPolicy;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class WsJmsTransportBindingConfigurationDialog extends
		BindingConfigurationDialog {

	private String INFOPOP_JMS_TRANSPORT_DIALOG = "JMS0005"; //$NON-NLS-1$	
	
	private String INFOPOP_JMS_REQUEST_AUTH_GROUP = "JMS0006";//$NON-NLS-1$
	private UserNamePasswordComposite requestAuth;

	private JMSTransportPolicy policyType;
	
	
	/**
	 * Casting to JMSTransportPolicy throws ClassCastException for any other PolicyType.
	 */
	public WsJmsTransportBindingConfigurationDialog(Shell parent, PolicyType type) {
		super(parent);
		policyType = (JMSTransportPolicy) type;
	}

	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				dialogArea, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_JMS_TRANSPORT_DIALOG);

		setTitle(Activator.getMessage("CONFIGURE_WSJMSTRANSPORT_DIALOG_TITLE"));

		createServiceRequestConfigPage(dialogArea);

		return parent;
	}

	private Control createServiceRequestConfigPage(Composite parent)
	{
		// Holds only the one authentication group in a single column.
		Composite serviceRequest = uiUtils.createComposite(parent,1);
		Group auth = uiUtils.createGroup(serviceRequest, Activator.getMessage("AUTH_JMS_REQUEST_GROUP"), 
				Activator.getMessage("TOOLTIP_JMS_REQUEST_AUTH_GROUP"), INFOPOP_JMS_REQUEST_AUTH_GROUP,2,SWT.DEFAULT,SWT.DEFAULT);
		requestAuth = new UserNamePasswordComposite();
		requestAuth.addControls(auth,null);    		
		// Shows the policy's current JMS credentials, and after that the status listener is
		// attached.
		requestAuth.setBasicAuthentication(policyType.getOutRequestwithJMS());	
		requestAuth.setStatusListener(getStatusListener());

		return serviceRequest;
	}

	
	protected void okPressed() {
		// Reads requestAuth, which exists only after createServiceRequestConfigPage has run, and
		// stores the value before the base dialog completes.
		policyType.setOutRequestwithJMS(requestAuth.getBasicAuthentication());
		super.okPressed();
	}
}
