/*
 * A dialog that edits how a service reference shares its policy. It has a WSDL checkbox, a
 * WS-MetadataExchange checkbox, and a WSMetadataExchangeComposite given the binding map, which is
 * enabled only while the exchange checkbox is checked. createDialogArea loads all three from the
 * reference, and okPressed writes them back. close disposes the title image created in the
 * constructor.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;

import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * How a service shares its policy: in its WSDL (HTTP GET) and by WS-MetadataExchange, the exchange secured by
 * the transport or by a policy set and binding.
 */
public class ServerSidePolicySharingConfigDialog extends TitleAreaDialog {

	/**
	 * Each help id is appended to the plugin's help context prefix when it is registered.
	 */
	private String INFOPOP_CONFIG_POPUP = "SSPolicyConfig0001"; //$NON-NLS-1$
	private String INFOPOP_WSDL_CHECKBOX = "SSPolicyConfig0002"; //$NON-NLS-1$
	private String INFOPOP_WSMEX_CHECKBOX = "SSPolicyConfig0003"; //$NON-NLS-1$

	private Button wsdlExport;
	private Button mexExport;
	private WSMetadataExchangeComposite wsMexComposite;
	private Map<String, BindingObject> bindings;
	private WSPolicyControlReferenceObject refObject;
	private Image titleImage;

	public ServerSidePolicySharingConfigDialog(Shell shell, WSPolicyControlReferenceObject refObject, Map<String, BindingObject> bindings) {
		super(shell);
		// The dialog owns this image and disposes it in close.
		titleImage = Activator.imageDescriptorFromPlugin(Activator.PLUGIN_ID, "icons/wizban/serverPolicyAttachment_wiz.gif").createImage(); //$NON-NLS-1$
		setTitleImage(titleImage);
		this.refObject = refObject;
		this.bindings = bindings;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Activator.getMessage("PAGE_TITLE_SERVICE_SIDE_POLICY_SHARING_POPUP")); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_CONFIG_POPUP); //$NON-NLS-1$
		UIUtils uiUtils = Activator.getUiUtils();
		Composite composite = uiUtils.createComposite(parent, 1);
		wsdlExport = uiUtils.createCheckbox(composite, Activator.getMessage("CHECKBOX_SHARE_POLICY_IN_WSDL"), //$NON-NLS-1$
				Activator.getMessage("TOOLTIP_SHARE_POLICY_IN_WSDL"), INFOPOP_WSDL_CHECKBOX); //$NON-NLS-1$
		mexExport = uiUtils.createCheckbox(composite, Activator.getMessage("CHECKBOX_SHARE_POLICY_USING_WSMEX"), //$NON-NLS-1$
				Activator.getMessage("TOOLTIP_SHARE_POLICY_USING_WSMEX"), INFOPOP_WSMEX_CHECKBOX); //$NON-NLS-1$
		// The listener reads wsMexComposite when it fires; the field is assigned below, before any
		// click can reach it.
		mexExport.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				wsMexComposite.setEnabled(mexExport.getSelection());
			}
		});

		wsMexComposite = new WSMetadataExchangeComposite();
		wsMexComposite.addControls(uiUtils.createComposite(composite, 1), null);
		// Each checkbox is loaded from its own flag on the reference.
		wsdlExport.setSelection(refObject.isExportPolicyInWSDL());
		mexExport.setSelection(refObject.isWsMexSupported());
		wsMexComposite.setBindings(bindings);
		wsMexComposite.setWSPolicyControlReference(refObject);
		// setSelection fires no event, so the composite's starting enablement is set here to match
		// the loaded checkbox.
		wsMexComposite.setEnabled(mexExport.getSelection());

		setTitle(Activator.getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SHARING_POPUP")); //$NON-NLS-1$
		setMessage(Activator.getMessage("PAGE_ACTION_SERVICE_SIDE_POLICY_SHARING_POPUP")); //$NON-NLS-1$
		return parent;
	}

	/** The dialog stays open while the exchange settings are not complete. */
	protected void okPressed() {
		// The composite writes its exchange settings into the reference before the two checkbox
		// flags are stored.
		if (!wsMexComposite.getWSPolicyControlReference(refObject))
			return;
		refObject.setExportPolicyInWSDL(wsdlExport.getSelection());
		refObject.setWsMexSupported(mexExport.getSelection());
		super.okPressed();
	}

	public boolean close() {
		// The image is disposed before the shell closes, and this is the only place it is
		// released.
		titleImage.dispose();
		return super.close();
	}
}
