package com.ibm.ccl.xtt.sqlxml.ui.extract;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Bundle name.
     */
    private static final String BUNDLE_NAME = "com.ibm.ccl.xtt.sqlxml.ui.extract.messages";
    /**
     * The XML From SQL page title string.
     */
    public static String _UI_WIZARD_XML_FROM_SQL_TITLE;
    /**
     * The XML From SQL page heading string.
     */
    public static String _UI_WIZARD_XML_FROM_SQL_HEADING;
    /**
     * The XML From SQL page explanation string.
     */
    public static String _UI_WIZARD_XML_FROM_SQL_EXPL;
    /**
     * The label string for the 'Column display' group.
     */
    public static String _UI_GROUP_COLUMN_DISPLAY;
    /**
     * The label string for the 'As elements' radio button.
     */
    public static String _UI_RADIO_ELEMENTS;
    /**
     * The label string for the 'Primary keys as attributes' radio button.
     */
    public static String _UI_RADIO_PRIMARY_KEYS_ATTRIBUTES;
    /**
     * The label string for the 'As attributes' radio button.
     */
    public static String _UI_RADIO_ATTRIBUTES;
    /**
     * The label string for the 'Output Directory' group.
     */
    public static String _UI_GROUP_OUTPUT_DIRECTORY;
    /**
     * The label string for the 'Browse' button.
     */
    public static String _UI_BUTTON_BROWSE;
    /**
     * The label string for the incorrect output directory.
     */
    public static String _UI_LABEL_INCORRECT_DIRECTORY;
    /**
     * The information title string for document generations.
     */
    public static String _UI_DIALOG_XML_GEN_SUCCESS_TITLE;
    /**
     * The information message for document generations.
     */
    public static String _UI_DIALOG_XML_GEN_SUCCESS_MESSAGE;
    /**
     * The file exists caption.
     */
    public static String _UI_FILES_EXIST;
    /**
     * The confirm override caption.
     */
    public static String _UI_CONFIRM_OVERRIDE;
    /**
     * The override file string.
     */
    public static String _UI_OVERRIDE_FILE;
    /**
     * The progress monitor display name for this operation.
     */
    public static String _UI_WIZARD_XML_FROM_SQL_PM;
    /**
     * The error message for an XML Generation error.
     */
    public static String _ERROR_XML_GENERATION;
    /**
     * Holds the Class object for this type once resolved, so the static initializer can reuse it.
     */
    static Class messagesClass;
    static {
        // Initialize the nl resource bundle.
        Class c = messagesClass;
        // The class literal is cached in a static field so the reflective lookup by name runs only
        // once per class load.
        if (c == null) {
            try {
                c = Class
                        .forName("com.ibm.ccl.xtt.sqlxml.ui.extract.Messages");
            } catch (ClassNotFoundException e) {
                // A missing class here means the bundle cannot bind its fields, so the failure
                // surfaces as a class-loading error rather than a checked exception.
                throw new NoClassDefFoundError(e.getMessage());
            }
            messagesClass = c;
        }
        // Binds each public static String field to the key of the same name in the messages
        // bundle; a field with no matching key is left without its text.
        NLS.initializeMessages(BUNDLE_NAME, c);
    }
    /**
     * Private constructor.
     */
    private Messages() {
        // do not instantiate
    }
}
