/*
 * Shared base for asymmetric binding panels: it keeps a key store, lets the user replace it
 * through a key store settings dialog, and writes it into the binding object together with the
 * timestamp and nonce choices.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.KeyStore;
import com.ibm.ast.ws.policyset.ui.common.SecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.dialogs.KeyStoreSettingsDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class WSSecurityAsymmetricBindingConfigurationComposite extends WSSecurityBindingConfigurationComposite{

	protected KeyStore keyStore;
	private String INFOPOP_WSS_KEYST_BUTTON = "WSS0011"; //$NON-NLS-1$
	protected Button timestamp;
	protected Button nonce;
	protected Button KeyStoreButton;
	
	
	public WSSecurityAsymmetricBindingConfigurationComposite(String name,
			String tooltip, 
			String info){
		super(name, tooltip, info);
	}
	
	/**
	 * Copies the key store and the timestamp and nonce button states into the binding object
	 * before the parent completes it, so both buttons must exist by then.
	 */
	protected SecurityBindingObject getSecurityObject(){
		securityObject.setKeyStore(keyStore);
		securityObject.
			getGeneratorTimestamp().
				setValue(timestamp.getSelection());
		securityObject.getGeneratorNonce().
				setValue(nonce.getSelection());
		return super.getSecurityObject();
	}

	public void setSecurityObject(SecurityBindingObject securityObject){
		super.setSecurityObject(securityObject);
		// The cached key store is what the dialog edits and what getSecurityObject writes back.
		keyStore = securityObject.getKeyStore();
	}	
	
	protected Composite createExtraControls(Composite parent){
		KeyStoreButton = uiUtils.createPushButton(parent,
				getMessage("KEY_STORE_SETTINGS"),
				null,INFOPOP_WSS_KEYST_BUTTON);
		KeyStoreButton.addSelectionListener(new SelectionAdapter() {
	           public void widgetSelected(SelectionEvent e) {
	        	KeyStoreSettingsDialog dialog = new KeyStoreSettingsDialog(
	        			        parent_.getShell(), keyStore);
	               int result = dialog.open();
	                       // Zero is the dialog's OK result; any other result keeps the previous
	                       // key store.
	                       if (result == 0) {
	               // Handle OK
	            	   keyStore = dialog.getKeyStore();
	            	   
	            	   
	               }
	         // Status is rechecked after every close, whether or not the key store changed.
	         statusListener_.handleEvent(null);
	           }
	         });
				return parent;
		
	}
	
}
