/*
 * Models an LTPA authentication token without SWT widgets. The constructor fixes the local name to
 * LTPAv2 and picks the generate or consume callback handler and JAAS login. The token URI returned
 * later follows whatever local name setTokenLocalName last stored. The advanced dialog edits the
 * basic authentication settings in place.
 */
package com.ibm.ast.ws.was7.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.callback.dialog.UsernameCallbackHandlerDialog;
import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.tokens.AuthenticationToken;

import org.eclipse.swt.widgets.Shell;

/**
 * Pojo model object for LTPA Authentication Token Assertion. Used to
 * encapsulate infromation about the component parts of a LTPA Authentication
 * Token Assertion without the involvement of SWT components.
 */
public class LTPAAuthenticationToken extends AuthenticationToken{

	 public LTPAAuthenticationToken (String localPart, boolean isGenerator)
	  {
		 super(localPart);
		 // The local name starts as LTPAv2 whatever localPart was passed to super.
		 localName="LTPAv2";
	     if (isGenerator) {
	        jaasLogin = "system.wss.generate.ltpa";
	        this.callBackHandler = "com.ibm.websphere.wssecurity.callbackhandler.LTPAGenerateCallbackHandler";
	     } else {
	        this.callBackHandler = "com.ibm.websphere.wssecurity.callbackhandler.LTPAConsumeCallbackHandler";
	        jaasLogin = "system.wss.consume.ltpa";
	     }	   
	    	// Each array holds just the one handler or login picked above, so it matches the
	    	// generator or consumer choice.
	    	this.callbackHandlers = new String[]{this.callBackHandler};
	    	this.jaasConfigs = new String[]{this.jaasLogin};
	        properties = new PropertyList();
	   }	                                                            
	
    
	 /**
	    * Supported LTPA tokens dependent on the version of the runtime
	    */
	    public static String[] getSupportedLTPATokens() {
		
		// A new array is built on each call, so callers may change it freely.
		return new String []{"LTPAv2","LTPA"};
	
	}
	
	public String getTokenURI() {
		// Only the exact value "LTPAv2" maps to the first URI; "LTPA", null or any other name gets
		// the 5.0.2 URI.
		if ("LTPAv2".equals(localName))
		  return "http://www.ibm.com/websphere/appserver/tokentype";
		else
		  return "http://www.ibm.com/websphere/appserver/tokentype/5.0.2";
	}

    public void setTokenLocalName(String tokenType){
    	localName = tokenType;
    }
    
    @Override
    public boolean getCallbackHandlerAdvancedDialog(Shell shell, String tokenType) {
    	// With a null shell no dialog opens, yet the method still reports true.
    	if (shell != null) {
    		UsernameCallbackHandlerDialog dlg = new UsernameCallbackHandlerDialog(shell, tokenType);
    		dlg.setBasicAuthentication(auth);
    		dlg.setPropertiesList(properties);
    		
    		int result = dlg.open();
    		// Only a result of 0 copies the edited basic authentication back; any other result
    		// leaves auth unchanged.
    		if (result == 0) {
    			auth = dlg.getBasicAuthentication();
    			dlg.setPropertiesList(properties);
    		}
    	}
    	return true;
    } 
 
}
