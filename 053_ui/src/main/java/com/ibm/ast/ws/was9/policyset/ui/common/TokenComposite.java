/*
 * Builds the authentication-token controls: a read-only token type field, a callback handler combo
 * with a settings button, and a JAAS login combo. addControls must run before setToken, which
 * loads one AuthenticationToken into the widgets. getToken copies the edited combo text back, and
 * getStatus reports an error while the settings button is enabled and the token is not valid.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

public class TokenComposite extends SimpleWidgetDataContributor {

	protected Listener statusListener_;
	protected Text tokenType;
	protected Combo jaasConfig;
	protected Combo callBack;
	protected Button advanced;
	protected AuthenticationToken token;

	@Override
	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
		statusListener_ = statusListener;
		UIUtils ui = Activator.getUiUtils();
		tokenType = Activator.getUiUtils().createText(parent, Activator.getMessage("LABEL_TOKEN_TYPE"), Activator.getMessage("TOOLTIP_AUTH_COMP_TEXT_TOKENTYPE"), null, SWT.READ_ONLY | SWT.BORDER);
		Label callbackText = new Label(parent, SWT.READ_ONLY);
		callbackText.setText(Activator.getMessage("LABEL_CALLBACK_HANDLER"));
		// Two columns with no margins keep the callback combo and its settings button on one row,
		// with the combo stretching to fill it.
		Composite composite = ui.createComposite(parent, 2, 0, 0);
		callBack = new Combo(composite, SWT.BORDER);
		callBack.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		advanced = ui.createPushButton(composite, Activator.getMessage("CALLBACK_HANDLER_SETTINGS"), null, null);
		advanced.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Relies on the token stored by setToken. After the dialog, the listener is called
				// with a null event so the page re-evaluates getStatus.
				token.getCallbackHandlerAdvancedDialog(advanced.getShell(), callBack.getText());
				statusListener_.handleEvent(null);
			}
		});
		jaasConfig = Activator.getUiUtils().createCombo(parent, Activator.getMessage("LABEL_JAAS_LOGIN"), null, null, SWT.BORDER);

		return this;
	}

	@Override
	public IStatus getStatus() {
		if (advanced.isEnabled()) {
			if (!token.isValid())
				return StatusUtils.errorStatus(Activator.getMessage("CALLBACK_HANDLER_SETTINGS_INCOMPLETE"));
		}
		return Status.OK_STATUS;
	}

	/**
	 * Writes into the token passed in rather than the stored field, so the current combo text can
	 * be collected into any token.
	 */
	public void getToken(AuthenticationToken token) {
		token.setCallBackHandler(callBack.getText());
		token.setJAASConfig(jaasConfig.getText());
	}

	public void setToken(final AuthenticationToken authToken) {
		token = authToken;
		if (token == null) {
			return;
		}
		tokenType.setText(token.getTokenName());
		jaasConfig.setItems(token.getJAASConfigs());
		// Adds the token's current value when it is not among the offered choices, so setText
		// below shows a listed item.
		if (jaasConfig.indexOf(token.getJAASConfig()) == -1)
			jaasConfig.add(token.getJAASConfig());
		jaasConfig.setText(token.getJAASConfig());

		callBack.setItems(token.getCallBackHandlers());
		if (callBack.indexOf(token.getCallBackHandler()) == -1)
			callBack.add(token.getCallBackHandler());

		callBack.setText(token.getCallBackHandler());
		// The boolean returned for a null shell and the current handler enables the settings
		// button, and so decides whether getStatus checks token validity.
		advanced.setEnabled(token.getCallbackHandlerAdvancedDialog(null, callBack.getText()));
	}
}
