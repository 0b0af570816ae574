/*
 * Builds the SWT controls for editing an authentication token: a read-only token type field, a
 * callback handler combo with a settings button, and a JAAS login combo. addControls must run
 * first, because setToken, getToken and getStatus all use these widgets. setToken loads a token
 * into the controls and enables the settings button. The button and getStatus both use that stored
 * token, so a token must be set before either runs. getToken copies the two combo values into
 * whatever token it is given.
 */
package com.ibm.ast.ws.was7.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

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

	protected Text tokenType;
	protected Combo callBack, jaasConfig;
	protected Button advanced;
	/**
	 * Kept so the settings button can ask the page to re-check status after its dialog closes.
	 */
	protected Listener statusListener_;
	protected AuthenticationToken token;

	public WidgetDataEvents addControls(Composite parent,
			Listener statusListener) {
		statusListener_ = statusListener;

		UIUtils ui = Activator.getUiUtils();

		tokenType = Activator.getUiUtils().createText(parent,
				Activator.getMessage("LABEL_TOKEN_TYPE"),
				Activator.getMessage("TOOLTIP_AUTH_COMP_TEXT_TOKENTYPE"),
				null, SWT.READ_ONLY | SWT.BORDER);

		Label callbackText = new Label(parent, SWT.READ_ONLY);
		callbackText.setText(Activator.getMessage("LABEL_CALLBACK_HANDLER"));
		
		// A two-column composite puts the callback combo and its settings button side by side.
		Composite composite = ui.createComposite(parent, 2, 0, 0);		
		callBack = new Combo(composite, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		callBack.setLayoutData(data);
		
		advanced = ui.createPushButton(composite, Activator.getMessage("CALLBACK_HANDLER_SETTINGS") , null, null);
		advanced.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				// The dialog opens for the handler currently typed in the combo, not for the
				// token's stored value.
				token.getCallbackHandlerAdvancedDialog(advanced.getShell(), callBack.getText());
				// A null event just prompts the listener to query getStatus again.
				statusListener_.handleEvent(null);
			}
		});
		
		jaasConfig = Activator.getUiUtils().createCombo(parent,
				Activator.getMessage("LABEL_JAAS_LOGIN"), null, null,
				SWT.BORDER);			
		
		return this;
	}	
	
	/*
	 * Status determination for callback handler advanced settings dialog.
	 */
	@Override
	public IStatus getStatus() { 
		// The button's enabled state comes from setToken. When it is disabled, an invalid token
		// never produces an error.
		if(advanced.isEnabled() && !token.isValid())
			return StatusUtils.errorStatus(Activator.getMessage("CALLBACK_HANDLER_SETTINGS_INCOMPLETE"));

		return Status.OK_STATUS;
	}
	
	/**
	 * Writes into the token passed in, which need not be the one given to setToken.
	 */
	public void getToken(AuthenticationToken token) {
		token.setCallBackHandler(callBack.getText());
		token.setJAASConfig(jaasConfig.getText());		
	}	
	
	public void setToken(AuthenticationToken authToken) {
		this.token = authToken;

		// A null token is stored but the widgets keep their previous contents.
		if (this.token == null)
			return;

		tokenType.setText(this.token.getTokenName());
		
		jaasConfig.setItems(this.token.getJAASConfigs());
		// The token's current JAAS config is appended when it is not among the offered choices, so
		// the value shown is also a list item.
		if(jaasConfig.indexOf(this.token.getJAASConfig()) == -1)
			jaasConfig.add(this.token.getJAASConfig());
		jaasConfig.setText(this.token.getJAASConfig());	
				
		callBack.setItems(this.token.getCallBackHandlers());
		if(callBack.indexOf(this.token.getCallBackHandler()) == -1)
			callBack.add(this.token.getCallBackHandler());		
		
		callBack.setText(this.token.getCallBackHandler());
		
		// The dialog method is called here with a null shell, and its boolean result decides
		// whether the settings button is enabled.
		advanced.setEnabled(this.token.getCallbackHandlerAdvancedDialog(null,callBack.getText()));
	}
}
