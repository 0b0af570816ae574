/*
 * Holds the annotation plug-in's localized texts.
 */
package com.ibm.ast.ws.jaxws.annotations.messages;

import org.eclipse.osgi.util.NLS;

public class Messages {

    public static String MSG_UPDATING_MARKERS;
    public static String LABEL_REMOVING_MARKERS;
    public static String LABEL_WEB_SERVICE_PROJECT_NEEDED;
    public static String TEXT_USE_WSFEP61_SCAN_POLICY;
    public static String TEXT_NEED_ROUTER_MODULE;
    public static String TEXT_NOT_IN_OSGI_PROJECT;

    static {
        // When the class loads, NLS fills each public static String field from the bundle of this
        // name, matching keys to field names.
        NLS.initializeMessages("com.ibm.ast.ws.jaxws.annotations.plugin", Messages.class); //$NON-NLS-1$
    }

}
