/*
 * Holds the wizards' localized strings as public static fields, which the static initializer fills
 * from the bundle named by BUNDLE_NAME through NLS.initializeMessages, matching each field name to
 * a bundle key.
 */
package com.ibm.ast.ws.internal.service.policy.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the properties bundle that NLS loads; if it does not match the bundle's
     * location, none of the fields below get their text.
     */
    private static final String BUNDLE_NAME = "com.ibm.ast.ws.internal.service.policy.ui.messages"; //$NON-NLS-1$

    // AbstractQOSWizardPage.java
    public static String AbstractQOSWizardPage_1;

    /**
     * Label of the deselect-all button; 1 labels select-all.
     */
    public static String AbstractQOSWizardPage_2;

    /**
     * Label shown before the filename text field.
     */
    public static String AbstractQOSWizardPage_3;

    /**
     * Label of the button that opens the zip file dialog.
     */
    public static String AbstractQOSWizardPage_4;

    // NamedBindingExportWizard.java
    public static String NamedBindingExportWizard_0;

    /**
     * Page subtitle used when there are no named bindings to export.
     */
    public static String NamedBindingExportWizard_1;

    /**
     * Page subtitle used when at least one named binding is listed.
     */
    public static String NamedBindingExportWizard_2;

    // NamedBindingImportWizard.java
    public static String NamedBindingImportWizard_0;

    public static String NamedBindingImportWizard_1;

    public static String NamedBindingImportWizard_2;

    public static String NamedBindingImportWizard_3;

    public static String NamedBindingImportWizard_4;

    // QOSExportWizard.java
    public static String QOSExportWizard_0;

    public static String QOSExportWizard_1;

    public static String QOSExportWizard_2;

    // QOSImportWizard.java
    public static String QOSImportWizard_0;

    public static String QOSImportWizard_1;

    public static String QOSImportWizard_2;

    public static String QOSImportWizard_3;

    public static String QOSImportWizard_4;

    public static String QOSImportWizard_5;

    public static String QOSImportWizard_6;

    public static String QOSImportWizard_7;

    public static String QOSImportWizard_10;

    public static String QOSImportWizard_11;
    
    public static String QOSImportWizard_13;
    
    public static String QOSImportWizard_14;

    // ZipUtils.java
    public static String ZipUtils_0;

    public static String ZipUtils_1;

    public static String ZipUtils_2;

    public static String ZipUtils_3;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, so the class is used only through its static fields.
     */
    private Messages() {
    }
}
