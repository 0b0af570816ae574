package com.ibm.ast.ws.was7.policyset.ui.tokens;

import com.ibm.ast.ws.policyset.ui.tokens.ProtectionToken;

/**
 * Pojo model object for SecureConversation Protection Token. Used to
 * encapsulate infromation about the component parts of a SecureConversation Protection
 * Token without the involvement of SWT components.
 */
public class SecureConversationToken extends ProtectionToken {
	
   public SecureConversationToken(final String token_local_name, String namespace, boolean isGenerator) {
	 super(token_local_name);
	 // Local name is the namespace plus "/sct", e.g. "ns" gives "ns/sct".
	 localName = namespace + "/sct";
		
	 
	 // The generator uses the WS-Trust handler and the generate login; the consumer uses the SCT
	 // consume handler and login.
	 if(isGenerator){
	   callBackHandler = "com.ibm.ws.wssecurity.impl.auth.callback.WSTrustCallbackHandler";
	   jaasLogin = "system.wss.generate.sct";
	 }
	 else{
	   callBackHandler = "com.ibm.ws.wssecurity.impl.auth.callback.SCTConsumeCallbackHandler";
	   jaasLogin = "system.wss.consume.sct";
	 }
	 
   }
   
  public boolean isSymmetric() {
	  return true; 
  }
}
