/*
 * Holds the texts of the v6.1 quick fix proposals, each as a title (INFO) and extra text
 * (ADD_INFO) pair.
 */
package com.ibm.ast.ws.jaxws.annotations.v61.messages;

import org.eclipse.osgi.util.NLS;

public class Messages {

    public static String TEXT_ADD_WSFP_FACET_QF_INFO;
    public static String TEXT_ADD_WSFP_FACET_QF_ADD_INFO;
    public static String TEXT_ADD_WASV61_RUNTIME_TARGET_QF_INFO;
    public static String TEXT_ADD_WASV61_RUNTIME_TARGET_QF_ADD_INFO;
    public static String TEXT_ADD_JWS20_QF_INFO;
    public static String TEXT_ADD_JWS20_QF_ADD_INFO;

    static {
        // NLS loads the fields from this bundle by key name when the class is first used.
        NLS.initializeMessages("com.ibm.ast.ws.jaxws.annotations.v61.plugin", Messages.class); //$NON-NLS-1$
    }

}
