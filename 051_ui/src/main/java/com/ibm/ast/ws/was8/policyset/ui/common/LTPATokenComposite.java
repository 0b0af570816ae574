/*
 * Builds the LTPA token editor: a read-only token type combo, a callback handler combo beside a
 * settings button, and a JAAS login combo. It also moves values between those widgets and an
 * AuthenticationToken. addControls must run before setToken or getToken, because both use the
 * widgets it creates and the status listener it stores. setToken fills the combos from the token
 * and wires the settings button to the token's advanced dialog. getToken lets the superclass copy
 * the shared fields and then stores the chosen token type.
 */
package com.ibm.ast.ws.was8.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was8.policyset.ui.tokens.LTPAAuthenticationToken;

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
     * Read-only, so its choices are limited to the supported LTPA token names loaded at the end of
     * addControls.
     */
    protected Combo tokenTypeCombo;
    /**
     * Kept so that each setToken call can detach the previous button listener before adding its
     * own.
     */
    private SelectionAdapter advancedListener;

    public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
      statusListener_ = statusListener;
      UIUtils ui = Activator.getUiUtils();
      tokenTypeCombo = Activator.getUiUtils().createCombo(parent, Activator.getMessage("LABEL_TOKEN_TYPE"), Activator
              .getMessage("TOOLTIP_AUTH_COMP_TEXT_TOKENTYPE"),//$NON-NLS-1$ 
              null, SWT.BORDER | SWT.READ_ONLY);
      
      Label callbackText = new Label(parent, SWT.READ_ONLY);
      callbackText.setText(Activator.getMessage("LABEL_CALLBACK_HANDLER"));
      Composite composite = ui.createComposite(parent,2,0,0);
      // Not read-only, so a handler class name outside the offered list can be typed in.
      callBack = new Combo(composite, SWT.BORDER);	
      callBack.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	  
      advanced = ui.createPushButton(composite, Activator.getMessage("CALLBACK_HANDLER_SETTINGS"), null, null);
      
      jaasConfig = Activator.getUiUtils().createCombo(parent, Activator.getMessage("LABEL_JAAS_LOGIN"), null, null, SWT.BORDER);

      // Because the combo is read-only, the setText in setToken only takes effect when the token's
      // local name matches one of these items.
      tokenTypeCombo.setItems(LTPAAuthenticationToken.getSupportedLTPATokens());
      return this;
    }

    public void setToken(AuthenticationToken token_) {
	    token = token_;
	    // With a null token the widgets keep whatever they showed before.
	    if (token == null) return;
	    tokenTypeCombo.setText(token.getTokenLocalName());
	    jaasConfig.setItems(token.getJAASConfigs());
	    // A configured JAAS name missing from the offered list is appended, so setText can display
	    // it, for example a custom login name.
	    if (jaasConfig.indexOf(token.getJAASConfig()) == -1){
	    	jaasConfig.add(token.getJAASConfig());
	    }	    
        jaasConfig.setText(token.getJAASConfig());
	    callBack.setItems(token.getCallBackHandlers());
	    if (callBack.indexOf(token.getCallBackHandler()) == -1){
	    	callBack.add(token.getCallBackHandler());
	    }	    
        callBack.setText(token.getCallBackHandler());
        //No advance dialog for default callback handler, if it is enabled, it should go to the default advanced dialog
	    advanced.setEnabled(token.getCallbackHandlerAdvancedDialog(null,callBack.getText()));
	    // The listener from an earlier call to setToken is replaced, so the dialog opens once per click.
	    if (advancedListener != null) advanced.removeSelectionListener(advancedListener);
	    // The handler name is read at click time, so an edited callback entry is honoured, and the
	    // status listener then gets a null event so the page re-checks its state.
	    advancedListener = new SelectionAdapter(){
	    	public void widgetSelected(SelectionEvent e){
	    		token.getCallbackHandlerAdvancedDialog(advanced.getShell(),callBack.getText());
	    		statusListener_.handleEvent(null);
	    	}
	    };
	    advanced.addSelectionListener(advancedListener);
    }
    
    public void getToken(AuthenticationToken token_) {
	    // The cast requires an LTPAAuthenticationToken and throws ClassCastException for any other
	    // token.
	    super.getToken(token_);
	    ((LTPAAuthenticationToken)token_).setTokenLocalName(tokenTypeCombo.getText());
    }
}
