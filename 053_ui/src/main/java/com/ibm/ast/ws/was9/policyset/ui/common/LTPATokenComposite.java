/*
 * Builds the SWT controls for editing an LTPA authentication token and copies values between a
 * token and those controls. The controls are a read-only token type combo, a callback handler
 * combo with a settings button, and a JAAS login combo. addControls must run before setToken or
 * getToken, because both use the widgets it creates and the inherited fields it assigns.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.tokens.LTPAAuthenticationToken;

import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

public class LTPATokenComposite extends TokenComposite {
	/**
	 * Read-only, and filled in addControls with the LTPA token names from LTPAAuthenticationToken.
	 */
	protected Combo tokenTypeCombo;
	/**
	 * Kept so that the next setToken call can remove the listener it replaces.
	 */
	private SelectionAdapter advancedListener;
	
	/**
	 * The status listener is stored so that a click on the settings button can trigger
	 * revalidation later.
	 */
	public WidgetDataEvents addControls(Composite parent, Listener statusListener)
	{
		statusListener_ = statusListener;
    	UIUtils ui = Activator.getUiUtils();
    	
    	tokenTypeCombo = Activator.getUiUtils().createCombo(parent,Activator.getMessage("LABEL_TOKEN_TYPE"),Activator.getMessage("TOOLTIP_AUTH_COMP_TEXT_TOKENTYPE"),null,SWT.READ_ONLY | SWT.BORDER);

		Label callbackText = new Label(parent, 8);
		callbackText.setText(Activator.getMessage("LABEL_CALLBACK_HANDLER"));
		Composite composite = ui.createComposite(parent, 2,0,0);
		callBack = new Combo(composite, SWT.BORDER);
		callBack.setLayoutData(new GridData(768));

		advanced = ui.createPushButton(composite, Activator.getMessage("CALLBACK_HANDLER_SETTINGS"), null, null);		
		jaasConfig = Activator.getUiUtils().createCombo(parent,Activator.getMessage("LABEL_JAAS_LOGIN"),null,null,SWT.BORDER);
		tokenTypeCombo.setItems(LTPAAuthenticationToken.getSupportedLTPATokens());
		
		return this;
	}
    public void setToken(AuthenticationToken authToken)
    {
    	token = authToken;
    	if (token == null) return;
		tokenTypeCombo.setText ( token.getTokenLocalName());    	
    	jaasConfig.setItems(token.getJAASConfigs());
    	// The token's current value is appended when it is not among the offered choices, so
    	// setText can show it; with choices A and B and a current value C, the list becomes A, B,
    	// C and C is shown.
    	if (jaasConfig.indexOf(token.getJAASConfig()) == -1) jaasConfig.add(token.getJAASConfig());
    	jaasConfig.setText(token.getJAASConfig());
    	callBack.setItems(token.getCallBackHandlers());
    	if (callBack.indexOf(token.getCallBackHandler()) == -1) callBack.add(token.getCallBackHandler());
    	callBack.setText(token.getCallBackHandler());
    	// Called here with a null shell, the boolean result only decides whether the settings
    	// button is enabled; the click handler below passes the real shell.
    	advanced.setEnabled(token.getCallbackHandlerAdvancedDialog(null,callBack.getText()));
    	// The listener from an earlier call is removed first, so calling setToken repeatedly on one
    	// composite still opens the dialog once per click.
    	if (advancedListener != null) advanced.removeSelectionListener(advancedListener);
    	advancedListener = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e)
			{
				// The handler name is read at click time, so an edit made after setToken is used;
				// the status listener then gets a null event.
				token.getCallbackHandlerAdvancedDialog(advanced.getShell(), callBack.getText());
				statusListener_.handleEvent(null);
			}
		};
    	advanced.addSelectionListener(advancedListener);
    }

    public void getToken(AuthenticationToken tok)
    {
    	// The cast requires an LTPAAuthenticationToken; any other token type throws
    	// ClassCastException after the superclass has copied the shared fields.
    	super.getToken(tok);
    	((LTPAAuthenticationToken)tok).setTokenLocalName(tokenTypeCombo.getText());
    }

}
