/*
 * Holds the localized message strings for this package; the static block has NLS fill each public
 * static String field from the properties bundle named by BUNDLE_NAME, matching keys to field
 * names.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
  private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxws.emitter.jws22.v85.plugin"; //$NON-NLS-1$
    
  public static String MSG_WARN_WSIMPORT;
  public static String MSG_ERROR_WSIMPORT;
  public static String MSG_WSIMPORT_CMDLINE;
  public static String MSG_ERROR_INVALID_RUNTIME;
  public static String MSG_ERROR_NO_RUNTIME;
  public static String MSG_ERROR_XJC_WITH_FILE;
  public static String MSG_ERROR_XJC;
  public static String MSG_XJC_CMDLINE;
  public static String MSG_JOB_PROGRESS_XJC; 
  public static String MSG_WARN_WSGEN;
  public static String MSG_ERROR_WSGEN;
  public static String MSG_WSGEN_CMDLINE;
  public static String MSG_JOB_PROGRESS_COPY_JAVA_FILES;
  public static String MSG_ERR_GENERAL;
  public static String MSG_PROGRESS_WSIMPORT;
  public static String MSG_PROGRESS_WSGEN;
  /**
   * Holds a placeholder that Messages.bind fills with the wsgen process's exit code.
   */
  public static String MSG_WSGEN_RC;

    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

}
