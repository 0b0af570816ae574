/*
 * Builds a tabbed dialog over a WSSecurityPolicy and writes the edited values back into that
 * policy when OK is pressed. createDialogArea asks the policy's getters which parts exist and
 * creates a tab only for each of those; each page builds its panels with addControls and then
 * init, and passes them the same status listener, so any edit re-runs getStatus. The tab and panel
 * fields stay null for absent parts, and okPressed and getStatus test them before use. bootstrap
 * records whether a symmetric generator exists; it renames the signature and encryption tabs and
 * picks which sign-entire-headers flag the signature page edits.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.policyset.ui.tokens.KerberosProtectionToken;
import com.ibm.ast.ws.was7.policyset.ui.common.LTPATokenComposite;
import com.ibm.ast.ws.was7.policyset.ui.common.TokenComposite;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.tokens.LTPAAuthenticationToken;
import com.ibm.ast.ws.was7.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Tabbed dialog of a WS-Security binding: a tab for each part the policy holds (the symmetric binding, the
 * digital signatures, the XML encryptions, the authentication token) and the expiry of the messages.
 */
public class WSSecurityBindingConfigurationDialog extends BindingConfigurationDialog {
	/**
	 * Help context suffixes: createDialogArea joins WSS0007 to the plug-in prefix (giving
	 * com.ibm.ast.ws.was7.policyset.ui.WSS0007), and the other two go to the expiry checkbox and
	 * text.
	 */
	private String INFOPOP_WS_SECURITY_DIALOG = "WSS0007"; //$NON-NLS-1$
	private String INFOPOP_WSS_MSG_EXP_CHECK = "WSS0013"; //$NON-NLS-1$
	private String INFOPOP_WSS_MSG_EXP_TEXT = "WSS0014"; //$NON-NLS-1$
	private TabFolder tabFolder;
	/**
	 * Each tab item stays null when the policy has no matching part; okPressed and getStatus use
	 * that null to skip the tab.
	 */
	private TabItem symmetricTab;
	private TabItem digitalSignature;
	private TabItem xmlEncryption;
	private TabItem authentication;
	private Button onlySignEntireHeadersAndBody;
	private Button onlySignEntireHeadersAndBodySymm;
	/**
	 * Panels are created only for the directions the policy holds, so for example signIn stays
	 * null when getSignInbound() is null even though the signature tab exists.
	 */
	private SymmetricOutboundConfigurationComposite symmetricOut;
	private SymmetricInboundConfigurationComposite symmetricIn;
	private SignatureOutboundConfigurationComposite signOut;
	private SignatureInboundConfigurationComposite signIn;
	private EncryptionOutboundConfigurationComposite encryptionOut;
	private EncryptionInboundConfigurationComposite encryptionIn;
	private TokenComposite auth;
	/**
	 * True when the policy has a symmetric generator object; set once in createDialogArea before
	 * any page is built.
	 */
	private boolean bootstrap;
	private WSSecurityPolicy policyType;
	private Button enableMessageExp;
	private Text messageExpirationTime;

	public WSSecurityBindingConfigurationDialog(Shell shell, PolicyType type) {
		super(shell);
		// The type must be a WSSecurityPolicy; any other PolicyType fails here with a
		// ClassCastException.
		policyType = (WSSecurityPolicy) type;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(getMessage("CONFIGURE_WSSECURITY_DIALOG_TITLE")); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(area, "com.ibm.ast.ws.was7.policyset.ui." + INFOPOP_WS_SECURITY_DIALOG); //$NON-NLS-1$
		tabFolder = new TabFolder(area, SWT.NULL);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));
		// Computed before the tabs because the signature and encryption tab labels and the
		// signature page's checkbox both depend on it.
		bootstrap = policyType.getGeneratorSymmetricObject() != null;
		if (bootstrap) {
			symmetricTab = new TabItem(tabFolder, SWT.NULL);
			symmetricTab.setText(Activator.getMessage("SYMMETRIC_CONFIG")); //$NON-NLS-1$
			symmetricTab.setControl(createSymmetricConfigPage(tabFolder));
		}
		// The tab appears if either direction exists; createDigitalSignatureConfigPage then builds
		// only the directions that are not null.
		if (policyType.getSignInbound() != null || policyType.getSignOutbound() != null) {
			digitalSignature = new TabItem(tabFolder, SWT.NULL);
			digitalSignature.setText(Activator.getMessage(bootstrap ? "BOOTSTRAP_DIGITAL_SIGNATURE" : "DIGITAL_SIGNATURE_CONFIG")); //$NON-NLS-1$ //$NON-NLS-2$
			digitalSignature.setControl(createDigitalSignatureConfigPage(tabFolder));
		}
		if (policyType.getEncInbound() != null || policyType.getEncOutbound() != null) {
			xmlEncryption = new TabItem(tabFolder, SWT.NULL);
			xmlEncryption.setText(Activator.getMessage(bootstrap ? "BOOTSTRAP_XML_ENCRYPTION" : "XML_ENCRYPTION_CONFIG")); //$NON-NLS-1$ //$NON-NLS-2$
			xmlEncryption.setControl(createXMLEncryptionConfigPage(tabFolder));
		}
		if (policyType.getAuthenticationToken() != null) {
			authentication = new TabItem(tabFolder, SWT.NULL);
			authentication.setText(getMessage("AUTHENTICATION_CONFIG_TAB")); //$NON-NLS-1$
			authentication.setControl(createAuthenticationConfigPage(tabFolder));
		}
		// The expiry controls sit below the tab folder, outside every tab, so they stay visible
		// whichever tab is selected.
		Composite messageExpiry = uiUtils.createComposite(area, 1);
		enableMessageExp = uiUtils.createCheckbox(messageExpiry, getMessage("CHECKBOX_ENABLE_MESSAGE_EXP"), //$NON-NLS-1$
				getMessage("TOOLTIP_MESSAGE_EXPIRATION"), INFOPOP_WSS_MSG_EXP_CHECK); //$NON-NLS-1$
		// Toggling the checkbox enables or greys out the minutes field and re-runs validation, so
		// an expiry error appears or vanishes at once.
		enableMessageExp.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				messageExpirationTime.setEnabled(enableMessageExp.getSelection());
				getStatusListener().handleEvent(null);
			}
		});
		Composite messageExpiryInterval = uiUtils.createComposite(area, 3);
		messageExpirationTime = uiUtils.createText(messageExpiryInterval, getMessage("LABEL_MESSAGE_EXP_INTERVAL"), //$NON-NLS-1$
				getMessage("TOOLTIP_MESSAGE_EXPIRATION"), INFOPOP_WSS_MSG_EXP_TEXT, SWT.BORDER); //$NON-NLS-1$
		new Label(messageExpiryInterval, SWT.NONE).setText(getMessage("LABEL_MESSAGE_EXP_MINUTES")); //$NON-NLS-1$
		// A null expiry means expiry is off: the checkbox starts unchecked and the field greyed
		// and empty.
		String expTime = policyType.getMessageExpiryTime();
		enableMessageExp.setSelection(expTime != null);
		messageExpirationTime.setEnabled(expTime != null);
		if (expTime != null)
			messageExpirationTime.setText(expTime);
		// Attached after the initial setText, so loading the stored value does not fire a status
		// check during construction.
		messageExpirationTime.addListener(SWT.Modify, getStatusListener());
		// Switching tabs also re-runs the status check, which refreshes the error images on the
		// tabs.
		tabFolder.addListener(SWT.Selection, getStatusListener());
		return area;
	}

	/**
	 * Every tab page lives in a pane that can scroll both ways, so long pages stay usable in a
	 * small dialog.
	 */
	private ScrolledComposite scrolled(Composite parent) {
		return new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
	}

	/**
	 * Must run after the content is filled: the minimum size is the content's preferred size at
	 * this moment, and the pane shows scrollbars only when the tab is smaller than that.
	 */
	private Control done(ScrolledComposite scomp, Composite content) {
		scomp.setExpandHorizontal(true);
		scomp.setExpandVertical(true);
		scomp.setContent(content);
		scomp.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return scomp;
	}

	/**
	 * Only called when bootstrap is true, so getGeneratorSymmetricObject() is not null on the next
	 * lines.
	 */
	private Control createSymmetricConfigPage(Composite parent) {
		ScrolledComposite scomp = scrolled(parent);
		Composite group = uiUtils.createComposite(scomp, 1);
		onlySignEntireHeadersAndBodySymm = uiUtils.createCheckbox(group, Activator.getMessage("CHECKBOX_ONLY_SIGN_ENTIRE_HEAD_AND_BODY"), null, null); //$NON-NLS-1$
		// a Kerberos token also needs the initiator and the service principal
		symmetricOut = policyType.getGeneratorSymmetricObject().getToken() instanceof KerberosProtectionToken
				? new KerberosOutboundConfigurationComposite() : new SymmetricOutboundConfigurationComposite();
		symmetricOut.addControls(group, getStatusListener());
		symmetricOut.init(policyType);
		symmetricIn = new SymmetricInboundConfigurationComposite();
		symmetricIn.addControls(group, getStatusListener());
		symmetricIn.init(policyType);
		// On this page the checkbox always edits the app flag; okPressed writes it back with
		// setOnlySignEntireHeadersAndBodyApp.
		onlySignEntireHeadersAndBodySymm.setSelection(policyType.isOnlySignEntireHeadersAndBodyApp());
		return done(scomp, group);
	}

	private Control createDigitalSignatureConfigPage(Composite parent) {
		ScrolledComposite scomp = scrolled(parent);
		Composite group = uiUtils.createComposite(scomp, 1);
		onlySignEntireHeadersAndBody = uiUtils.createCheckbox(group, Activator.getMessage("CHECKBOX_ONLY_SIGN_ENTIRE_HEAD_AND_BODY"), null, null); //$NON-NLS-1$
		if (policyType.getSignOutbound() != null) {
			signOut = new SignatureOutboundConfigurationComposite();
			signOut.addControls(group, getStatusListener());
			signOut.init(policyType);
		}
		if (policyType.getSignInbound() != null) {
			signIn = new SignatureInboundConfigurationComposite();
			signIn.addControls(group, getStatusListener());
			signIn.init(policyType);
		}
		// With a symmetric binding this page edits the boot flag, otherwise the app flag, so the
		// symmetric page and this one never edit the same flag.
		onlySignEntireHeadersAndBody.setSelection(bootstrap ? policyType.isOnlySignEntireHeadersAndBodyBoot()
				: policyType.isOnlySignEntireHeadersAndBodyApp());
		return done(scomp, group);
	}

	private Control createXMLEncryptionConfigPage(Composite parent) {
		ScrolledComposite scomp = scrolled(parent);
		Composite group = uiUtils.createComposite(scomp, 1);
		if (policyType.getEncOutbound() != null) {
			encryptionOut = new EncryptionOutboundConfigurationComposite();
			encryptionOut.addControls(group, getStatusListener());
			encryptionOut.init(policyType);
		}
		if (policyType.getEncInbound() != null) {
			encryptionIn = new EncryptionInboundConfigurationComposite();
			encryptionIn.addControls(group, getStatusListener());
			encryptionIn.init(policyType);
		}
		return done(scomp, group);
	}

	private Control createAuthenticationConfigPage(Composite parent) {
		ScrolledComposite scomp = scrolled(parent);
		Composite group = uiUtils.createComposite(scomp, 2);
		// An LTPA token gets its own composite, any other token the plain TokenComposite; setToken
		// here and getToken in okPressed work on the same token object from the policy.
		auth = policyType.getAuthenticationToken() instanceof LTPAAuthenticationToken ? new LTPATokenComposite() : new TokenComposite();
		auth.addControls(group, getStatusListener());
		auth.setToken(policyType.getAuthenticationToken());
		return done(scomp, group);
	}

	protected void okPressed() {
		// The trimmed text is stored, or null when the checkbox is off, which is how
		// createDialogArea recognises "disabled" next time; the number itself is checked only in
		// getStatus.
		policyType.setMessageExpiryTime(enableMessageExp.getSelection() ? messageExpirationTime.getText().trim() : null);
		// Each existing panel writes its values into the policy; panels that were never created
		// because their direction is absent are skipped.
		if (signOut != null)
			signOut.getSecurityObject(policyType);
		if (signIn != null)
			signIn.getSecurityObject(policyType);
		if (digitalSignature != null) {
			if (bootstrap)
				policyType.setOnlySignEntireHeadersAndBodyBoot(onlySignEntireHeadersAndBody.getSelection());
			else
				policyType.setOnlySignEntireHeadersAndBodyApp(onlySignEntireHeadersAndBody.getSelection());
		}
		if (encryptionOut != null)
			encryptionOut.getSecurityObject(policyType);
		if (encryptionIn != null)
			encryptionIn.getSecurityObject(policyType);
		if (auth != null)
			auth.getToken(policyType.getAuthenticationToken());
		// Runs after the signature page is written back; since this tab exists only with
		// bootstrap, the signature page wrote the boot flag and this writes the app flag, so
		// neither overwrites the other.
		if (symmetricTab != null) {
			symmetricOut.getSecurityObject(policyType);
			symmetricIn.getSecurityObject(policyType);
			policyType.setOnlySignEntireHeadersAndBodyApp(onlySignEntireHeadersAndBodySymm.getSelection());
		}
		super.okPressed();
	}

	/**
	 * The expiry must be a positive number of minutes; the errors of the tab shown are added, and the tab gets
	 * an error image when it has some.
	 */
	protected IStatus getStatus() {
		// Starts OK with an empty message; expiry errors and each tab's errors are merged in, so
		// its severity becomes the worst found.
		MultiStatus status = new MultiStatus(Activator.PLUGIN_ID, IStatus.OK, "", null); //$NON-NLS-1$
		if (enableMessageExp.getSelection()) {
			try {
				// Trimmed text is parsed as an int: "15" and " 15 " pass, "0" and "-3" fail here,
				// while "", "abc" or a value beyond int range such as "99999999999" throw and get
				// the same error below.
				if (Integer.parseInt(messageExpirationTime.getText().trim()) <= 0)
					status.add(StatusUtils.errorStatus(Activator.getMessage("ERROR_INVALID_MESSAGE_EXP", new String[] { policyType.getName() }))); //$NON-NLS-1$
			} catch (NumberFormatException e) {
				status.add(StatusUtils.errorStatus(Activator.getMessage("ERROR_INVALID_MESSAGE_EXP", new String[] { policyType.getName() }))); //$NON-NLS-1$
			}
		}
		// Every created tab is checked, not only the one shown; each gets its own MultiStatus so
		// its image reflects only its own errors before they join the overall status.
		if (digitalSignature != null) {
			MultiStatus tab = new MultiStatus(Activator.PLUGIN_ID, IStatus.OK, "", null); //$NON-NLS-1$
			if (signOut != null)
				signOut.getStatus(tab);
			if (signIn != null)
				signIn.getStatus(tab);
			mark(digitalSignature, tab, status);
		}
		if (xmlEncryption != null) {
			MultiStatus tab = new MultiStatus(Activator.PLUGIN_ID, IStatus.OK, "", null); //$NON-NLS-1$
			if (encryptionOut != null)
				encryptionOut.getStatus(tab);
			if (encryptionIn != null)
				encryptionIn.getStatus(tab);
			mark(xmlEncryption, tab, status);
		}
		if (symmetricTab != null) {
			MultiStatus tab = new MultiStatus(Activator.PLUGIN_ID, IStatus.OK, "", null); //$NON-NLS-1$
			// No null checks needed: symmetricTab exists only when both symmetric panels were
			// created with it.
			symmetricOut.getStatus(tab);
			symmetricIn.getStatus(tab);
			mark(symmetricTab, tab, status);
		}
		if (authentication != null) {
			MultiStatus tab = new MultiStatus(Activator.PLUGIN_ID, IStatus.OK, "", null); //$NON-NLS-1$
			// Only the message of the authentication panel's status is kept, wrapped in a new
			// status from StatusUtils.errorStatus; getStatus() is called twice here.
			if (!auth.getStatus().isOK())
				tab.add(StatusUtils.errorStatus(auth.getStatus().getMessage()));
			mark(authentication, tab, status);
		}
		return status;
	}

	/**
	 * Merges the tab's status into the overall one and sets the error image, or clears it with
	 * null once the tab's errors are gone.
	 */
	private static void mark(TabItem tab, IStatus status, MultiStatus all) {
		all.merge(status);
		tab.setImage(status.getSeverity() == IStatus.OK ? null : JFaceResources.getImage("dialog_message_error_image")); //$NON-NLS-1$
	}
}
