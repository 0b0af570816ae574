/*
 * Static quick-fix texts that Eclipse NLS fills from the plugin bundle when the class loads.
 */
package com.ibm.ast.ws.jaxws.annotations.v85.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Messages for quick fixes.
 */
public class Messages
{
    public static String TEXT_ADD_WASV85_RUNTIME_TARGET_QF_INFO;
    public static String TEXT_ADD_WASV85_RUNTIME_TARGET_QF_ADD_INFO;
    public static String TEXT_ADD_JWS21_QF_INFO;
    public static String TEXT_ADD_JWS21_QF_ADD_INFO;
    public static String TEXT_ADD_V85_TC_QF_INFO;
    public static String TEXT_ADD_V85_TC_QF_ADD_INFO;
    
    static 
    {
        // NLS matches fields to bundle keys by name, so a field and its key must be renamed
        // together.
        NLS.initializeMessages("com.ibm.ast.ws.jaxws.annotations.v85.plugin", Messages.class);
    }
}
