/*
 * Holds the localized message strings for the emitter; when the class loads, Eclipse NLS fills
 * each public static String field from the message bundle named in the static block, matching
 * bundle keys to field names.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.messages;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("all")
public class Messages extends NLS {
    /**
     * Fields stay non-final because NLS assigns them by reflection when the class loads.
     */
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

    static {
        // initialize resource bundle
        NLS.initializeMessages("com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.plugin", Messages.class);
    }

}
