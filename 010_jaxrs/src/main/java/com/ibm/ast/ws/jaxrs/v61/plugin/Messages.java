/*
 * Holds localized strings, which Eclipse NLS loads from a message bundle when the class
 * initializes.
 */
package com.ibm.ast.ws.jaxrs.v61.plugin;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS 
{
  private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxrs.v61.plugin.messages";

  public static String JAXRS_LIBRARY_FOR_WAS61;

  public static String JAXRS10_LIBRARY_FOR_WAS61;

  public static String JAXRS_LIBRARY_FOR_WAS61STUB;

  public static String JAXRS10_LIBRARY_FOR_WAS61STUB;

  static 
  {
    // Fills each public static String field from the bundle key with the same name.
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }
}
