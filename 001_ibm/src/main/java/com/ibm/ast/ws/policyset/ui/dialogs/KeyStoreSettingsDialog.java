/*
 * Fills the dialog's fields from the key store, with an empty one if null was given, and registers
 * the base class's status listener on their modify events. Each change rebuilds a store from the
 * fields, and an invalid one turns the message into an error and disables OK. The key alias, key
 * name and key password fields exist only for a KeyStoreWithKey, and the key password field only
 * when that store already has a key password. getKeyStore gives the given store until OK replaces
 * it with the edited one.
 */
package com.ibm.ast.ws.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.KeyStore;
import com.ibm.ast.ws.policyset.ui.common.KeyStoreWithKey;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits a key store (path, password, type) and, for a key store with a key, the key (alias, name, password).
 * The key store given is left as it is; getKeyStore returns the edited one after OK.
 */
public class KeyStoreSettingsDialog extends BindingConfigurationDialog {
	/**
	 * The combo is not read-only, so a type outside this list can be typed and is kept.
	 */
	private static final String[] TYPES = { "JKS", "JCEKS", "PKCS12", "JCERACFKS", "PKCS11" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private KeyStore keyStore;
	private Text path;
	private Text password;
	private Combo type;
	private Text keyAlias;
	private Text keyName;
	private Text keyPassword;

	public KeyStoreSettingsDialog(Shell parentShell, KeyStore keyStore) {
		super(parentShell);
		// Replacing null with an empty store lets createDialogArea and edited() read the store
		// without null checks.
		this.keyStore = keyStore == null ? new KeyStore() : keyStore;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(getMessage("KEY_STORE_SETTINGS")); //$NON-NLS-1$
		Composite composite = uiUtils.createComposite(area, 2);
		path = uiUtils.createText(composite, getMessage("KEY_STORE_PATH"), null, null, SWT.BORDER); //$NON-NLS-1$
		password = uiUtils.createText(composite, getMessage("KEY_STORE_PASSWORD"), null, null, SWT.BORDER | SWT.PASSWORD); //$NON-NLS-1$
		type = uiUtils.createCombo(composite, getMessage("KEY_STORE_TYPE"), null, null, SWT.BORDER); //$NON-NLS-1$
		type.setItems(TYPES);
		// value() turns null into "" because SWT's Text.setText throws on null.
		path.setText(value(keyStore.getPath()));
		password.setText(value(keyStore.getPassword()));
		type.setText(value(keyStore.getType()));
		path.addListener(SWT.Modify, getStatusListener());
		password.addListener(SWT.Modify, getStatusListener());
		type.addListener(SWT.Modify, getStatusListener());
		if (keyStore instanceof KeyStoreWithKey) {
			KeyStoreWithKey withKey = (KeyStoreWithKey) keyStore;
			keyAlias = uiUtils.createText(composite, getMessage("KEY_ALIAS"), null, null, SWT.BORDER); //$NON-NLS-1$
			keyName = uiUtils.createText(composite, getMessage("KEY_NAME"), null, null, SWT.BORDER); //$NON-NLS-1$
			keyAlias.setText(value(withKey.getKeyAlias()));
			keyName.setText(value(withKey.getKeyName()));
			keyAlias.addListener(SWT.Modify, getStatusListener());
			keyName.addListener(SWT.Modify, getStatusListener());
			// a public key (of the recipient) has no password
			if (withKey.getKeyPassword() != null) {
				keyPassword = uiUtils.createText(composite, getMessage("KEY_PASSWORD"), null, null, SWT.BORDER | SWT.PASSWORD); //$NON-NLS-1$
				keyPassword.setText(withKey.getKeyPassword());
			}
		}
		return area;
	}

	private static String value(String s) {
		return s == null ? "" : s; //$NON-NLS-1$
	}

	protected IStatus getStatus() {
		// Runs on every modify event, so the store is rebuilt from the current field text each
		// time and only its isValid decides the status.
		KeyStore edited = edited();
		if (!edited.isValid())
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.policyset.ui", getMessage("KEY_STORE_SETTINGS_INCOMPLETE")); //$NON-NLS-1$ //$NON-NLS-2$
		return Status.OK_STATUS;
	}

	private KeyStore edited() {
		// Path and type are trimmed, so " a.jks " is kept as "a.jks", but the password keeps its
		// spaces.
		KeyStore edited = new KeyStore(password.getText(), path.getText().trim(), type.getText().trim());
		if (keyStore instanceof KeyStoreWithKey) {
			KeyStoreWithKey withKey = new KeyStoreWithKey(edited);
			withKey.setKeyAlias(keyAlias.getText().trim());
			withKey.setKeyName(keyName.getText().trim());
			// Without a key password field the key password stays null, as the public key of a
			// recipient has none.
			withKey.setKeyPassword(keyPassword == null ? null : keyPassword.getText());
			edited = withKey;
		}
		return edited;
	}

	protected void okPressed() {
		// The fields are read before super.okPressed closes the dialog and disposes its widgets.
		keyStore = edited();
		super.okPressed();
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}
}
