/*
 * Describes an LTPA token: the constructor picks generate or consume login and callback handler
 * names by role, getTokenURI maps localName to a token-type URI, and the advanced dialog edits the
 * inherited auth and properties fields.
 */
package com.ibm.ast.ws.was9.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.callback.dialog.UsernameCallbackHandlerDialog;
import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;

import org.eclipse.swt.widgets.Shell;

public class LTPAAuthenticationToken extends AuthenticationToken {

	
	/**
	 * getTokenURI returns the newer URI only for "LTPAv2"; any other name, such as "LTPA", gets
	 * the 5.0.2 URI.
	 */
	public static String[] getSupportedLTPATokens() {
		return new String[] { "LTPAv2", "LTPA"};
	}
	
	public LTPAAuthenticationToken(String localName, boolean isLTPAGenerator) {
	
		super(localName);
		
		// Overwrites whatever the superclass constructor stored, so every new token starts as
		// LTPAv2 until setTokenLocalName changes it.
		this.localName = "LTPAv2";
		
		if (isLTPAGenerator) {
			this.jaasLogin = "system.wss.generate.ltpa";			
			this.callBackHandler = "com.ibm.websphere.wssecurity.callbackhandler.LTPAGenerateCallbackHandler";
		} else {
			this.jaasLogin = "system.wss.consume.ltpa";
			this.callBackHandler = "com.ibm.websphere.wssecurity.callbackhandler.LTPAConsumeCallbackHandler";
		}
		
		this.callbackHandlers = new String[] {callBackHandler};
		this.jaasConfigs = new String[] {jaasLogin};
		
		this.properties = new PropertyList();
	}
	
	
	@Override
	public String getTokenURI() {

		if ("LTPAv2".equals(this.localName)) {
			return "http://www.ibm.com/websphere/appserver/tokentype";
		} else {
			return "http://www.ibm.com/websphere/appserver/tokentype/5.0.2";
		}
		
	}
	
	public void setTokenLocalName(String name){
		this.localName = name;
	}
	
	@Override
	public boolean getCallbackHandlerAdvancedDialog(Shell shell, String activeCallbackHandlerName) {
		if (shell!=null) {
			UsernameCallbackHandlerDialog dlg = new UsernameCallbackHandlerDialog(shell, activeCallbackHandlerName);
			dlg.setBasicAuthentication(auth);
			dlg.setPropertiesList(properties);
			int result = dlg.open();
			// 0 is the OK return code of the dialog
			if (result == 0) {
				auth = dlg.getBasicAuthentication();	
				dlg.setPropertiesList(properties);				
			}
		}
		// Returns true whether the dialog was confirmed, cancelled or never shown because shell is
		// null.
		return true;
	}
	
	
}
