/*
 * Edits the bus name and messaging engine name of a reliable messaging policy through two text
 * fields. createDialogArea fills the fields from the policy, and the policy is written only in
 * okPressed, which copies both texts back before the dialog closes.
 */
package com.ibm.ast.ws.was61.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.was61.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was61.policyset.ui.types.WSReliableMessagingPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class WSRMBindingConfigurationDialog extends BindingConfigurationDialog {

	private String INFOPOP_WS_RM_DIALOG = "HTTP0005";
	private String INFOPOP_WS_RM_BUSNAME_TEXT = "RMD0001";
	private Text busName;
	private String INFOPOP_WS_RM_ENGINE_TEXT = "RMD0002";
	private Text messagingEngine;

	private WSReliableMessagingPolicy policyType;
	
	/**
	 * The cast means any policy type other than WSReliableMessagingPolicy fails here with a
	 * ClassCastException.
	 */
	public WSRMBindingConfigurationDialog(Shell shell, PolicyType type) {
		super(shell);
		policyType = (WSReliableMessagingPolicy)type;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite dialogComposite = (Composite)super.createDialogArea(parent);
			
        setTitle(getMessage("CONFIGURE_WSRM_DIALOG_TITLE"));
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogComposite, 
				"com.ibm.ast.ws.was61.policyset.ui."+INFOPOP_WS_RM_DIALOG);
		
		// Two columns place each label beside its text field; width 400 and height 80 are layout
		// size hints.
		Composite config = uiUtils.createComposite(dialogComposite,2);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL);
		gd.widthHint = 400;
		gd.heightHint = 80;
		config.setLayoutData(gd);
		
		busName = uiUtils.createText(config,
				getMessage("LABEL_BUS_NAME"), 
				getMessage("TOOLTIP_WS_RM_BUSNAME_TEXT"), 
				INFOPOP_WS_RM_BUSNAME_TEXT,
				SWT.BORDER);
		messagingEngine = uiUtils.createText(config,
				getMessage("LABEL_MESSAGING_NAME"), 
				getMessage("TOOLTIP_WS_RM_ENGINE_TEXT"), 
				INFOPOP_WS_RM_ENGINE_TEXT,
				SWT.BORDER);
		
		// A null name leaves its field empty, and okPressed then stores the empty text rather than
		// null.
		if (policyType.getBusName() != null) {
			busName.setText(policyType.getBusName());
		}
		
		if (policyType.getMessagingEngineName() != null) {
			messagingEngine.setText(policyType.getMessagingEngineName());
		}	

		return parent;
	}
	
	@Override
	protected void okPressed() {
		policyType.setBusName(busName.getText());
		policyType.setMessagingEngineName(messagingEngine.getText());
		super.okPressed();
	}

}
