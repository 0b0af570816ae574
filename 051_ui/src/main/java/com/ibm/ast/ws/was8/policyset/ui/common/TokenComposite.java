/*
 * Builds the SWT controls that show and edit an authentication token: a read-only token type, a
 * callback handler combo with a settings button, and a JAAS login combo. addControls must run
 * first because it creates every control the other methods touch. setToken then fills the controls
 * from the shared token field, and getToken copies the two combo values back into a given token.
 * getStatus reports an error while the settings button is enabled and the held token is not valid.
 */
package com.ibm.ast.ws.was8.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;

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

/**
 * Button clicks and getStatus read the token stored by setToken, so a token should be set before
 * either runs.
 */
public class TokenComposite extends SimpleWidgetDataContributor {

	protected Listener statusListener_;
	
    protected Text tokenType;
	
	protected Combo jaasConfig;
	
	protected Combo callBack;
	
	protected Button advanced;
	
	protected AuthenticationToken token;
	
	public WidgetDataEvents addControls(final Composite parent, Listener statusListener)
	{
		statusListener_ = statusListener;
		final UIUtils ui = Activator.getUiUtils();
		
		tokenType = Activator.getUiUtils().createText(parent, 
				Activator.getMessage("LABEL_TOKEN_TYPE"), 
				Activator.getMessage("TOOLTIP_AUTH_COMP_TEXT_TOKENTYPE"), 
				null, 
				SWT.READ_ONLY | SWT.BORDER);
		
		final Label callbackText = new Label(parent, SWT.READ_ONLY);
		callbackText.setText(Activator.getMessage("LABEL_CALLBACK_HANDLER"));
		
		final Composite composite = ui.createComposite(parent, 2, 0, 0);
	    callBack = new Combo(composite, SWT.BORDER);
		callBack.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
	    advanced = ui.createPushButton(composite, Activator.getMessage("CALLBACK_HANDLER_SETTINGS"), null, null);
	    advanced.addSelectionListener( new SelectionAdapter()
		{
	        public void widgetSelected(SelectionEvent e)
	        {
        		// The dialog gets the handler text currently in the combo, which may differ from
        		// the token's stored value if the user edited it.
        		token.getCallbackHandlerAdvancedDialog(advanced.getShell(), callBack.getText());
        		// A null event asks the listener to re-run status checks, so getStatus reflects
        		// any change made in the dialog.
        		statusListener_.handleEvent(null);
	        }
		});
	    
	     jaasConfig = Activator.getUiUtils().createCombo(
				parent, 
				Activator.getMessage("LABEL_JAAS_LOGIN"), 
				null, 
				null, 
				SWT.BORDER);
	     

	    return this;
	}

	public IStatus getStatus()
	{
    	if (advanced.isEnabled())
    	{
    		if (!token.isValid())
    		{
    			return StatusUtils.errorStatus(Activator.getMessage("CALLBACK_HANDLER_SETTINGS_INCOMPLETE"));
    		}
    	}
		return Status.OK_STATUS;
	}

	/**
	 * Writes into the token passed in, not the held one, taking the raw combo text even if it was
	 * typed rather than picked.
	 */
	public void getToken(AuthenticationToken token)
	{
		token.setCallBackHandler(callBack.getText());
		token.setJAASConfig(jaasConfig.getText());
	}

	public void setToken(AuthenticationToken authToken)
	{
		token = authToken;
		// A null token leaves the controls holding their previous values.
		if (null == token)
			return;
		
		tokenType.setText(token.getTokenName());
		
		jaasConfig.setItems(token.getJAASConfigs());
		// If the current value is missing from the offered list it is appended so it appears as an
		// item. For example, items A and B with value C become A, B, C, with C shown.
		if (-1 == jaasConfig.indexOf(token.getJAASConfig()))
		{
			jaasConfig.add(token.getJAASConfig());
		}
		jaasConfig.setText(token.getJAASConfig());
		
		callBack.setItems(token.getCallBackHandlers());	
		if (-1 == callBack.indexOf(token.getCallBackHandler()))
		{
			callBack.add(token.getCallBackHandler());
		}
		callBack.setText(token.getCallBackHandler());
		
		// The boolean result of this call, made with no shell, decides whether the settings button
		// is enabled, and so whether getStatus checks validity.
		advanced.setEnabled(token.getCallbackHandlerAdvancedDialog(null, callBack.getText()));

	}
}
