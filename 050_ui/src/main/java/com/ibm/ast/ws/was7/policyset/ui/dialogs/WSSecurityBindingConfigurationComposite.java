package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.common.DerivedKeyInfoObject;
import com.ibm.ast.ws.policyset.ui.common.SecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;
import com.ibm.ast.ws.was7.policyset.ui.common.TokenComposite;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

/**
 * Base of the panels of one protection of a WS-Security binding (a signature or an encryption, outbound or
 * inbound): a group with the token's editor, the type of key information, the derived key settings and the
 * subclass's own controls.
 */
public abstract class WSSecurityBindingConfigurationComposite extends SimpleWidgetDataContributor {
	protected UIUtils uiUtils = Activator.getUiUtils();
	protected SecurityBindingObject securityObject;
	protected String groupName;
	protected String groupTooltip;
	protected String groupINFOPOP;
	protected Listener statusListener_;
	protected Composite parent_;
	protected DerivedKeyInfoObject derivedKeyObject;
	protected Button advancedKeyInfo;
	protected Combo keyInfoType;
	protected TokenComposite tokenComposite;

	public WSSecurityBindingConfigurationComposite(String name, String tooltip, String info) {
		groupName = name;
		groupTooltip = tooltip;
		groupINFOPOP = info;
	}

	/** The arguments of the messages of this panel's errors (which message it is). */
	protected abstract String[] getErrorPrefix();

	/**
	 * This is a hook for subclasses, and by default it adds nothing. addControls calls it last, so
	 * any extra controls go below the key information row, inside the two-column group.
	 */
	protected Composite createExtraControls(Composite parent) {
		return parent;
	}

	/**
	 * Builds the controls; setSecurityObject fills them afterwards.
	 */
	public WidgetDataEvents addControls(final Composite parent, Listener statusListener) {
		statusListener_ = statusListener;
		parent_ = parent;
		// This empty label puts a blank row above the group.
		new Label(parent, SWT.HORIZONTAL);
		Group mainComposite = uiUtils.createGroup(parent, groupName, groupTooltip, groupINFOPOP, 2, -1, -1);
		tokenComposite = new TokenComposite();
		tokenComposite.addControls(mainComposite, statusListener_);
		Label keyInfoTypeText = new Label(mainComposite, SWT.READ_ONLY);
		keyInfoTypeText.setText(getMessage("LABEL_KEY_INFO_TYPE")); //$NON-NLS-1$
		Composite composite = uiUtils.createComposite(mainComposite, 2, 0, 0);
		keyInfoType = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
		keyInfoType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		advancedKeyInfo = uiUtils.createPushButton(composite, getMessage("ADVANCE_SETTINGS"), null, null); //$NON-NLS-1$
		advancedKeyInfo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The dialog edits the current derived key settings. Only OK keeps its result and
				// tells the status listener, with a null event. Cancel leaves derivedKeyObject
				// unchanged.
				DerivedKeySettingsDialog dialog = new DerivedKeySettingsDialog(parent_.getShell(), derivedKeyObject);
				if (dialog.open() == Window.OK) {
					derivedKeyObject = dialog.getKeyInfoObject();
					statusListener_.handleEvent(null);
				}
			}
		});
		createExtraControls(mainComposite);
		return this;
	}

	/**
	 * Writes the edited values into the binding object given to setSecurityObject, and returns it.
	 */
	protected SecurityBindingObject getSecurityObject() {
		ProtectionToken token = securityObject.getToken();
		token.setKeyInfoType(keyInfoType.getText());
		tokenComposite.getToken(token);
		securityObject.setDerivedKey(derivedKeyObject);
		return securityObject;
	}

	public IStatus getStatus() {
		return tokenComposite.getStatus();
	}

	/**
	 * Adds the errors of this panel to the status, with the panel's prefix.
	 */
	public IStatus getStatus(MultiStatus status) {
		// Only the token editor's status is checked. The first entry of getErrorPrefix names the
		// panel in the message, so that array needs at least one element.
		IStatus tokenStatus = tokenComposite.getStatus();
		if (!tokenStatus.isOK())
			status.add(StatusUtils.errorStatus(Activator.getMessage("PREFIXED_ERROR", new String[] { getErrorPrefix()[0], tokenStatus.getMessage() }))); //$NON-NLS-1$
		return status;
	}

	protected String getMessage(String key) {
		return Activator.getMessage(key);
	}

	/**
	 * addControls must run first, because it creates tokenComposite and keyInfoType. The items are
	 * set before the text because a read-only combo only takes text that is one of its items.
	 */
	public void setSecurityObject(SecurityBindingObject aObject) {
		securityObject = aObject;
		ProtectionToken token = securityObject.getToken();
		tokenComposite.setToken(token);
		keyInfoType.setItems(token.getKeyInfoTypes());
		keyInfoType.setText(token.getKeyInfoType(true));
		derivedKeyObject = securityObject.getDerivedKey();
	}
}
