package com.ibm.ast.ws.jaxrs.v7.plugin;

import org.eclipse.osgi.util.NLS;

/**
 * Fields matching the messages in the messages.properties file to be used in
 * the Java code. The property values are loaded into them by NLS.
 * 
 */
public class Messages extends NLS
{
	
	private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxrs.v7.plugin.messages";//$NON-NLS-1$

    /**
     * Runs once when the class loads, filling the public fields below from the bundle by field
     * name.
     */
    static 
    {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
    
    
    /**
     * Each field name must match a key in the messages bundle, or the field is not filled from it.
     */
    public static String JAXRS_LIBRARY_FOR_WAS7 ; 
    public static String JAXRS_LIBRARY_FOR_WAS7STUB ; 
    public static String JAXRS10_LIBRARY_FOR_WAS7 ; 
    public static String JAXRS10_LIBRARY_FOR_WAS7STUB ; 
    public static String JAXRS11_LIBRARY_FOR_WAS7 ; 
    public static String JAXRS11_LIBRARY_FOR_WAS7STUB ; 
}
