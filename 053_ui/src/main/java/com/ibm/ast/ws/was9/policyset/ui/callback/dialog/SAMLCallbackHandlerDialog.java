/*
 * createDialogArea builds six fields and fills the two trust client combos from the policy sets
 * and client named bindings of one category. It limits the confirmation methods to those allowed
 * for the token type given to the constructor, then shows each stored property. getStatus checks
 * only the key type, and only edits to that field notify the status listener. okPressed stores
 * every field back, trimming all but the confirmation method.
 */
package com.ibm.ast.ws.was9.policyset.ui.callback.dialog;

import com.ibm.ast.ws.policyset.ui.callback.dialog.AbstractCallbackHandlerDialog;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.tokens.SAMLProtectionToken;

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

/**
 * Edits the callback handler properties of a SAML token generator: confirmation method (those the token type
 * allows), key type, STS URI, and the v9.0 policy set, client binding and SOAP version of its WS-Trust client.
 */
public class SAMLCallbackHandlerDialog extends AbstractCallbackHandlerDialog {

	/**
	 * Both trust client lists are read from this one category.
	 */
	private static final String CATEGORY = "com.ibm.ast.ws.service.policy.ui.policyset.category90"; //$NON-NLS-1$

	private String INFOPOP_SAML_CALBACK_HANDLER_PROERTIES = "SAML0001"; //$NON-NLS-1$

	private Combo confirmationMethod;
	private Text keyType;
	private Text stsURI;
	private Combo trustClientPolicy;
	private Combo trustClientBinding;
	private Text version;
	/**
	 * Chooses which confirmation methods the combo offers.
	 */
	private short tokenType;

	public SAMLCallbackHandlerDialog(Shell parentShell, short type) {
		super(parentShell);
		this.tokenType = type;
	}

	protected Control createDialogArea(Composite parent) {
		Composite topComposite = (Composite) super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(topComposite, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_SAML_CALBACK_HANDLER_PROERTIES); //$NON-NLS-1$
		setTitle(Activator.getMessage("SAML_TRUST_CLIENT_PROPERTIES_TITLE")); //$NON-NLS-1$

		new Label(topComposite, SWT.NULL);
		Composite page = uiUtils.createComposite(topComposite, 2);
		// Read-only, so only a listed method can be picked; the trust client policy combo is
		// read-only as well.
		confirmationMethod = uiUtils.createCombo(page, Activator.getMessage("SAML_CONFIRMATION_METHOD"), null, null, SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$
		keyType = uiUtils.createText(page, Activator.getMessage("SAML_KEY_TYPE"), null, null, SWT.BORDER); //$NON-NLS-1$
		stsURI = uiUtils.createText(page, Activator.getMessage("SAML_STS_URI"), null, null, SWT.BORDER); //$NON-NLS-1$
		trustClientPolicy = uiUtils.createCombo(page, Activator.getMessage("SAML_TRUST_CLIENT_POLICY"), null, null, SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$
		// Not read-only, unlike the policy combo, so a binding name missing from the list can be
		// typed in.
		trustClientBinding = uiUtils.createCombo(page, Activator.getMessage("SAML_TRUST_CLIENT_BINDING"), null, null, SWT.BORDER); //$NON-NLS-1$
		version = uiUtils.createText(page, Activator.getMessage("SAML_VERSION"), null, null, SWT.BORDER); //$NON-NLS-1$

		// an empty first entry leaves the policy set or binding unset
		trustClientPolicy.add(""); //$NON-NLS-1$
		// Entries are long names, so the stored trust client policy and binding properties hold
		// long names as well.
		for (IServicePolicy ps : PolicySetUtils.getPolicySets(CATEGORY))
			trustClientPolicy.add(ps.getDescriptor().getLongName());
		trustClientBinding.add(""); //$NON-NLS-1$
		for (IServicePolicy binding : NamedBindingstUtils.getClientNamedBindings(CATEGORY))
			trustClientBinding.add(binding.getDescriptor().getLongName());

		// AUTHENTICATION offers bearer and sender vouches, PROTECTION offers holder of key only,
		// and any other type offers all three.
		if (tokenType == SAMLProtectionToken.AUTHENTICATION)
			confirmationMethod.setItems(new String[] { SAMLProtectionToken.BEARER, SAMLProtectionToken.SENDER_VOUCHES });
		else if (tokenType == SAMLProtectionToken.PROTECTION)
			confirmationMethod.setItems(new String[] { SAMLProtectionToken.HOLDER_OF_KEY });
		else
			confirmationMethod.setItems(new String[] { SAMLProtectionToken.BEARER, SAMLProtectionToken.HOLDER_OF_KEY, SAMLProtectionToken.SENDER_VOUCHES });
		// setItems must come first: on a read-only combo setText only selects a matching item, so
		// a stored method not offered for this token type shows as blank.
		confirmationMethod.setText(getProperty(SAMLProtectionToken.CONFIRMATION_METHOD));
		keyType.setText(getProperty(SAMLProtectionToken.KEY_TYPE));
		stsURI.setText(getProperty(SAMLProtectionToken.STS_URI));
		trustClientPolicy.setText(getProperty(SAMLProtectionToken.TRUST_CLIENT_POLICY));
		trustClientBinding.setText(getProperty(SAMLProtectionToken.TRUST_CLIENT_BINDING));
		version.setText(getProperty(SAMLProtectionToken.SOAP_VERSION));

		// Only the key type triggers status checks, matching getStatus, which looks at nothing
		// else.
		keyType.addListener(SWT.Modify, getStatusListener());
		return parent;
	}

	/** The key type is required. */
	public IStatus getStatus() {
		// Whitespace-only text counts as missing, because the text is trimmed before the length
		// test.
		if (keyType.getText().trim().length() == 0)
			return StatusUtils.errorStatus(Activator.getMessage("ERROR_KEY_TYPE_MISSING")); //$NON-NLS-1$
		return Status.OK_STATUS;
	}

	protected void okPressed() {
		// The confirmation method is not trimmed, since it comes from a read-only list.
		updateProperty(SAMLProtectionToken.CONFIRMATION_METHOD, confirmationMethod.getText());
		updateProperty(SAMLProtectionToken.KEY_TYPE, keyType.getText().trim());
		updateProperty(SAMLProtectionToken.STS_URI, stsURI.getText().trim());
		// Choosing the empty first entry stores an empty string, leaving the policy set or binding
		// unset.
		updateProperty(SAMLProtectionToken.TRUST_CLIENT_POLICY, trustClientPolicy.getText().trim());
		updateProperty(SAMLProtectionToken.TRUST_CLIENT_BINDING, trustClientBinding.getText().trim());
		updateProperty(SAMLProtectionToken.SOAP_VERSION, version.getText().trim());
		super.okPressed();
	}

	protected String getDialogDescription() {
		return Activator.getMessage("SAML_TRUST_CLIENT_PROPERTIES_DESC"); //$NON-NLS-1$
	}
}
