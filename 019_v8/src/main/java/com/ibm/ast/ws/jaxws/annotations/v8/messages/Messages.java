/*
 * Holds the quick-fix texts as public static strings that Eclipse NLS fills from the plugin's
 * message bundle when the class loads.
 */
package com.ibm.ast.ws.jaxws.annotations.v8.messages;

import org.eclipse.osgi.util.NLS;

public class Messages {
  public static String TEXT_ADD_WASV8_RUNTIME_TARGET_QF_INFO;
  public static String TEXT_ADD_WASV8_RUNTIME_TARGET_QF_ADD_INFO;
  
  public static String TEXT_ADD_JWS21_QF_INFO;
  public static String TEXT_ADD_JWS21_QF_ADD_INFO;
  
  public static String TEXT_ADD_V8_TC_QF_INFO;
  public static String TEXT_ADD_V8_TC_QF_ADD_INFO;
  
  static {
    // Each field receives the bundle value whose key matches its name.
    NLS.initializeMessages("com.ibm.ast.ws.jaxws.annotations.v8.plugin", //$NON-NLS-1$
        Messages.class);
  }
}
