/*
 * Edits a transport policy's SSL settings for outbound requests and inbound responses, each in its
 * own group backed by an SSLComposite. createDialogArea loads both composites from the policy and
 * connects them to the dialog's status listener. getStatus merges their two statuses, and
 * okPressed copies both settings back to the policy before the dialog closes.
 */
package com.ibm.ast.ws.was61.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.policyset.ui.dialogs.SSLComposite;
import com.ibm.ast.ws.was61.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was61.policyset.ui.types.SSLTransportPolicy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class WSsslTransportBindingConfigurationDialog extends BindingConfigurationDialog {

	private String INFOPOP_SSL_TRANSPORT_DIALOG = "SSL0007";
	
    private String INFOPOP_SSL_OUTBOUND_REQUEST_GROUP = "SSL0004";
    private SSLComposite outBoundRequest;
	private String INFOPOP_SSL_INBOUND_RESPONSE_GROUP = "SSL0006";
    private SSLComposite inBoundResponse;
	
	private SSLTransportPolicy policyType;
	
	/**
	 * The cast means any policy type other than SSLTransportPolicy fails here with a
	 * ClassCastException.
	 */
	public WSsslTransportBindingConfigurationDialog(Shell shell, PolicyType type) {
		super(shell);
		policyType = (SSLTransportPolicy)type;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite dialogComposite = (Composite)super.createDialogArea(parent);
			
        setTitle(getMessage("CONFIGURE_WSSSLTRANSPORT_DIALOG_TITLE"));
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogComposite, 
				"com.ibm.ast.ws.was61.policyset.ui."+INFOPOP_SSL_TRANSPORT_DIALOG);
	
		Group outBoundReqGroup = uiUtils.createGroup(dialogComposite,
				getMessage("SSL_OUTBOUND_SERVICE_REQUEST"), 
				getMessage("TOOLTIP_SSL_OUTBOUND_REQUEST_GROUP"), 
				INFOPOP_SSL_OUTBOUND_REQUEST_GROUP);
		outBoundRequest = new SSLComposite();
		outBoundRequest.addControls(outBoundReqGroup, null);
		outBoundRequest.setSslSetting(policyType.getOutRequestwithSSL());
		
		// An empty label acts as a spacer between the two groups.
		new Label(dialogComposite, SWT.NONE);
				
		Group inBoundResGroup = uiUtils.createGroup(dialogComposite,
				getMessage("SSL_INBOUND_SERVICE_REQUEST"), 
				getMessage("TOOLTIP_SSL_INBOUND_RESPONSE_GROUP"), 
				INFOPOP_SSL_INBOUND_RESPONSE_GROUP);
		inBoundResponse = new SSLComposite();
		inBoundResponse.addControls(inBoundResGroup, null);
		inBoundResponse.setSslSetting(policyType.getInResponsewithSSL());

		// Both composites report to the same dialog status listener, set only after each holds the
		// policy's setting.
		outBoundRequest.setStatusListener(getStatusListener());
		inBoundResponse.setStatusListener(getStatusListener());
		
		return parent;
	}
	
	@Override
	protected void okPressed() {
		policyType.setOutRequestwithSSL(outBoundRequest.getSslSetting());
		policyType.setInResponsewithSSL(inBoundResponse.getSslSetting());
		super.okPressed();
	}
	
    /**
     * Builds one multi-status from both composites, wrapping each status with its group title so a
     * problem names the group it came from. A problem in either group therefore shows in the
     * combined status.
     */
    protected IStatus getStatus() {
		return StatusUtils.multiStatus(getMessage("SERVICE_REQUEST_CONFIG"), 
				new Status[] { 
					getContextStatus(outBoundRequest.getStatus(), getMessage("SSL_OUTBOUND_SERVICE_REQUEST")),
					getContextStatus(inBoundResponse.getStatus(), getMessage("SSL_INBOUND_SERVICE_REQUEST"))
					});

    }

}
