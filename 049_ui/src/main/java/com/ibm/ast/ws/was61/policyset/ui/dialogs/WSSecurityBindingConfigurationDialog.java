/*
 * Builds a tabbed SWT dialog that edits one WS-Security policy: signing, encryption,
 * authentication token and message expiry. createDialogArea adds a tab only for the parts the
 * policy has. Each page-building method copies binding objects from policyType into fields and
 * widgets. Widget listeners fire the status listener, and getStatus then checks the inputs and
 * sets an error icon on each tab. okPressed copies widget values back into those binding objects
 * and stores them on policyType. The fields set while pages are built are shared by the key store
 * listeners, getStatus and okPressed, so the pages must exist before either of those runs.
 */
package com.ibm.ast.ws.was61.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.policyset.ui.common.EncryptionOutBoundSecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.common.KeyStore;
import com.ibm.ast.ws.policyset.ui.common.KeyStoreWithKey;
import com.ibm.ast.ws.policyset.ui.common.SecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.dialogs.AuthenticationTokenComposite;
import com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog;
import com.ibm.ast.ws.policyset.ui.dialogs.KeyStoreSettingsDialog;
import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was61.policyset.ui.types.PolicyType;
import com.ibm.ast.ws.was61.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

/**
 * Dialog for configuring the WS-Security binding: digital signature,
 * XML encryption, authentication and message expiration.
 */
public class WSSecurityBindingConfigurationDialog extends BindingConfigurationDialog 
{	
	/**
	 * Each TabItem field stays null when the policy lacks that part, and okPressed and getStatus
	 * test for null to know whether the tab was built.
	 */
	private TabFolder tabFolder;
	private TabItem digitalSignature;
	private TabItem xmlEncryption; 
	private TabItem authentication;
	
	/**
	 * Fallback positions used when a stored order cannot be shown in its combo: signing defaults
	 * to step 1 and encryption to step 2.
	 */
	private static final String DEFAULT_SIGNATURE_ORDER = "1"; //$NON-NLS-1$
	private static final String DEFAULT_ENCRYPTION_ORDER = "2"; //$NON-NLS-1$
	
	/**
	 * Help context ids; this one gets the plugin id prefixed in createDialogArea, and the rest are
	 * passed as the last argument to the uiUtils widget helpers.
	 */
	private String INFOPOP_WS_SECURITY_DIALOG = "WSS0007";
	private String INFOPOP_WSS_SIGNOUT_GROUP = "WSS0001";
	/**
	 * Outbound signing binding read from policyType while the signature page is built; its key
	 * store button replaces the key store in place, getStatus checks it, and okPressed stores it
	 * back.
	 */
	private SignatureSecurityBindingObject SignOutbound;
    private String INFOPOP_WSS_SIGNIN_GROUP = "WSS0002";
    private SignatureSecurityBindingObject SignInbound;
    private String INFOPOP_WSS_SIGNCER_TEXT = "WSS0003";
    /**
     * certificatePath, browseCert and signInKeyStore are enabled only while trustAnyCertificate is
     * unchecked.
     */
    private Text certificatePath;
    private String INFOPOP_WSS_SIGNCER_BUTTON = "WSS0004";
    private Button browseCert; // browse cert button for signature inbound message
    private String INFOPOP_WSS_ENCOUT_GROUP = "WSS0005";
    private EncryptionOutBoundSecurityBindingObject EncOutbound;
    private String INFOPOP_WSS_ENCIN_GROUP = "WSS0006";
    /**
     * Typed as the base binding class because encryption inbound has no order or extra flags.
     */
    private SecurityBindingObject EncInbound;
    
	/**
	 * Token composites are null unless that message direction exists in the policy.
	 */
	private TokenComposite OutboundSign;

    private String INFOPOP_WSS_KEYINF_DIG_COMBO = "WSS0017";
    private String INFOPOP_WSS_TRANS_OUT_COMBO = "WSS0008";
    private Combo transformAlgorithmOutbound;
    /**
     * signOrder and encOrder each hold "1" or "2"; when both exist, choosing one moves the other
     * to the remaining value so signing and encryption never share a step.
     */
    private Combo signOrder;
    
	private TokenComposite InboundSign;
    private String INFOPOP_WSS_TRANS_IN_COMBO = "WSS0009";
    private Combo transformAlgorithmInbound;
    
    private TokenComposite OutboundEnc;
    private String INFOPOP_WSS_KEYINF_ENC_COMBO = "WSS0010";
    private Combo encOrder;
    
    private String INFOPOP_WSS_KEYST_BUTTON = "WSS0011";
    private Button signInKeyStore;
    
    private TokenComposite InboundEnc;
    private String INFOPOP_WSS_TRUST_ANY_CHECK = "WSS0012";
    private Button trustAnyCertificate;
    
    private  AuthenticationTokenComposite auth ;
    /**
     * The policy being edited; its setters run only in okPressed, but the key store buttons change
     * the binding objects it returned as soon as their dialog closes with OK.
     */
    private WSSecurityPolicy policyType;
	private String INFOPOP_WSS_MSG_EXP_CHECK = "WSS0013";
	private Button enableMessageExp;
	private String INFOPOP_WSS_MSG_EXP_TEXT = "WSS0014";
	private Text messageExpirationTime;
	
	//MTOM checkbox
	private String INFOPOP_WSS_MTOM_CHECK = "WSS0015";
	private Button enableMTOM;

	//Encrypt header checkbox
	private String INFOPOP_WSS_ENC_HEAD_CHECK = "WSS0016";
	private Button enableEncHeader;
	
	/**
	 * Timestamp and nonce checkboxes: generator ones for outbound groups and consumer ones for
	 * inbound groups.
	 */
	private Button signOutTimestamp;
    private Button signOutNonce;
    private Button signInTimestamp;
    private Button signInNonce;
    private Button encOutTimestamp;
    private Button encOutNonce;
    private Button encInTimestamp;
    private Button encInNonce;
    
	/**
	 * @param parent
	 * @param type
	 */
	public WSSecurityBindingConfigurationDialog(Shell parent, PolicyType type) {
		super(parent);
		// Throws ClassCastException if the caller passes any PolicyType that is not a
		// WSSecurityPolicy.
		policyType = (WSSecurityPolicy) type;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite dialogArea = (Composite) super.createDialogArea(parent);
		setTitle(getMessage("CONFIGURE_WSSECURITY_DIALOG_TITLE")); //$NON-NLS-1$
		
		//Get the contextual help and set for the dialog area
		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogArea,"com.ibm.ast.ws.was61.policyset.ui." + INFOPOP_WS_SECURITY_DIALOG); //$NON-NLS-1$
				
		// Two empty labels act as spacers above the tab folder.
		new Label(dialogArea, SWT.HORIZONTAL);
		new Label(dialogArea, SWT.HORIZONTAL);
		tabFolder = new TabFolder(dialogArea, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		tabFolder.setLayoutData(gd);
		
		// The signature tab is needed if either direction is present; the page method builds only
		// the groups that exist.
		if(policyType.getSignInbound()!=null || policyType.getSignOutbound()!= null)
		{
			digitalSignature = new TabItem(tabFolder, SWT.NONE);
			digitalSignature.setText(getMessage("DIGITAL_SIGNATURE_CONFIG"));	//$NON-NLS-1$
			digitalSignature.setControl(createDigitalSignatureConfigPage(tabFolder));
			// Starts with the error icon; getStatus removes it once both key store checks pass.
			digitalSignature.setImage(JFaceResources.getImage("dialog_message_error_image"));
		}

		if(policyType.getEncInbound()!=null || policyType.getEncOutbound()!= null)
		{
			xmlEncryption = new TabItem(tabFolder, SWT.NONE);
			xmlEncryption.setText(getMessage("XML_ENCRYPTION_CONFIG"));	//$NON-NLS-1$
			xmlEncryption.setControl(createXMLEncryptionConfigPage(tabFolder));

		}
		
		if (policyType.getAuthenticationToken() != null)
		{
			authentication = new TabItem(tabFolder, SWT.NONE);
			authentication.setText(getMessage("AUTHENTICATION_CONFIG_TAB"));	//$NON-NLS-1$
     		authentication.setControl(createAuthenticationConfigPage(tabFolder));	

		}

	// Message expiry controls sit below the tabs, so they show whichever tab is selected.
	Composite messageExpiry = uiUtils.createComposite(dialogArea,1);
		
		enableMessageExp = uiUtils.createCheckbox(messageExpiry,
				getMessage("CHECKBOX_ENABLE_MESSAGE_EXP"),
				getMessage("TOOLTIP_MESSAGE_EXPIRATION"),
				INFOPOP_WSS_MSG_EXP_CHECK);
		// Toggling the box enables or disables the interval and reruns validation, because
		// getStatus checks the number only while the box is checked.
		enableMessageExp.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				messageExpirationTime.setEnabled(enableMessageExp.getSelection());
				getStatusListener().handleEvent(null);
			}
		});
		
		// Six grid columns hold the interval label and text plus the read-only minutes field on
		// one row.
		Composite messageExpiryInterval =  uiUtils.createComposite(dialogArea,6);
		messageExpirationTime = uiUtils.createText(messageExpiryInterval,
				getMessage("LABEL_MESSAGE_EXP_INTERVAL"),
				getMessage("TOOLTIP_MESSAGE_EXPIRATION"),
				INFOPOP_WSS_MSG_EXP_TEXT, SWT.BORDER);
		
		// Read-only field that follows the interval, created with no tooltip or help id.
		uiUtils.createText(messageExpiryInterval,getMessage("LABEL_MESSAGE_EXP_MINUTES"), null, null,SWT.READ_ONLY);
		
		

		
		// A null expiry means disabled; any non-null string, even an empty one, checks the box and
		// fills the text.
		String expTime = policyType.getMessageExpiryTime();
		if (expTime!=null) {
			enableMessageExp.setSelection(true);
			messageExpirationTime.setEnabled(true);
			messageExpirationTime.setText(expTime);
		} else {
			enableMessageExp.setSelection(false);
			messageExpirationTime.setEnabled(false);
		}
		// Added after the initial setText, so loading the stored value does not trigger
		// validation.
		messageExpirationTime.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				getStatusListener().handleEvent(null);
			}
		});
		
		// Switching tabs reruns validation, which refreshes every tab icon.
		tabFolder.addListener(SWT.Selection, getStatusListener());
		return parent;
	}

	
	/**
	 * 
	 * @param parent the parent widget
	 */
	private Control createDigitalSignatureConfigPage(Composite parent)
	{
		
		// scolled composite
		ScrolledComposite scomp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		
		
		// Single-column body that stacks the outbound group above the inbound group.
		Composite signatureGroup = uiUtils.createComposite(scomp, 1);
		
		// Spans two columns so the checkbox composites stretch across the two-column token group.
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		
		// The outbound group, with its transform, order and key store controls, is built only when
		// the policy has outbound signing.
		if(policyType.getSignOutbound()!=null)
		{
			OutboundSign = new TokenComposite(signatureGroup,getMessage("CONFIGURE_OUTBOUND_MESSAGE"),getMessage("TOOLTIP_WSS_SIGNOUT_GROUP"),INFOPOP_WSS_SIGNOUT_GROUP); //$NON-NLS-1$
			Composite outBound = OutboundSign.getMainComposite();
			
			transformAlgorithmOutbound = uiUtils.createCombo(outBound, getMessage("LABEL_TRANSFORM_ALGO"), 
					null, 
					INFOPOP_WSS_TRANS_OUT_COMBO,SWT.READ_ONLY | SWT.BORDER);
			transformAlgorithmOutbound.setItems(CommonPolicyUtils.getTransformAlgorithms());
			// Default choice, replaced further down by the stored algorithm when there is one.
			transformAlgorithmOutbound.select(0);
			
			signOrder = uiUtils.createCombo(outBound, getMessage("LABEL_ORDER"), 
					null, 
			null,SWT.READ_ONLY | SWT.BORDER);
			signOrder.setItems(new String[]{"1", "2"}); //$NON-NLS-1$
			// Index 0 is "1", so choosing signing first moves encryption to index 1 ("2"), and the
			// reverse; encOrder is null when the encryption page was not built.
			signOrder.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (encOrder == null) { // no encryption order to keep in sync
						return;
					}
					if (signOrder.getSelectionIndex()==0) { // the combo was set to 1
						encOrder.select(1);
					} else {
						encOrder.select(0);
					}
				}
				
			});
			
			
			Button signOutKeyStore = uiUtils.createPushButton(outBound, getMessage("KEY_STORE_SETTINGS"), 
					null, //$NON-NLS-1$
					INFOPOP_WSS_KEYST_BUTTON);
			// SignOutbound is assigned further down in this method, before any click can happen;
			// after OK the result is cast to KeyStoreWithKey, and validation reruns even on
			// cancel.
			signOutKeyStore.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// open the key store settings dialog
					KeyStoreSettingsDialog dialog = new KeyStoreSettingsDialog(getShell(), SignOutbound.getKeyStore());
					
					int result = dialog.open();
					if ( result == WizardDialog.OK ) { 
						SignOutbound.setKeyStore((KeyStoreWithKey)dialog.getKeyStore());
					} 
					// update the okButton
					getStatusListener().handleEvent(null);
				}
			});
	
			// Empty label fills the grid cell beside the button so the next composite starts on a
			// new row.
			new Label(outBound, SWT.HORIZONTAL);

			Composite properties = uiUtils.createComposite(outBound, 1);
			properties.setLayoutData(gridData);
			// These checkboxes reuse the key store help id.
			signOutTimestamp = uiUtils.createCheckbox(properties, getMessage("GENERATOR_TIMESTAMP"), 
					null, 
					INFOPOP_WSS_KEYST_BUTTON);
			signOutNonce = uiUtils.createCheckbox(properties, getMessage("GENERATOR_NONCE"), 
					null, 
					INFOPOP_WSS_KEYST_BUTTON);
		}
		
		if(policyType.getSignInbound()!=null)
		{
			InboundSign = new TokenComposite(signatureGroup,getMessage("CONFIGURE_INBOUND_MESSAGE"),getMessage("TOOLTIP_WSS_SIGNIN_GROUP"),INFOPOP_WSS_SIGNIN_GROUP); //$NON-NLS-1$				
			Group inBound = InboundSign.getMainComposite();
			transformAlgorithmInbound = uiUtils.createCombo(inBound, getMessage("LABEL_TRANSFORM_ALGO"), 
					null, 
					INFOPOP_WSS_TRANS_IN_COMBO,SWT.READ_ONLY | SWT.BORDER);
			transformAlgorithmInbound.setItems(CommonPolicyUtils.getTransformAlgorithms());
			transformAlgorithmInbound.select(0);
			
			
			// Checking trust-any disables every control that supplies trust material and then
			// revalidates, since getStatus skips the inbound key store check in that state.
			trustAnyCertificate = uiUtils.createCheckbox(inBound, getMessage("CHECKBOX_TRUST_ANY_CERT"), getMessage("TOOLTIP_CHECKBOX_TRUST_ANY_CERT") , INFOPOP_WSS_TRUST_ANY_CHECK);
			trustAnyCertificate.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {
					boolean trustAny = trustAnyCertificate.getSelection(); 
					signInKeyStore.setEnabled(!trustAny);
					certificatePath.setEnabled(!trustAny);
		     		browseCert.setEnabled(!trustAny);
		     		// update the okButton
					getStatusListener().handleEvent(null);
				}
		     });
			
			// Spacer that keeps the two-column grid aligned.
			new Label(inBound, SWT.NONE);
			signInKeyStore = uiUtils.createPushButton(inBound, getMessage("KEY_STORE_SETTINGS"), 
					null, //$NON-NLS-1$
					INFOPOP_WSS_KEYST_BUTTON);
			signInKeyStore.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					
					// A binding with no key store gets a blank one so the settings dialog has an
					// object to edit; that blank store stays even if the dialog is cancelled.
					if (SignInbound.getKeyStore() == null) 
					{
						SignInbound.setKeyStore(new KeyStore("","",""));
					}

					// open the key store settings dialog
					KeyStoreSettingsDialog dialog = new KeyStoreSettingsDialog(getShell(), SignInbound.getKeyStore());
					
					int result = dialog.open();
					if ( result == WizardDialog.OK ) { 
						// No cast is needed here, because inbound signing accepts a plain
						// KeyStore.
						SignInbound.setKeyStore(dialog.getKeyStore());
					} 
					// update the okButton
					getStatusListener().handleEvent(null);
				} 
			});
			
			new Label(inBound, SWT.NONE);
			
			Label certPathLabel = new Label(inBound, SWT.READ_ONLY);
			certPathLabel.setText(getMessage("CERTIFICATE_PATH_LABEL")); //$NON-NLS-1$
				
			// Two-column composite with no margins holds the path text and its browse button.
			Composite composite = uiUtils.createComposite(inBound, 2,0,0);
			certificatePath = new Text(composite, SWT.BORDER);
			certificatePath.setToolTipText(getMessage("TOOLTIP_WSS_SIGNCER_TEXT")); //$NON-NLS-1$
			certificatePath.setToolTipText(INFOPOP_WSS_SIGNCER_TEXT);			
			certificatePath.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			browseCert = uiUtils.createPushButton(composite, getMessage("LABEL_BROWSE_BUTTON"), 
					getMessage("TOOLTIP_WSS_SIGNCER_BUTTON"), 
					INFOPOP_WSS_SIGNCER_BUTTON);
			browseCert.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					// Offers *.cer files first and then all files; open returns null on cancel,
					// which leaves the current path untouched.
					FileDialog fileDialog = new FileDialog(getShell());
					fileDialog.setFilterExtensions(new String[] {
							"*.cer", "*.*" //$NON-NLS-1$ //$NON-NLS-2$
					});
					fileDialog.setFilterNames(new String[] {
							Activator.getMessage("CERTIFICATE_FILES") + " (*.cer)", //$NON-NLS-1$ //$NON-NLS-2$
							Activator.getMessage("ALL_FILE") + " (*.*)" //$NON-NLS-1$ //$NON-NLS-2$
					});
					String certificatePathText = fileDialog.open();
					if (certificatePathText != null) {
						certificatePath.setText(certificatePathText);
					}
				}
			});		
	
			Composite properties = uiUtils.createComposite(inBound, 1);
			properties.setLayoutData(gridData);
			signInTimestamp = uiUtils.createCheckbox(properties, getMessage("CONSUMER_TIMESTAMP"), 
					null, 
					INFOPOP_WSS_KEYST_BUTTON);
			signInNonce = uiUtils.createCheckbox(properties, getMessage("CONSUMER_NONCE"), 
					null, 
					INFOPOP_WSS_KEYST_BUTTON);
			
	
			
			// Taken from the policy again so this field holds the same object that InboundSign
			// edits.
			SignInbound = policyType.getSignInbound();
			if (SignInbound != null)
			{				
				InboundSign.setSecurityObject(SignInbound);	
																											
				if (SignInbound.getTransformAlgorithm()!=null) {
					transformAlgorithmInbound.setText(SignInbound.getTransformAlgorithm());
				} else {
					transformAlgorithmInbound.select(0);
				}
				
				// A stored binding with no key store is read as trust-any, which matches
				// okPressed: it clears the key store when trust-any is checked.
				if (SignInbound.getKeyStore() == null) {
					trustAnyCertificate.setSelection(true);
					signInKeyStore.setEnabled(false);
					certificatePath.setEnabled(false);
		     		browseCert.setEnabled(false);
				} else {
					trustAnyCertificate.setSelection(false);
					// The certificate path is kept on the policy, not on the binding object.
					String certPath = policyType.getCertificatePath();
					if (certPath != null) {
						certificatePath.setText(certPath);
					}
				}
			} 
			 signInTimestamp.setSelection(SignInbound.getConsumerTimestamp().getBooleanValue());
			 signInNonce.setSelection(SignInbound.getConsumerNonce().getBooleanValue());
		}

		// Assigned outside the inbound block; OutboundSign and the outbound widgets exist only
		// when this same getter returned non-null while the page was built.
		SignOutbound = policyType.getSignOutbound();
		if (SignOutbound != null)
		{			
			OutboundSign.setSecurityObject(SignOutbound);	
			
			if (SignOutbound.getTransformAlgorithm()!=null) {
				transformAlgorithmOutbound.setText(SignOutbound.getTransformAlgorithm());
			} else {
				transformAlgorithmOutbound.select(0);
			}
			
			// Combo.setText throws IllegalArgumentException for null, so a binding with no order
			// falls back to "1" through the catch.
			try {
				signOrder.setText(SignOutbound.getOrder());
			} catch (Exception e) {
				signOrder.setText(DEFAULT_SIGNATURE_ORDER);
			}
			 signOutTimestamp.setSelection(SignOutbound.getGeneratorTimestamp().getBooleanValue());
			 signOutNonce.setSelection(SignOutbound.getGeneratorNonce().getBooleanValue());
		}
	      
		// The content expands to fill the tab, and its preferred size is the minimum, so scroll
		// bars appear only when the tab is smaller than the page.
		scomp.setExpandHorizontal(true);
		scomp.setExpandVertical(true);
		scomp.setContent(signatureGroup);
		scomp.setMinSize(signatureGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return scomp;
	}
	
	private Control createXMLEncryptionConfigPage(Composite parent)
	{
		ScrolledComposite scomp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		Composite encGroup = uiUtils.createComposite(scomp, 1);
		
		// Fills horizontally and spans both columns of the token group.
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		
		
		// The outbound encryption group also holds the order combo and the MTOM and
		// encrypted-header options.
		if(policyType.getEncOutbound()!=null)
		{
			OutboundEnc = new TokenComposite(encGroup,getMessage("CONFIGURE_OUTBOUND_MESSAGE"),getMessage("TOOLTIP_WSS_ENCOUT_GROUP"),INFOPOP_WSS_ENCOUT_GROUP); //$NON-NLS-1$
			Group outBound = OutboundEnc.getMainComposite();
			encOrder = uiUtils.createCombo(outBound, getMessage("LABEL_ORDER"), 
					null, 
			null,SWT.READ_ONLY | SWT.BORDER);
			encOrder.setItems(new String[]{"1", "2"}); //$NON-NLS-1$		
			// Mirror of the signing order listener: index 0 ("1") here moves signing to "2", and
			// the reverse; signOrder is null when no outbound signing exists.
			encOrder.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (signOrder == null) { // no signature order to keep in sync
						return;
					}
					if (encOrder.getSelectionIndex()==0) { // the combo was set to 1
						signOrder.select(1);
					} else {
						signOrder.select(0);
					}
				}
				
			});
			
			
			Button encOutKeyStore = uiUtils.createPushButton(outBound, getMessage("KEY_STORE_SETTINGS"), 
					null, //$NON-NLS-1$
					INFOPOP_WSS_KEYST_BUTTON);
			// After OK the result is cast to KeyStoreWithKey; validation reruns whether or not the
			// dialog was accepted.
			encOutKeyStore.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// open the key store settings dialog
					KeyStoreSettingsDialog dialog = new KeyStoreSettingsDialog(getShell(), EncOutbound.getKeyStore());
					
					int result = dialog.open();
					if ( result == WizardDialog.OK ) { 
						EncOutbound.setKeyStore((KeyStoreWithKey)dialog.getKeyStore());
					} 
					// update the okButton
					getStatusListener().handleEvent(null);
				} 
			});	 
			
			Composite properties = uiUtils.createComposite(outBound, 1);
			properties.setLayoutData(gridData);
			
			encOutTimestamp = uiUtils.createCheckbox(properties, getMessage("GENERATOR_TIMESTAMP"), 
					null, 
					INFOPOP_WSS_KEYST_BUTTON);
			encOutNonce = uiUtils.createCheckbox(properties, getMessage("GENERATOR_NONCE"), 
					null, 
					INFOPOP_WSS_KEYST_BUTTON);	
			// MTOM and encrypted-header options exist only for outbound encryption.
			enableMTOM = uiUtils.createCheckbox(properties,
					getMessage("CHECKBOX_ENABLE_MTOM"),
					null,
					INFOPOP_WSS_MTOM_CHECK);

			enableEncHeader = uiUtils.createCheckbox(properties,
					getMessage("CHECKBOX_ENABLE_ENC_HEAD"),
					null,
					INFOPOP_WSS_ENC_HEAD_CHECK);
			
			// The cast requires the policy's outbound encryption binding to be this subclass, or
			// page building fails with ClassCastException.
			EncOutbound = (EncryptionOutBoundSecurityBindingObject)policyType.getEncOutbound();
					
			// A null order makes setText throw, so it falls back to "2", the step after signing.
			try {
				encOrder.setText(EncOutbound.getOrder());
			} catch (Exception e) {
				encOrder.setText(DEFAULT_ENCRYPTION_ORDER);
			}
			// Fills the token type, callback handler, JAAS and key info combos from the binding's
			// token.
			OutboundEnc.setSecurityObject(EncOutbound);			
			encOutTimestamp.setSelection(EncOutbound.getGeneratorTimestamp().getBooleanValue());
			encOutNonce.setSelection(EncOutbound.getGeneratorNonce().getBooleanValue());
			enableMTOM.setSelection(EncOutbound.getEnableMTOM().getBooleanValue());
			enableEncHeader.setSelection(EncOutbound.getEncryptedHeader().getBooleanValue());
		}
		
		// The inbound encryption group has only token fields, a key store button and consumer
		// checkboxes, with no order or transform.
		if(policyType.getEncInbound()!=null)
		{
			InboundEnc = new TokenComposite(encGroup,getMessage("CONFIGURE_INBOUND_MESSAGE"),getMessage("TOOLTIP_WSS_ENCIN_GROUP"),INFOPOP_WSS_ENCIN_GROUP); //$NON-NLS-1$
			Group inBound = InboundEnc.getMainComposite();

			Button encInKeyStore = uiUtils.createPushButton(inBound, getMessage("KEY_STORE_SETTINGS"), 
					null, //$NON-NLS-1$
					INFOPOP_WSS_KEYST_BUTTON);
			encInKeyStore.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// open the key store settings dialog
					KeyStoreSettingsDialog dialog = new KeyStoreSettingsDialog(getShell(), EncInbound.getKeyStore());
					
					int result = dialog.open();
					if ( result == WizardDialog.OK ) { 
						// Unlike inbound signing, the result is cast to KeyStoreWithKey here.
						EncInbound.setKeyStore((KeyStoreWithKey)dialog.getKeyStore());
					} 
					// update the okButton
					getStatusListener().handleEvent(null);
				} 
			});				
			// Spacer that pushes the properties composite onto its own row.
			new Label(inBound, SWT.HORIZONTAL);
			
			
			Composite properties = uiUtils.createComposite(inBound, 1);
			properties.setLayoutData(gridData);

			encInTimestamp = uiUtils.createCheckbox(properties, getMessage("CONSUMER_TIMESTAMP"), 
					null, 
					INFOPOP_WSS_KEYST_BUTTON);
			encInNonce = uiUtils.createCheckbox(properties, getMessage("CONSUMER_NONCE"), 
					null, 
					INFOPOP_WSS_KEYST_BUTTON);

			// Also stored in the field so the key store listener, getStatus and okPressed use the
			// same object.
			EncInbound = policyType.getEncInbound();
			InboundEnc.setSecurityObject(EncInbound);	
			encInTimestamp.setSelection(EncInbound.getConsumerTimestamp().getBooleanValue());
			encInNonce.setSelection(EncInbound.getConsumerNonce().getBooleanValue());
		}
		
		 scomp.setExpandHorizontal(true);
	     scomp.setExpandVertical(true);
	     scomp.setContent(encGroup);
	     scomp.setMinSize(encGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	     return scomp;	
	}
	
	private Control createAuthenticationConfigPage(Composite parent)
	{
		ScrolledComposite scomp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
	   	Composite authGroup = uiUtils.createComposite(scomp, 1);
	   	new Label(authGroup, SWT.HORIZONTAL);
	   	
	   	//auth start
	   	
	   	auth = new AuthenticationTokenComposite();
	   	// The composite gets the status listener both when its controls are built and through the
	   	// setter, so its edits rerun validation.
	   	auth.addControls(authGroup, getStatusListener());
	   	// Loads the policy's token into the composite's controls.
	   	auth.setToken(policyType.getAuthenticationToken());
	   	auth.setStatusListener(getStatusListener());
	   	//auth end
		scomp.setExpandHorizontal(true);
	     scomp.setExpandVertical(true);
	     scomp.setContent(authGroup);
	     scomp.setMinSize(authGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	     return scomp;
	}
	
	
	@Override
	protected void okPressed() {		
		// A checked box stores the trimmed text, and an unchecked box stores null, which
		// createDialogArea reads back as disabled.
		if (enableMessageExp.getSelection() == true) {
			policyType.setMessageExpiryTime(messageExpirationTime.getText().trim());
		} else {
			policyType.setMessageExpiryTime(null);
		}
		// Signature values are written only if the tab was built.
		if(digitalSignature!=null)
		{
			if(OutboundSign!=null)
			{
				// getSecurityObject first copies the key info, callback handler and JAAS combo
				// text into the token, then returns the same binding object.
				SignOutbound = (SignatureSecurityBindingObject)OutboundSign.getSecurityObject();
				SignOutbound.setTransformAlgorithm(transformAlgorithmOutbound.getText());
				SignOutbound.getGeneratorTimestamp().setValue(signOutTimestamp.getSelection());
				SignOutbound.getGeneratorNonce().setValue(signOutNonce.getSelection());
				// Stores the combo text, which the linked listeners keep different from the
				// encryption order.
				SignOutbound.setOrder(signOrder.getText());
				
			}
			
			// When no outbound group exists, SignOutbound holds the policy's own null, so the
			// setter writes back the same value.
			policyType.setSignOutbound(SignOutbound);
			
			if(InboundSign!=null)
			{
				SignInbound = (SignatureSecurityBindingObject)InboundSign.getSecurityObject();
				SignInbound.setTransformAlgorithm(transformAlgorithmInbound.getText());	
				SignInbound.getConsumerTimestamp().setValue(signInTimestamp.getSelection());
				SignInbound.getConsumerNonce().setValue(signInNonce.getSelection());
				// Trust-any is saved as a null key store and a null certificate path, the state
				// that page building reads back as a checked box.
				if (trustAnyCertificate.getSelection()) {
					SignInbound.setKeyStore(null);
					policyType.setCertificatePath(null);
				} else {
					policyType.setCertificatePath(certificatePath.getText());
				}
			}
			policyType.setSignInbound(SignInbound);
		}
		// Encryption values are written only if the tab was built.
		if(xmlEncryption!=null)
		{
			if(OutboundEnc!=null)
			{
				EncOutbound = (EncryptionOutBoundSecurityBindingObject)OutboundEnc.getSecurityObject();
				EncOutbound.setOrder(encOrder.getText());
				EncOutbound.getGeneratorTimestamp().setValue(encOutTimestamp.getSelection());
				EncOutbound.getGeneratorNonce().setValue(encOutNonce.getSelection());	
				EncOutbound.getEnableMTOM().setValue(enableMTOM.getSelection());
				EncOutbound.getEncryptedHeader().setValue(enableEncHeader.getSelection());
			}
			policyType.setEncOutbound(EncOutbound);
			if(InboundEnc!=null)
			{
				// No cast is needed, because the inbound field uses the base binding type.
				EncInbound = InboundEnc.getSecurityObject();
				EncInbound.getConsumerTimestamp().setValue(encInTimestamp.getSelection());
				EncInbound.getConsumerNonce().setValue(encInNonce.getSelection());	
			}
			policyType.setEncInbound(EncInbound);
		}

		//auth start
		if(authentication!=null)
		{

			// The authentication composite returns its token, built from its own controls.
			policyType.setAuthenticationToken(auth.getToken());
		}
		//auth end
		super.okPressed();
	}
	
	

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.policyset.ui.dialogs.BindingConfigurationDialog#getStatus()
	 */
	protected IStatus getStatus() 
	{
		// Starts at OK; a MultiStatus takes the highest severity of the children added below, so
		// one error marks the whole result as an error.
		MultiStatus status = new MultiStatus("com.ibm.ast.ws.was61.policyset.ui", IStatus.OK, "", null); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Validate message expiry
		if (enableMessageExp.getSelection()==true) {
			try {
				// Parsed as a whole integer: "10" passes, "0" and "-5" get the error, and "abc",
				// "", "1.5" or " 5" throw NumberFormatException. Integer does not trim, though
				// okPressed trims before saving.
				Integer timeDouble = new Integer(messageExpirationTime.getText());
				if (timeDouble.intValue() <= 0) { // must be greater than zero
					status.add(StatusUtils.errorStatus(Activator.getMessage("ERROR_INVALID_MESSAGE_EXP"))); //$NON-NLS-1$);
				}
			} catch (NumberFormatException numberException) {
				status.add(StatusUtils.errorStatus(Activator.getMessage("ERROR_INVALID_MESSAGE_EXP"))); //$NON-NLS-1$);
			}
		}
		
		
		// Every validation pass checks every tab, so each tab's error or clear icon and the
		// overall status stay current whichever tab is selected.
		if(digitalSignature!=null)
		{
			// Every tab is checked on each pass, so each tab's icon and the overall status stay
			// current whichever tab is selected.
			boolean imageStatus = true;
			// The outbound key store is always required for signing; it fails when it is missing
			// or reports itself invalid.
			if(SignOutbound!=null && (SignOutbound.getKeyStore()==null || !SignOutbound.getKeyStore().isValid()))
			{				
					status.add(StatusUtils.errorStatus(Activator.getMessage("ERROR_MISSING_OUTBOUND_KEYSTORE",new String[]{Activator.getMessage("DIGITAL_SIGNATURE")}))); //$NON-NLS-1$ //$NON-NLS-2$
					imageStatus = false;
			}
			// The inbound key store is required only while trust-any is unchecked.
			if(SignInbound!=null && !trustAnyCertificate.getSelection() && (SignInbound.getKeyStore()==null || !SignInbound.getKeyStore().isValid()))
			{
					status.add(StatusUtils.errorStatus(Activator.getMessage("ERROR_MISSING_INBOUND_KEYSTORE",new String[]{Activator.getMessage("DIGITAL_SIGNATURE")}))); //$NON-NLS-1$ //$NON-NLS-2$
					imageStatus = false;
			}
			digitalSignature.setImage(imageStatus ? null : JFaceResources.getImage("dialog_message_error_image"));
		}
		

		if(xmlEncryption!=null)
		{		
			boolean imageStatus = true;
			// Encryption key stores are checked for validity in both directions.
			if(EncOutbound!=null && !EncOutbound.getKeyStore().isValid())
			{
				status.add(StatusUtils.errorStatus(Activator.getMessage("ERROR_MISSING_OUTBOUND_KEYSTORE",new String[]{Activator.getMessage("XML_ENCRYPTION")}))); //$NON-NLS-1$ //$NON-NLS-2$
				imageStatus = false;
			}
			if(EncInbound!=null && !EncInbound.getKeyStore().isValid())
			{
				status.add(StatusUtils.errorStatus(Activator.getMessage("ERROR_MISSING_INBOUND_KEYSTORE",new String[]{Activator.getMessage("XML_ENCRYPTION")}))); //$NON-NLS-1$ //$NON-NLS-2$
				imageStatus = false;
			}
			xmlEncryption.setImage(imageStatus ? null : JFaceResources.getImage("dialog_message_error_image"));
		}
		
		// new auth start
		
		if(authentication!=null)
		{
			// The authentication composite's status is passed to getContextStatus together with
			// the tab's label.
			status.add(getContextStatus(auth.getStatus(), getMessage("AUTHENTICATION_CONFIG"))); //$NON-NLS-1$
			// The icon shows only for errors, so warnings from the composite leave the tab clear.
			boolean imageStatus = auth.getStatus().getSeverity() != IStatus.ERROR;
			authentication.setImage(imageStatus ? null : JFaceResources.getImage("dialog_message_error_image"));
		}
		// new auth end
		return status;
	}

	/**
	 * One titled group of token controls per message direction: a read-only token type, editable
	 * callback handler and JAAS combos, and a read-only key info type combo. Callers add their own
	 * controls to the group, call setSecurityObject to load a binding, and read it back through
	 * getSecurityObject, which must not run before a binding is set.
	 */
	private class TokenComposite extends SimpleWidgetDataContributor {
		protected UIUtils uiUtils;
		protected String groupName;
		protected String groupTooltip;
		protected String groupINFOPOP;
		protected Composite parentComposite;
		protected Text tokenType;
		protected Combo callbackHandler;
		protected SecurityBindingObject securityObject;
		protected String INFOPOP_WSS_KEYINF_DIG_COMBO = "WSS0017";
		protected Combo keyInfoType;
	    protected Combo jaas;
	    protected Group tokenComposite;

		public TokenComposite(Composite parent, String name, String tooltip, String info) {
			this.uiUtils = Activator.getUiUtils();
			this.groupName = name;
			this.groupTooltip = tooltip;
			this.groupINFOPOP = info;
			// Controls are built straight away, with no status listener, so edits to the token
			// fields do not trigger validation.
			this.addControls(parent, null);
		}

		public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
			parentComposite = parent;
			// Spacer label above each group, separating stacked groups.
			new Label(parentComposite, SWT.HORIZONTAL);
			// Two-column group: each label sits in the first column and its widget in the second.
			tokenComposite = uiUtils.createGroup(parent, groupName, groupTooltip, groupINFOPOP, 2,-1,-1);
			tokenType = uiUtils.createText(tokenComposite, getMessage("LABEL_TOKEN_TYPE"), null, null,SWT.READ_ONLY | SWT.BORDER); //$NON-NLS-1$
			callbackHandler = uiUtils.createCombo(tokenComposite, getMessage("LABEL_CALLBACK_HANDLER"), null, null,SWT.BORDER);		 //$NON-NLS-1$
			jaas = uiUtils.createCombo(tokenComposite, getMessage("LABEL_JAAS_LOGIN"), null, null,SWT.BORDER);		 //$NON-NLS-1$
			keyInfoType = uiUtils.createCombo(tokenComposite, getMessage("LABEL_KEY_INFO_TYPE"),
					null, null,SWT.READ_ONLY | SWT.BORDER);
			return this;
		}
		
		/**
		 * Writes the current combo text into the token of the binding set earlier and returns that
		 * same object; okPressed relies on this side effect.
		 */
		protected SecurityBindingObject getSecurityObject()
		{
			securityObject.getToken().setKeyInfoType(keyInfoType.getText());
			securityObject.getToken().setCallBackHandler(callbackHandler.getText());
			securityObject.getToken().setJAASConfig(jaas.getText());
			return securityObject;	
		}
		
		/**
		 * Always returns an empty OK status; the token fields are never validated.
		 */
		public IStatus getStatus()
		{
			MultiStatus status = new MultiStatus("com.ibm.ast.ws.was61.policyset.ui", IStatus.OK, "", null); //$NON-NLS-1$ //$NON-NLS-2$
			return status;
		}
		
		/**
		 * Messages come from the plugin's Activator.
		 */
		protected String getMessage(String key) {
			return Activator.getMessage(key);
		}
		
		/**
		 * Keeps the binding for getSecurityObject and fills every control from its token,
		 * replacing each combo's items.
		 */
		public void setSecurityObject(SecurityBindingObject securityObject)
		{
			this.securityObject = securityObject;
			ProtectionToken token = securityObject.getToken();
			tokenType.setText(token.getTokenName());
			
			callbackHandler.setItems(token.getCallBackHandlers());
			// A stored handler missing from the token's list is appended, so it stays selectable
			// in the drop-down and is shown by setText.
			if (callbackHandler.indexOf(token.getCallBackHandler())==-1)
			{
				callbackHandler.add(token.getCallBackHandler());
			}
			callbackHandler.setText(token.getCallBackHandler());			

			jaas.setItems(token.getJAASConfigs());
			// Same rule for the JAAS login config: a stored value missing from the list is added
			// before it is shown.
			if (jaas.indexOf(token.getJAASConfig())==-1)
			{
				jaas.add(token.getJAASConfig());
			}
			jaas.setText(token.getJAASConfig());
			
			// The key info combo is read-only, so it is given the token's list of types before its
			// current value is set.
			keyInfoType.setItems(token.getKeyInfoTypes());
			keyInfoType.setText(token.getKeyInfoType(true));
		}
		
		/**
		 * Returns the group so callers can place their direction-specific controls under the token
		 * fields.
		 */
		public Group getMainComposite()
		{
			return tokenComposite;
		}
	}
}
