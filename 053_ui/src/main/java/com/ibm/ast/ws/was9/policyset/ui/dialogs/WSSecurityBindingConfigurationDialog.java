/*
 * Lets the user edit a WS-Security policy's bindings in a dialog with one tab for each part the
 * policy actually has: symmetric, signature, encryption and authentication. There are also
 * message-expiry controls below the tabs. Each tab hosts binding composites that are initialised
 * from the policy object when the tab is built. okPressed copies every created composite and
 * control back into that same policy object. getStatus validates the expiry value and every
 * existing tab, marks a tab with an error image when its own composites report errors, and merges
 * all errors into one status. Whether a symmetric generator object exists decides the bootstrap
 * mode, which picks the signature and encryption tab titles and which "sign entire headers and
 * body" flag the signature tab edits.
 */
package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.was9.policyset.ui.common.LTPATokenComposite;
import com.ibm.ast.ws.was9.policyset.ui.common.TokenComposite;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.tokens.LTPAAuthenticationToken;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was9.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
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

public class WSSecurityBindingConfigurationDialog extends BindingConfigurationDialog {

    private TabFolder tabFolder;
    private TabItem SymmetricTab;
    private TabItem digitalSignature;
    private TabItem xmlEncryption;
    private TabItem authentication;

    private String INFOPOP_WS_SECURITY_DIALOG = "WSS0007";
    
    private Button onlySignEntireHeadersAndBody;
	private Button onlySignEntireHeadersAndBodySymm;

	private SymmetricOutboundConfigurationComposite symmetricOut;
	private SymmetricInboundConfigurationComposite symmetricIn;
	
	private SignatureOutboundConfigurationComposite signOut;
	private SignatureInboundConfigurationComposite signIn;
	
	private EncryptionOutboundConfigurationComposite encryptionOut;
	private EncryptionInboundConfigurationComposite encryptionIn;
    
    /**
     * True when the policy has a symmetric generator object; the signature tab then edits the
     * bootstrap flag and the symmetric tab edits the application flag, so the two checkboxes never
     * write the same setting.
     */
    private boolean bootstrap;
	
	private TokenComposite auth;

	private WSSecurityPolicy policyType;
	
	private String INFOPOP_WSS_MSG_EXP_CHECK = "WSS0013";
	private Button enableMessageExp;

	private String INFOPOP_WSS_MSG_EXP_TEXT = "WSS0014";
	private Text messageExpirationTime;
	
	public WSSecurityBindingConfigurationDialog(Shell shell, PolicyType type) {
		super(shell);
		policyType = (WSSecurityPolicy) type;
	}


	protected Control createDialogArea(Composite parent) {
		
		Composite parent_ = (Composite)super.createDialogArea(parent);
		setTitle(getMessage("CONFIGURE_WSSECURITY_DIALOG_TITLE")); //$NON-NLS-1$
		// The help id is the plug-in prefix joined with the dialog's infopop key.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent_,  "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_WS_SECURITY_DIALOG);
		
		// Two empty labels add vertical space above the tab folder.
		Label spacer = new Label(parent_, SWT.HORIZONTAL);
		spacer = new Label(parent_, SWT.HORIZONTAL);
		tabFolder = new TabFolder(parent_,SWT.NULL);
		GridData gd = new GridData(GridData.FILL_BOTH
				| GridData.GRAB_HORIZONTAL);
		
		tabFolder.setLayoutData(gd);
				
		//Tab for configuring SymmetricSignature and SymmetricEncryption. 
		if (policyType.getGeneratorSymmetricObject() != null) {
			// The symmetric tab is created first, so when present it is the leftmost tab.
			SymmetricTab = new TabItem(tabFolder,SWT.NULL);
			SymmetricTab.setText(Activator.getMessage("SYMMETRIC_CONFIG"));
			SymmetricTab.setControl(createSymmetricConfigPage(tabFolder));
		}
		
		// Tab for configuring Signature native types
		bootstrap = policyType.getGeneratorSymmetricObject() != null;
		// A signature tab is built if either direction exists; the page itself only creates
		// composites for the directions that are present.
		if (policyType.getSignInbound() != null ||
				policyType.getSignOutbound() != null) {
			digitalSignature = new TabItem(tabFolder,SWT.NULL);
			String tabTitle = bootstrap 
					? Activator.getMessage("BOOTSTRAP_DIGITAL_SIGNATURE") 
					: Activator.getMessage("DIGITAL_SIGNATURE_CONFIG");
			digitalSignature.setText(tabTitle);
			digitalSignature.setControl(createDigitalSignatureConfigPage(tabFolder));
		}
		
		// Tab for configuring Encryption native types.
		if (policyType.getEncInbound() != null ||
				policyType.getEncOutbound() != null) {
			xmlEncryption = new TabItem(tabFolder,SWT.NULL);
			String tabTitle = bootstrap
					? Activator.getMessage("BOOTSTRAP_XML_ENCRYPTION") 
					: Activator.getMessage("XML_ENCRYPTION_CONFIG");
			xmlEncryption.setText(tabTitle);
			xmlEncryption.setControl(createXMLEncryptionConfigPage(tabFolder));
		}
		if (policyType.getAuthenticationToken() != null) {
			authentication = new TabItem(tabFolder,SWT.NULL);
			authentication.setText(getMessage("AUTHENTICATION_CONFIG_TAB"));
			authentication.setControl(createAuthenticationConfigPage(tabFolder));
		}
		
		// The expiry checkbox sits in a one-column row, and the interval text with its minutes
		// label sits in a six-column row below it.
		Composite messageExpiry = uiUtils.createComposite(parent_, 1);
		enableMessageExp = uiUtils.createCheckbox(messageExpiry, getMessage("CHECKBOX_ENABLE_MESSAGE_EXP"), getMessage("TOOLTIP_MESSAGE_EXPIRATION"), INFOPOP_WSS_MSG_EXP_CHECK); 
		enableMessageExp.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	// The interval field is editable only while the checkbox is ticked, and toggling
            	// re-runs validation so a stale interval error appears or clears.
            	messageExpirationTime.setEnabled(enableMessageExp.getSelection());
            	getStatusListener().handleEvent(null);
            }
        });
		Composite messageExpiryInterval = uiUtils.createComposite(parent_, 6);
		messageExpirationTime = uiUtils.createText(messageExpiryInterval, getMessage("LABEL_MESSAGE_EXP_INTERVAL"), getMessage("TOOLTIP_MESSAGE_EXPIRATION"), INFOPOP_WSS_MSG_EXP_TEXT, SWT.BORDER); 
		uiUtils.createText(messageExpiryInterval, getMessage("LABEL_MESSAGE_EXP_MINUTES"), null, null, SWT.READ_ONLY);
		// A null expiry time means expiry is off; the text is then left empty and disabled.
		String expTime = policyType.getMessageExpiryTime();
		if (expTime != null) {
			enableMessageExp.setSelection(true);
	        messageExpirationTime.setEnabled(true);
	        messageExpirationTime.setText(expTime);
		}
		else {
			enableMessageExp.setSelection(false);
			messageExpirationTime.setEnabled(false);
		}
		// The modify listener is added after the initial setText, so filling in the stored value
		// does not fire validation early.
		messageExpirationTime.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            	getStatusListener().handleEvent(null);
            }
        });
		
		// Switching tabs also notifies the status listener, so validation runs again.
		tabFolder.addListener(SWT.Selection,getStatusListener());
		return parent;
	}
	
	private Control createDigitalSignatureConfigPage(Composite parent) {

	    ScrolledComposite scomp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL); 
	    Composite signatureGroup = uiUtils.createComposite(scomp, 1);

		Label spacer = new Label(signatureGroup, SWT.NONE); 
		// The checkbox is created before the composites so it sits at the top of the page; its
		// state is set once they have been initialised.
		onlySignEntireHeadersAndBody = uiUtils.createCheckbox(
				signatureGroup,
				Activator.getMessage("CHECKBOX_ONLY_SIGN_ENTIRE_HEAD_AND_BODY"),
				null, null);
		
		if (policyType.getSignOutbound() != null) {
			signOut = new SignatureOutboundConfigurationComposite();
			signOut.addControls(signatureGroup, getStatusListener());
			signOut.init(policyType);
		}
		
		if (policyType.getSignInbound() != null) {
			signIn = new SignatureInboundConfigurationComposite();
			signIn.addControls(signatureGroup, getStatusListener());
			signIn.init(policyType);
		}

		// In bootstrap mode this checkbox edits the bootstrap flag, otherwise the application
		// flag, matching what okPressed writes back.
		onlySignEntireHeadersAndBody.setSelection(bootstrap 
				? policyType.isOnlySignEntireHeadersAndBodyBoot()
				: policyType.isOnlySignEntireHeadersAndBodyApp());

		scomp.setExpandHorizontal(true);
		scomp.setExpandVertical(true);
		scomp.setContent(signatureGroup);
		// The minimum size is the content's natural size, so scrollbars appear when the tab is
		// smaller than the controls.
		scomp.setMinSize(signatureGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		return scomp;
	}
	
	private Control createSymmetricConfigPage(Composite parent) {

	    ScrolledComposite scomp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL); 
	    Composite symmetricGroup = uiUtils.createComposite(scomp, 1);

		Label spacer = new Label(symmetricGroup, SWT.NONE); 
		onlySignEntireHeadersAndBodySymm = uiUtils.createCheckbox(
				symmetricGroup,
				Activator.getMessage("CHECKBOX_ONLY_SIGN_ENTIRE_HEAD_AND_BODY"),
				null, null);
		
		// Unlike the signature and encryption pages, this page always creates both directions,
		// because it is only built when a symmetric generator object exists.
		symmetricOut = new SymmetricOutboundConfigurationComposite();
		symmetricOut.addControls(symmetricGroup, getStatusListener());
		symmetricOut.init(policyType);
		
		symmetricIn = new SymmetricInboundConfigurationComposite();
		symmetricIn.addControls(symmetricGroup, getStatusListener());
		symmetricIn.init(policyType);
		
		// The symmetric page always shows the application flag.
		onlySignEntireHeadersAndBodySymm.setSelection(
				policyType.isOnlySignEntireHeadersAndBodyApp());

		scomp.setExpandHorizontal(true);
		scomp.setExpandVertical(true);
		scomp.setContent(symmetricGroup);
		scomp.setMinSize(symmetricGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		return scomp;
	}

	private Control createXMLEncryptionConfigPage(Composite parent) {
	    ScrolledComposite scomp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL); 
	    Composite encryptionGroup = uiUtils.createComposite(scomp, 1);
		
		if (policyType.getEncOutbound() != null) {
			encryptionOut = new EncryptionOutboundConfigurationComposite();
			encryptionOut.addControls(encryptionGroup, getStatusListener());
			encryptionOut.init(policyType);
		}
		
		if (policyType.getEncInbound() != null) {
			encryptionIn = new EncryptionInboundConfigurationComposite();
			encryptionIn.addControls(encryptionGroup, getStatusListener());
			encryptionIn.init(policyType);
		}
		
		scomp.setExpandHorizontal(true);
		scomp.setExpandVertical(true);
		scomp.setContent(encryptionGroup);
		scomp.setMinSize(encryptionGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		return scomp;
	}
	
	private Control createAuthenticationConfigPage(Composite parent)
	{
	    ScrolledComposite scomp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL); 

	    Composite authGroup = uiUtils.createComposite(scomp, 2);
		Label spacer = new Label(authGroup, SWT.HORIZONTAL);
		spacer = new Label(authGroup, SWT.HORIZONTAL);
		
		// LTPA authentication tokens get their own composite; any other token type uses the
		// generic token controls.
		if (policyType.getAuthenticationToken() instanceof LTPAAuthenticationToken) {
			auth = new LTPATokenComposite();
		} else {
			auth = new TokenComposite();
		}
		auth.addControls(authGroup, getStatusListener());
		auth.setToken(policyType.getAuthenticationToken());
		scomp.setExpandHorizontal(true);
		scomp.setExpandVertical(true);
		scomp.setContent(authGroup);
		scomp.setMinSize(authGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return scomp;
	}
	
	
	protected void okPressed() {

		// The expiry text is trimmed before it is stored, and unticking the checkbox stores null
		// to turn expiry off.
		if (enableMessageExp.getSelection())
			policyType.setMessageExpiryTime(messageExpirationTime.getText().trim());
		else policyType.setMessageExpiryTime(null);
			
		// Only pages that were built are read back; each composite's getSecurityObject writes its
		// settings into the policy object.
		if (digitalSignature != null) {
			if (signOut != null) signOut.getSecurityObject(policyType);
			if (signIn != null) signIn.getSecurityObject(policyType);
			
			if (bootstrap) {
				policyType.setOnlySignEntireHeadersAndBodyBoot(
						onlySignEntireHeadersAndBody.getSelection());			
			}
			else {
				policyType.setOnlySignEntireHeadersAndBodyApp(
						onlySignEntireHeadersAndBody.getSelection());
			}
		}
		
		if (xmlEncryption != null) {
			if (encryptionOut != null) encryptionOut.getSecurityObject(policyType);
			if (encryptionIn != null) encryptionIn.getSecurityObject(policyType);
		}
		
		// auth is set only when the authentication tab was built, and its values are written into
		// the policy's existing token object.
		if (auth != null)
		{
			auth.getToken(policyType.getAuthenticationToken());
		}
		
		// The symmetric checkbox writes the application flag, while in bootstrap mode the
		// signature checkbox has already written the bootstrap flag, so neither overwrites the
		// other.
		if (SymmetricTab != null) {
			symmetricOut.getSecurityObject(policyType);
			symmetricIn.getSecurityObject(policyType);
			policyType.setOnlySignEntireHeadersAndBodyApp(
					onlySignEntireHeadersAndBodySymm.getSelection());			
		}

		super.okPressed();
	}
	
	protected IStatus getStatus()
	{
		// The combined status starts OK with no children; each error added raises its severity,
		// and the dialog uses it to judge the whole page.
		MultiStatus status = new MultiStatus("com.ibm.ast.ws.was9.policyset.ui",
				IStatus.OK, "", null);
		if (enableMessageExp.getSelection()) {
			try {
				// For example "30" passes, "0" or "-5" fails the range check, and "abc" or an
				// empty field throws NumberFormatException; all failures add the same error.
				Integer timeDouble = new Integer(messageExpirationTime.getText());
				if (timeDouble.intValue() <= 0) {
					status.add(StatusUtils.errorStatus(Activator.getMessage("ERROR_INVALID_MESSAGE_EXP")));
				}
			}
			catch (java.lang.NumberFormatException e) {
				status.add(StatusUtils.errorStatus(Activator.getMessage("ERROR_INVALID_MESSAGE_EXP")));
			}
		}
		
		// Every tab is checked whichever is selected, and each tab's error image shows its own
		// errors only.
		if (digitalSignature != null)
		{
			// Each tab collects into its own status first, so its error image reflects only its
			// own composites before the errors are merged into the combined status.
			MultiStatus tab = new MultiStatus("com.ibm.ast.ws.was9.policyset.ui", IStatus.OK, "", null);
			if (signOut != null) signOut.getStatus(tab);
			if (signIn != null) signIn.getStatus(tab);
			mark(digitalSignature, tab, status);
		}
		
		if (xmlEncryption != null)
		{
			MultiStatus tab = new MultiStatus("com.ibm.ast.ws.was9.policyset.ui", IStatus.OK, "", null);
			if (encryptionOut != null) encryptionOut.getStatus(tab);
			if (encryptionIn != null) encryptionIn.getStatus(tab);
			mark(xmlEncryption, tab, status);
		}
		
		if (SymmetricTab != null)
		{
			MultiStatus tab = new MultiStatus("com.ibm.ast.ws.was9.policyset.ui", IStatus.OK, "", null);
			symmetricOut.getStatus(tab);
			symmetricIn.getStatus(tab);
			mark(SymmetricTab, tab, status);
		}
		
		if (authentication != null)
		{
			// getStatus is compared by identity with Status.OK_STATUS; on an error, the message
			// key is formatted with the authentication tab name as its argument.
			boolean imageStatus = auth.getStatus() == Status.OK_STATUS;
			if(!imageStatus) status.add(StatusUtils.errorStatus(Activator.getMessage(auth.getStatus().getMessage(), new String[] {Activator.getMessage("AUTHENTICATION_CONFIG")})));
			authentication.setImage(imageStatus ? null : JFaceResources.getImage("dialog_message_error_image")); 
		}
		return status;
	}

	/** Shows the tab's error image when its own status has an error, and adds that status to all. */
	private static void mark(TabItem tab, MultiStatus status, MultiStatus all) {
		// Merging copies the tab's child statuses into the combined status and raises its severity
		// to the worst child.
		all.merge(status);
		// A tab status starts OK and only receives error children, so any non-OK severity means
		// the tab has at least one error; an OK tab has its image cleared.
		tab.setImage(status.getSeverity() == IStatus.OK ? null : JFaceResources.getImage("dialog_message_error_image"));
	}

}
