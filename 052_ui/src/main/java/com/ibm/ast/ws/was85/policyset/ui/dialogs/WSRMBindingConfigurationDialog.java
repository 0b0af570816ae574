/*
 * Shows text fields for the bus name and the messaging engine name of a reliable messaging policy.
 * createDialogArea fills them from the policy, and okPressed writes both back before the base
 * class closes the dialog, so Cancel leaves the policy as it was.
 */
package com.ibm.ast.ws.was85.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was85.policyset.ui.types.WSReliableMessagingPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class WSRMBindingConfigurationDialog extends BindingConfigurationDialog {

	/**
	 * Help id suffix; createDialogArea appends it to the plugin prefix to register context help
	 * for the dialog area.
	 */
	private String INFOPOP_WS_RM_DIALOG =  "HTTP0005";

	// RMD0001 Label=Bus Name
	private String INFOPOP_WS_RM_BUSNAME_TEXT = "RMD0001";
	
	private Text busName;
	
	// RMD0002 Label=Messaging engine name
	private String INFOPOP_WS_RM_ENGINE_TEXT = "RMD0002";

	private Text messagingEngine;
	private WSReliableMessagingPolicy policyType;

	/**
	 * The constructor casts at once, so passing a policy type that is not a
	 * WSReliableMessagingPolicy throws ClassCastException here.
	 */
	public WSRMBindingConfigurationDialog(Shell parentShell, PolicyType pType) {
		super(parentShell);
		policyType = (WSReliableMessagingPolicy) pType;
	}

	protected Control createDialogArea(Composite parent) {
		Composite s = (Composite) super.createDialogArea(parent);
		// create the composite area where additional control will appear

		// create dialog title
		setTitle(getMessage("CONFIGURE_WSRM_DIALOG_TITLE"));

		PlatformUI.getWorkbench().getHelpSystem().setHelp(s,
				"com.ibm.ast.ws.was85.policyset.ui." + INFOPOP_WS_RM_DIALOG);

		Composite config = uiUtils.createComposite(s, 2);

		// The 400 by 80 hints size the two-column grid so that both labelled fields fit.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL);
		gd.widthHint = 400;
		gd.heightHint = 80;
		config.setLayoutData(gd);

		// RMD0001 - Bus Name
		busName = uiUtils.createText(config, getMessage("LABEL_BUS_NAME"),
				getMessage("TOOLTIP_WS_RM_BUSNAME_TEXT"),
				INFOPOP_WS_RM_BUSNAME_TEXT, SWT.BORDER);
		
		// RMD0002 - Messaging Engine
		messagingEngine = uiUtils.createText(config, getMessage("LABEL_MESSAGING_NAME"),
				getMessage("TOOLTIP_WS_RM_ENGINE_TEXT"),
				INFOPOP_WS_RM_ENGINE_TEXT, SWT.BORDER);
		




		// A null value leaves the field empty instead of passing null to setText, which SWT
		// rejects.
		if (policyType.getBusName() != null)
			busName.setText(policyType.getBusName());
		if(policyType.getMessagingEngineName() != null)
			messagingEngine.setText(policyType.getMessagingEngineName());
		return parent;
	}


	protected void okPressed() {
		// An empty field is stored as an empty string, not as null.
		policyType.setBusName(busName.getText());
		policyType.setMessagingEngineName(messagingEngine.getText());
		super.okPressed();
	}


}
