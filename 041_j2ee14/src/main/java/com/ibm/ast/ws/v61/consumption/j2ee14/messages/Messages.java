/*
 * Holds localized error texts as public static strings, filled once when the class loads from the
 * properties bundle named by BUNDLE_NAME.
 */
package com.ibm.ast.ws.v61.consumption.j2ee14.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    
    private static final String BUNDLE_NAME = "com.ibm.ast.ws.v61.consumption.j2ee14.plugin"; //$NON-NLS-1$
    public static String MSG_ERROR_INVALID_RUNTIME;
    public static String MSG_ERROR_NO_RUNTIME;
    public static String MSG_ERROR_RUNTIME_LOCATION_INVALID_CHECK_PREFERENCES;
    public static String MSG_ERROR_INVOKE_EMITTER;
    
    static {
        // NLS sets each field from the bundle key with the same name, so renaming a field means
        // renaming its key too.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

}
