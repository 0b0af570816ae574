/*
 * A dialog that edits how a client reference acquires the provider's policy. createDialogArea
 * builds an HTTP GET radio with a WSDL URL field, and a WS-MetadataExchange radio with a
 * WSMetadataExchangeComposite given the binding map. It loads their state from the reference.
 * okPressed first lets the composite write its settings and then copies the radio and URL values
 * into the reference. The title image is created in the constructor and disposed in close.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;

import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * How a client acquires the provider's policy: by an HTTP GET of the WSDL (of its endpoint, or of the URL given)
 * or by WS-MetadataExchange, secured by the transport or by a policy set and binding.
 */
public class ClientSidePolicySharingConfigDialog extends TitleAreaDialog {

	/**
	 * Each help id is appended to the plugin's help context prefix when it is registered.
	 */
	private String INFOPOP_CONFIG_POPUP = "CSPSD0001"; //$NON-NLS-1$
	private String INFOPOP_HTTP_GET_RADIO = "CSPSD0002"; //$NON-NLS-1$
	private String INFOPOP_WSDL_URL_TEXT = "CSPSD0003"; //$NON-NLS-1$
	private String INFOPOP_WS_MEX_RADIO = "CSPSD0004"; //$NON-NLS-1$

	private WSPolicyClientControlReferenceObject clientWSPolicyControlReference;
	private Button wsdlHttpGetRadio;
	private Text urlText;
	private Button wsMexRadio;
	private Map<String, BindingObject> bindings;
	private WSMetadataExchangeComposite wsMexComposite;
	private Image titleImage;

	public ClientSidePolicySharingConfigDialog(Shell parentShell, WSPolicyClientControlReferenceObject clientWSPolicyControlReference,
			Map<String, BindingObject> bindings) {
		super(parentShell);
		// The dialog owns this image and disposes it in close.
		titleImage = Activator.imageDescriptorFromPlugin(Activator.PLUGIN_ID, "icons/wizban/clientPolicyAttachment_wiz.gif").createImage(); //$NON-NLS-1$
		setTitleImage(titleImage);
		this.clientWSPolicyControlReference = clientWSPolicyControlReference;
		this.bindings = bindings;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Activator.getMessage("DLG_TITLE_CLIENT_SIDE_POLICY_SHARING")); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_CONFIG_POPUP); //$NON-NLS-1$
		setTitle(Activator.getMessage("PAGE_TITLE_CLIENT_SIDE_POLICY_SHARING")); //$NON-NLS-1$
		setMessage(Activator.getMessage("PAGE_DESC_CLIENT_SIDE_POLICY_SHARING2")); //$NON-NLS-1$

		UIUtils uiUtils = Activator.getUiUtils();
		Composite composite = uiUtils.createComposite(parent, 1);
		wsdlHttpGetRadio = uiUtils.createRadioButton(composite, Activator.getMessage("LABEL_HTTP_GET_REQUEST"), null, INFOPOP_HTTP_GET_RADIO); //$NON-NLS-1$
		Composite uriComposite = uiUtils.createComposite(composite, 1);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalIndent = 20;
		uriComposite.setLayoutData(gd);
		urlText = uiUtils.createText(uriComposite, null, null, INFOPOP_WSDL_URL_TEXT, SWT.BORDER);
		// With no endpoint URI, the field shows a localized placeholder, which okPressed treats as
		// "no URL given".
		urlText.setText(clientWSPolicyControlReference.getServiceEndpointURI() != null ? clientWSPolicyControlReference.getServiceEndpointURI()
				: Activator.getMessage("TEXT_HTTP_GET_DEFAULT_WSDL_URL")); //$NON-NLS-1$
		wsMexRadio = uiUtils.createRadioButton(composite, Activator.getMessage("LABEL_WS_MEX_REQUEST"), null, INFOPOP_WS_MEX_RADIO); //$NON-NLS-1$
		// Both radios share one listener, so toggling either one refreshes which controls are
		// enabled.
		SelectionAdapter enabler = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				enableControls();
			}
		};
		wsdlHttpGetRadio.addSelectionListener(enabler);
		wsMexRadio.addSelectionListener(enabler);

		wsMexComposite = new WSMetadataExchangeComposite();
		wsMexComposite.addControls(uiUtils.createComposite(composite, 1), null);
		// Each radio is set from its own flag on the reference. If both flags are false, neither
		// radio starts selected.
		wsdlHttpGetRadio.setSelection(clientWSPolicyControlReference.isExportPolicyInWSDL());
		wsMexRadio.setSelection(clientWSPolicyControlReference.isWsMexSupported());
		wsMexComposite.setBindings(bindings);
		wsMexComposite.setWSPolicyControlReference(clientWSPolicyControlReference);
		// setSelection fires no selection event, so enablement is applied here once to match the
		// loaded state.
		enableControls();
		return parent;
	}

	/** The WSDL URL is only given for a client, not for the reference of all services. */
	private void enableControls() {
		wsMexComposite.setEnabled(wsMexRadio.getSelection());
		urlText.setEnabled(wsdlHttpGetRadio.getSelection() && !"WebService:/".equals(clientWSPolicyControlReference.getResource())); //$NON-NLS-1$
	}

	protected void okPressed() {
		// If the composite rejects its input, the dialog stays open and nothing is written to the
		// reference.
		if (!wsMexComposite.getWSPolicyControlReference(clientWSPolicyControlReference))
			return;
		clientWSPolicyControlReference.setExportPolicyInWSDL(wsdlHttpGetRadio.getSelection());
		// The URL is stored only when it differs from the placeholder; otherwise the reference
		// keeps its earlier URI.
		if (!urlText.getText().equals(Activator.getMessage("TEXT_HTTP_GET_DEFAULT_WSDL_URL"))) //$NON-NLS-1$
			clientWSPolicyControlReference.setServiceEndpointURI(urlText.getText());
		clientWSPolicyControlReference.setWsMexSupported(wsMexRadio.getSelection());
		super.okPressed();
	}

	public boolean close() {
		// The image is disposed before the shell closes, and this is the only place it is
		// released.
		titleImage.dispose();
		return super.close();
	}
}
