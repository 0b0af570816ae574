/*
 * Builds two SSLComposite groups, each filled from one setting of the policy and wired to the
 * dialog's status listener. getStatus merges the statuses of both composites into one
 * multi-status, and okPressed copies each composite's setting back.
 */
package com.ibm.ast.ws.was85.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.policyset.ui.dialogs.SSLComposite;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was85.policyset.ui.types.SSLTransportPolicy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Edits the SSL settings of the outbound requests and of the inbound responses of an SSL transport policy; the
 * policy changes only when OK is pressed.
 */
public class WSsslTransportBindingConfigurationDialog extends BindingConfigurationDialog {
	/**
	 * Help id suffixes: one for the whole dialog, appended to the plugin prefix, and one passed to
	 * createGroup for each group.
	 */
	private String INFOPOP_SSL_TRANSPORT_DIALOG = "SSL0007"; //$NON-NLS-1$
	private String INFOPOP_SSL_OUTBOUND_REQUEST_GROUP = "SSL0004"; //$NON-NLS-1$
	private String INFOPOP_SSL_INBOUND_RESPONSE_GROUP = "SSL0006"; //$NON-NLS-1$
	private SSLComposite outBoundRequest;
	private SSLComposite inBoundResponse;
	private SSLTransportPolicy policyType;

	public WSsslTransportBindingConfigurationDialog(Shell parent, PolicyType type) {
		super(parent);
		// The constructor casts at once, so a policy type that is not an SSLTransportPolicy fails
		// here with ClassCastException.
		policyType = (SSLTransportPolicy) type;
	}

	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		setTitle(getMessage("CONFIGURE_WSSSLTRANSPORT_DIALOG_TITLE")); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogArea, "com.ibm.ast.ws.was85.policyset.ui." + INFOPOP_SSL_TRANSPORT_DIALOG); //$NON-NLS-1$
		Group outBoundReqGroup = uiUtils.createGroup(dialogArea, getMessage("SSL_OUTBOUND_SERVICE_REQUEST"), //$NON-NLS-1$
				getMessage("TOOLTIP_SSL_OUTBOUND_REQUEST_GROUP"), INFOPOP_SSL_OUTBOUND_REQUEST_GROUP); //$NON-NLS-1$
		outBoundRequest = new SSLComposite();
		// The controls must exist before setSslSetting can fill them, so addControls comes first;
		// this holds for both composites.
		outBoundRequest.addControls(outBoundReqGroup, null);
		outBoundRequest.setSslSetting(policyType.getOutRequestwithSSL());
		// An empty label serves as a spacer between the outbound and inbound groups.
		new Label(dialogArea, SWT.NONE);
		Group inBoundResGroup = uiUtils.createGroup(dialogArea, getMessage("SSL_INBOUND_SERVICE_REQUEST"), //$NON-NLS-1$
				getMessage("TOOLTIP_SSL_INBOUND_RESPONSE_GROUP"), INFOPOP_SSL_INBOUND_RESPONSE_GROUP); //$NON-NLS-1$
		inBoundResponse = new SSLComposite();
		inBoundResponse.addControls(inBoundResGroup, null);
		inBoundResponse.setSslSetting(policyType.getInResponsewithSSL());
		// The listeners are attached only after both settings are loaded, so filling in the
		// initial values cannot call them.
		outBoundRequest.setStatusListener(getStatusListener());
		inBoundResponse.setStatusListener(getStatusListener());
		return parent;
	}

	protected void okPressed() {
		policyType.setOutRequestwithSSL(outBoundRequest.getSslSetting());
		policyType.setInResponsewithSSL(inBoundResponse.getSslSetting());
		super.okPressed();
	}

	protected IStatus getStatus() {
		// getContextStatus tags each composite's status with its group label, so a problem can be
		// traced to the outbound or the inbound group; multiStatus then gathers both under the
		// service request heading.
		return StatusUtils.multiStatus(getMessage("SERVICE_REQUEST_CONFIG"), new Status[] { //$NON-NLS-1$
				getContextStatus(outBoundRequest.getStatus(), getMessage("SSL_OUTBOUND_SERVICE_REQUEST")), //$NON-NLS-1$
				getContextStatus(inBoundResponse.getStatus(), getMessage("SSL_INBOUND_SERVICE_REQUEST")) }); //$NON-NLS-1$
	}
}
