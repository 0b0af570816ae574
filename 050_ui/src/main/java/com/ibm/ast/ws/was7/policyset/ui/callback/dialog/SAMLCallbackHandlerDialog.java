/*
 * Edits the SAML properties of a callback handler in a dialog built on the shared callback handler
 * dialog. createDialogArea sets the help context and title, then builds the fields and fills them
 * from the stored properties through getProperty. The confirmation methods on offer depend on the
 * token type given to the constructor. Edits to the key type re-run getStatus, which rejects a
 * blank key type, and okPressed writes every field back through updateProperty before the base
 * class handles OK.
 */
package com.ibm.ast.ws.was7.policyset.ui.callback.dialog;

import com.ibm.ast.ws.policyset.ui.callback.dialog.AbstractCallbackHandlerDialog;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.tokens.SAMLProtectionToken;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class SAMLCallbackHandlerDialog extends AbstractCallbackHandlerDialog{
	
	
	/**
	 * Suffix of the help context id; appended to the plugin prefix it gives
	 * "com.ibm.ast.ws.was7.policyset.ui.SAML0001".
	 */
	private String INFOPOP_SAML_CALBACK_HANDLER_PROERTIES = "SAML0001";
	
	private Combo confirmationMethod;
	
	private Text keyType;

	private Text stsURI;
	
	private Combo trustClientPolicy;
	
	private Combo trustClientBinding;
	
	private Text version;

	/**
	 * Compared against SAMLProtectionToken.AUTHENTICATION and PROTECTION in
	 * fillConfirmationMethod; the one-argument constructor leaves it at 0.
	 */
	private short tokenType;

	public SAMLCallbackHandlerDialog(Shell parentShell) {
		super(parentShell);
		
	}

	public SAMLCallbackHandlerDialog(Shell parentShell, short type) {
		super(parentShell);
		this.tokenType = type;
		
	}


	protected Control createDialogArea(Composite parent) {
		Composite topComposite = (Composite) super.createDialogArea(parent);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(topComposite, "com.ibm.ast.ws.was7.policyset.ui."
				+ INFOPOP_SAML_CALBACK_HANDLER_PROERTIES);
		
		setTitle(Activator.getMessage("SAML_TRUST_CLIENT_PROPERTIES_TITLE"));
		
		createSAMLPage(topComposite);
		return parent;
	}
	
	private void createSAMLPage(Composite parent) {
		
		new Label(parent, SWT.NULL);
		
		// The fields go into a new two-column child composite, so from here on parent is that
		// composite, not the dialog area.
		parent = uiUtils.createComposite(parent, 2);
		confirmationMethod = uiUtils.createCombo(parent,Activator.getMessage("SAML_CONFIRMATION_METHOD"), null, null,
				SWT.BORDER | SWT.READ_ONLY);
		
		keyType = uiUtils.createText(parent, Activator.getMessage("SAML_KEY_TYPE"), null, null,
				SWT.BORDER);
		
		stsURI = uiUtils.createText(parent, Activator.getMessage("SAML_STS_URI"), null, null,
				SWT.BORDER);
		trustClientPolicy = uiUtils.createCombo(parent,Activator.getMessage("SAML_TRUST_CLIENT_POLICY"), null, null,
				SWT.BORDER | SWT.READ_ONLY);
		trustClientBinding = uiUtils.createCombo(parent,Activator.getMessage("SAML_TRUST_CLIENT_BINDING"), null, null,
				SWT.BORDER);
		version = uiUtils.createText(parent, Activator.getMessage("SAML_VERSION"), null, null,
				SWT.BORDER);
		
		// populate the combo box trustClientPolicy
		List<IServicePolicy> policySets = PolicySetUtils.getPolicySets("com.ibm.ast.ws.service.policy.ui.policyset.category70");
		// An empty first entry lets the user leave the trust client policy unset; a stored value
		// that matches no entry cannot be shown, because SWT only accepts listed items as the text
		// of a read-only combo.
		trustClientPolicy.add("");
		for (IServicePolicy ps : policySets)
			trustClientPolicy.add(ps.getDescriptor().getLongName());
		
		// populate the combo box trustClientBinding
		List<IServicePolicy> bindings = NamedBindingstUtils.getClientNamedBindings("com.ibm.ast.ws.service.policy.ui.policyset.category70");
		// Same blank first entry for the binding combo, which is editable, so a stored binding
		// name not in the list is still shown.
		trustClientBinding.add("");
		for (IServicePolicy policy : bindings)
			trustClientBinding.add(policy.getDescriptor().getLongName());
		
		// Must run after the combo exists; it also selects the stored confirmation method.
		fillConfirmationMethod(); 
		keyType.setText(getProperty(SAMLProtectionToken.KEY_TYPE));
		stsURI.setText(getProperty(SAMLProtectionToken.STS_URI));
		
		trustClientPolicy.setText(getProperty(SAMLProtectionToken.TRUST_CLIENT_POLICY));
		trustClientBinding.setText(getProperty(SAMLProtectionToken.TRUST_CLIENT_BINDING));
		
		version.setText(getProperty(SAMLProtectionToken.SOAP_VERSION));
		
		// Only the key type triggers revalidation, since it is the one field getStatus checks.
		keyType.addListener(SWT.Modify, getStatusListener());
		
	}

	
	/**
	 * Whitespace-only input counts as missing, e.g. "  " trims to length 0 and yields the error
	 * status.
	 */
	public IStatus getStatus() {
		if (keyType.getText().trim().length() == 0) {
			return StatusUtils.errorStatus(Activator.getMessage("ERROR_KEY_TYPE_MISSING"));
		}
		return Status.OK_STATUS;
	}

	protected void okPressed() {

		// The confirmation method comes from a read-only combo and is stored as shown; the text
		// fields and the other combos are trimmed.
		updateProperty(SAMLProtectionToken.CONFIRMATION_METHOD, confirmationMethod.getText());
		updateProperty(SAMLProtectionToken.KEY_TYPE, keyType.getText().trim());
		updateProperty(SAMLProtectionToken.STS_URI, stsURI.getText().trim());
		updateProperty(SAMLProtectionToken.TRUST_CLIENT_POLICY, trustClientPolicy.getText().trim());
		updateProperty(SAMLProtectionToken.TRUST_CLIENT_BINDING, trustClientBinding.getText().trim());
		updateProperty(SAMLProtectionToken.SOAP_VERSION, version.getText().trim());

		super.okPressed();
	}

	protected String getDialogDescription() {
		return Activator.getMessage("SAML_TRUST_CLIENT_PROPERTIES_DESC");
	}
	
	/**
	 * AUTHENTICATION offers bearer and sender-vouches, PROTECTION offers holder-of-key only, and
	 * any other token type offers all three; removeAll clears earlier items first.
	 */
	private void fillConfirmationMethod(){
		if (tokenType == SAMLProtectionToken.AUTHENTICATION){
			confirmationMethod.removeAll();
			confirmationMethod.add(SAMLProtectionToken.BEARER);
			confirmationMethod.add(SAMLProtectionToken.SENDER_VOUCHES);
		}
		else if(tokenType == SAMLProtectionToken.PROTECTION){
			confirmationMethod.removeAll();
			confirmationMethod.add(SAMLProtectionToken.HOLDER_OF_KEY);
		}else{
			confirmationMethod.removeAll();
			confirmationMethod.add(SAMLProtectionToken.BEARER);
			confirmationMethod.add(SAMLProtectionToken.HOLDER_OF_KEY);
			confirmationMethod.add(SAMLProtectionToken.SENDER_VOUCHES);
		}
		confirmationMethod.setText(getProperty(SAMLProtectionToken.CONFIRMATION_METHOD)); 
	}
}
