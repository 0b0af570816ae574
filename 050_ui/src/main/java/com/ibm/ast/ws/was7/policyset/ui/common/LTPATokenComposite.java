/*
 * Builds the LTPA authentication token panel: a read-only token-type combo, an editable
 * callback-handler combo with a settings button beside it, and a JAAS login combo. addControls
 * must run before setToken, which fills the combos from a token and rewires the settings button.
 * getToken calls the superclass first and then stores the selected token type, so the token passed
 * in must be an LTPAAuthenticationToken or the cast fails.
 */
package com.ibm.ast.ws.was7.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.tokens.LTPAAuthenticationToken;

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

public class LTPATokenComposite extends TokenComposite
{
	 protected Combo tokenTypeCombo; 
	 /**
	  * Kept so that the next setToken call can remove it before adding its replacement.
	  */
	 private SelectionAdapter advancedListener_;

    @Override
    public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
		// Stored for the settings-button handler, which calls it with a null event after the
		// advanced action runs.
		statusListener_ = statusListener;
		Label label;
		UIUtils ui = Activator.getUiUtils();
		tokenTypeCombo = Activator.getUiUtils().createCombo(parent, Activator.getMessage("LABEL_TOKEN_TYPE"),  Activator.getMessage("TOOLTIP_AUTH_COMP_TEXT_TOKENTYPE"), null, SWT.BORDER | SWT.READ_ONLY);
		label = new Label(parent, 8);
		label.setText(Activator.getMessage("LABEL_CALLBACK_HANDLER"));
		// Holds the callback combo and its settings button together.
		Composite c = ui.createComposite(parent, 2, 0, 0);
		
		callBack = new Combo(c, SWT.BORDER);
		callBack.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		advanced = ui.createPushButton(c, Activator.getMessage("CALLBACK_HANDLER_SETTINGS"), null, null);
		jaasConfig = Activator.getUiUtils().createCombo(parent, Activator.getMessage("LABEL_JAAS_LOGIN"), null, null, SWT.BORDER);
		// Items come from the token class's supported list.
		tokenTypeCombo.setItems(LTPAAuthenticationToken.getSupportedLTPATokens());
		return this;

    }

    @Override
    public void setToken(AuthenticationToken authToken) {
        token = authToken;

        // A null token leaves the widgets as they were and adds no listener.
        if (token == null) {
            return;
        }
        tokenTypeCombo.setText(token.getTokenLocalName());
        
        jaasConfig.setItems(token.getJAASConfigs());
        //the persisted value might be custom and not available in the list
        //add it to the list
        if(jaasConfig.indexOf(token.getJAASConfig()) == -1){
        	jaasConfig.add(token.getJAASConfig());
        }
        jaasConfig.setText(token.getJAASConfig());
        callBack.setItems(token.getCallBackHandlers());
        //the persisted value might be custom and not available in the list
        //add it to the list
        if(callBack.indexOf(token.getCallBackHandler()) == -1){
        	callBack.add(token.getCallBackHandler());
        }
        callBack.setText(token.getCallBackHandler());
        
        // Called with a null shell, the method's boolean result for the current handler decides
        // whether the button is enabled. The click handler calls it again with a real shell.
        advanced.setEnabled(token.getCallbackHandlerAdvancedDialog(null, callBack.getText()));
        // The listener from an earlier setToken call is replaced, so a click fires one handler.
        if (advancedListener_ != null) {
            advanced.removeSelectionListener(advancedListener_);
        }
        advancedListener_ = new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Reads callBack at click time, so a handler typed or chosen after setToken is the
                // one used.
                token.getCallbackHandlerAdvancedDialog(advanced.getShell(), callBack.getText());
                statusListener_.handleEvent(null);
            }
        };
        advanced.addSelectionListener(advancedListener_);
    }

   
    @Override
    public void getToken(AuthenticationToken token)
    {
    	super.getToken(token);
    	((LTPAAuthenticationToken)token).setTokenLocalName(tokenTypeCombo.getText());
    }
    
}
