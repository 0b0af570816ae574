package com.ibm.ast.ws.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

/**
 * The settings of an authentication token: its type, its callback handler (with the settings dialog that the
 * token has for it, such as the user id and password) and its JAAS login.
 */
public class AuthenticationTokenComposite extends SimpleWidgetDataContributor {
	private Text tokenType;
	private Combo callbackHandler;
	private Button settings;
	private Combo jaasConfig;
	private AuthenticationToken token;
	private Listener statusListener;

	/** The status listener is added by setStatusListener, after setToken, so filling the fields checks no status. */
	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
		UIUtils uiUtils = Activator.getUiUtils();
		Composite composite = uiUtils.createComposite(parent, 2);
		tokenType = uiUtils.createText(composite, Activator.getMessage("LABEL_TOKEN_TYPE"), null, null, SWT.READ_ONLY | SWT.BORDER); //$NON-NLS-1$
		callbackHandler = uiUtils.createCombo(composite, Activator.getMessage("LABEL_CALLBACK_HANDLER"), null, null, SWT.BORDER); //$NON-NLS-1$
		jaasConfig = uiUtils.createCombo(composite, Activator.getMessage("LABEL_JAAS_LOGIN"), null, null, SWT.BORDER); //$NON-NLS-1$
		settings = uiUtils.createPushButton(composite, Activator.getMessage("CALLBACK_HANDLER_SETTINGS"), null, null); //$NON-NLS-1$
		// With a null shell the token only reports whether the handler has a settings dialog,
		// without opening it. setText in setToken fires this listener, so the button is set when a
		// token is shown.
		callbackHandler.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				settings.setEnabled(token != null && token.getCallbackHandlerAdvancedDialog(null, callbackHandler.getText()));
			}
		});
		settings.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Afterwards the status is checked again, because the dialog may have completed
				// the handler's settings that isValid judges.
				token.getCallbackHandlerAdvancedDialog(settings.getShell(), callbackHandler.getText());
				if (AuthenticationTokenComposite.this.statusListener != null)
					AuthenticationTokenComposite.this.statusListener.handleEvent(null);
			}
		});
		return this;
	}

	/** Shows the token's settings; a null token leaves the fields empty. */
	public void setToken(AuthenticationToken token) {
		this.token = token;
		// Only the button is disabled here. The fields are not touched.
		if (token == null) {
			settings.setEnabled(false);
			return;
		}
		// A token of a type the model does not handle has a null name, so it shows as an empty
		// type.
		tokenType.setText(token.getTokenName() == null ? "" : token.getTokenName()); //$NON-NLS-1$
		// SWT's Combo rejects null items and text. The token's fields start as an empty array and
		// empty strings for that reason.
		callbackHandler.setItems(token.getCallBackHandlers());
		callbackHandler.setText(token.getCallBackHandler());
		jaasConfig.setItems(token.getJAASConfigs());
		jaasConfig.setText(token.getJAASConfig());
	}

	/** The token with the callback handler and JAAS login chosen. */
	public AuthenticationToken getToken() {
		if (token != null) {
			// This call writes the chosen values into the token, so it changes the token as well
			// as returning it.
			token.setCallBackHandler(callbackHandler.getText());
			token.setJAASConfig(jaasConfig.getText());
		}
		return token;
	}

	/**
	 * An error, whose message is the key of a message taking the token's context, while the settings of the
	 * callback handler are not complete.
	 */
	public IStatus getStatus() {
		if (token != null) {
			// The chosen handler is written into the token before isValid, which judges the
			// token's own settings. The JAAS login is only written by getToken.
			token.setCallBackHandler(callbackHandler.getText());
			if (!token.isValid())
				return new Status(IStatus.ERROR, Activator.PLUGIN_ID, "ERROR_TOKEN_NOT_CONFIGURED"); //$NON-NLS-1$
		}
		return Status.OK_STATUS;
	}

	/** The listener, if not null, is told of every change of the settings. */
	public void setStatusListener(Listener statusListener) {
		// Passing the same listener again does nothing, so it is never added twice to the combos.
		// A different listener is added alongside the earlier one, which stays registered.
		if (statusListener == null || statusListener == this.statusListener)
			return;
		this.statusListener = statusListener;
		callbackHandler.addListener(SWT.Modify, statusListener);
		jaasConfig.addListener(SWT.Modify, statusListener);
	}
}
