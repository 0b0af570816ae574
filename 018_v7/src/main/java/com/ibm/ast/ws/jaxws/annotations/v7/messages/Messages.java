/*
 * Holds localized quick-fix texts: NLS fills each public static String field from the bundle entry
 * whose key matches the field name when the class loads.
 */
package com.ibm.ast.ws.jaxws.annotations.v7.messages;

import org.eclipse.osgi.util.NLS;

public class Messages {

    public static String TEXT_ADD_WASV7_RUNTIME_TARGET_QF_INFO;
    public static String TEXT_ADD_WASV7_RUNTIME_TARGET_QF_ADD_INFO;
    public static String TEXT_ADD_JWS21_QF_INFO;
    public static String TEXT_ADD_JWS21_QF_ADD_INFO;
    public static String TEXT_ADD_V7_TC_QF_INFO;
    public static String TEXT_ADD_V7_TC_QF_ADD_INFO;

    static {
        // Runs once during class initialization, so the fields are filled before any caller can
        // read them.
        NLS.initializeMessages("com.ibm.ast.ws.jaxws.annotations.v7.plugin", Messages.class);
    }

}
