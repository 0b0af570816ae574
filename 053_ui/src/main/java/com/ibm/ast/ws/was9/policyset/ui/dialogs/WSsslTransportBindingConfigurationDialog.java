/*
 * Lets the user edit the SSL settings of an SSLTransportPolicy, one for outbound service requests
 * and one for inbound responses. createDialogArea builds a group for each, fills an SSLComposite
 * from the policy and connects both to the dialog's status listener. getStatus merges the two
 * composite statuses, and okPressed writes both settings back into the policy before the base
 * dialog finishes. Both methods read the composites that createDialogArea creates, so they depend
 * on it having run first.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.policyset.ui.dialogs.SSLComposite;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was9.policyset.ui.types.SSLTransportPolicy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class WSsslTransportBindingConfigurationDialog extends
		BindingConfigurationDialog {

	/**
	 * Each INFOPOP value is a suffix that is appended to the "com.ibm.ast.ws.was9.policyset.ui."
	 * prefix to form a help context id.
	 */
	private String INFOPOP_SSL_TRANSPORT_DIALOG = "SSL0007"; //$NON-NLS-1$
	private String INFOPOP_SSL_OUTBOUND_REQUEST_GROUP = "SSL0004";//$NON-NLS-1$
	private SSLComposite outBoundRequest;
	private String INFOPOP_SSL_INBOUND_RESPONSE_GROUP = "SSL0006";//$NON-NLS-1$
	private SSLComposite inBoundResponse;
	
	/**
	 * okPressed writes the edited settings into this same object, so the caller sees the result
	 * through the PolicyType it passed in.
	 */
	private SSLTransportPolicy policyType;
	
	public WSsslTransportBindingConfigurationDialog(Shell parent, PolicyType type) {
		super(parent);
		// The cast throws ClassCastException unless the caller passes an SSLTransportPolicy.
		policyType = (SSLTransportPolicy) type;
	}

	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		setTitle(getMessage("CONFIGURE_WSSSLTRANSPORT_DIALOG_TITLE"));

		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				dialogArea, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_SSL_TRANSPORT_DIALOG);

		Group outBoundReqGroup = uiUtils.createGroup(dialogArea, getMessage("SSL_OUTBOUND_SERVICE_REQUEST"), 
				getMessage("TOOLTIP_SSL_OUTBOUND_REQUEST_GROUP"), INFOPOP_SSL_OUTBOUND_REQUEST_GROUP);	
		outBoundRequest = new SSLComposite();
		outBoundRequest.addControls(outBoundReqGroup,null);    
		outBoundRequest.setSslSetting(policyType.getOutRequestwithSSL());
		
		// An empty label acts as a spacer between the outbound and inbound groups.
		new Label(dialogArea,SWT.NONE); 	
		

		Group  inBoundResGroup = uiUtils.createGroup(dialogArea, getMessage("SSL_INBOUND_SERVICE_REQUEST"), 
				getMessage("TOOLTIP_SSL_INBOUND_RESPONSE_GROUP"), INFOPOP_SSL_INBOUND_RESPONSE_GROUP);	
		inBoundResponse = new SSLComposite();
		inBoundResponse.addControls(inBoundResGroup,null);    
		inBoundResponse.setSslSetting(policyType.getInResponsewithSSL());
		
		// The listeners are attached only after both composites have been filled from the policy.
		outBoundRequest.setStatusListener(getStatusListener());
		inBoundResponse.setStatusListener(getStatusListener());

		return parent;
	}

	protected void okPressed() {
		// Both settings are copied before super.okPressed(), so the policy is already updated when
		// the base dialog closes.
		policyType.setOutRequestwithSSL(outBoundRequest.getSslSetting());
		policyType.setInResponsewithSSL(inBoundResponse.getSslSetting());
		super.okPressed();
	}
	
	protected IStatus getStatus()
	{
		// Each composite status is wrapped with the title of its group, outbound first and then
		// inbound, so a merged message names the section it came from.
		return StatusUtils.multiStatus(getMessage("SERVICE_REQUEST_CONFIG"), new Status[]{
				getContextStatus( outBoundRequest.getStatus(), getMessage("SSL_OUTBOUND_SERVICE_REQUEST")),				
				getContextStatus( inBoundResponse.getStatus(), getMessage("SSL_INBOUND_SERVICE_REQUEST"))				
	     });
	}
}
