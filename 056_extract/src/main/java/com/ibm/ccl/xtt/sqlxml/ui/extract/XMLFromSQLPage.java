package com.ibm.ccl.xtt.sqlxml.ui.extract;

import com.ibm.etools.sqltoxml.QueryProperties;
import com.ibm.etools.sqltoxml.SQLToXML;

import java.io.File;
import java.sql.Connection;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.wst.rdb.data.internal.core.DataCorePlugin;
import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;
import org.eclipse.wst.rdb.internal.models.sql.tables.Table;
import org.w3c.dom.DOMException;

/**
 * A wizard page that is used to collect data from the user for the SQL to XML conversion.
 * 
 * @see WizardPage
 */
public class XMLFromSQLPage extends WizardPage implements Listener {
    public static final String copyright = "(c) Copyright Example Vendor 2000, 2006.";
    /**
     * Column display radio buttons.
     */
    private Button elementRadio, attributeRadio, pkAsAttrRadio;
    /**
     * Text field for the output directory.
     */
    private Text dirField;
    private Button selectButton;
    String outputDirectory;
    /**
     * Absolute paths of the XML files produced or about to be produced; entries are never removed,
     * so repeated runs only add new paths.
     */
    private Vector generatedFileNames = new Vector();
    private String statement;
    private SQLToXML sqlToXML;
    private QueryProperties prop = new QueryProperties();
    private static final String ELEMENT_RADIO_ID = "XMLFromSQLPage.ELEMENT_RADIO_ID";
    private static final String ATTRIBUTE_RADIO_ID = "XMLFromSQLPage.ATTRIBUTE_RADIO_ID";
    private static final String PK_AS_ATTR_RADIO_ID = "XMLFromSQLPage.PK_AS_ATTR_RADIO_ID";
    private static final String DIR_FIELD_ID = "XMLFromSQLPage.DIR_FIELD_ID";
    private FolderSelectionHelper folderSelectionHelper = new FolderSelectionHelper();
    /**
     * Set by the running operation and read after it returns; generate() resets it to null on
     * every failure path so a later run starts clean.
     */
    private Exception opException = null;
    /**
     * Set when the user declines to overwrite existing files; generate() clears it after reporting
     * the cancel.
     */
    private boolean opCanceled = false;
    private Table table;
    /**
     * Cached plugin class whose class loader becomes the thread context class loader during
     * generation.
     */
    static Class dataUIPluginClass;

    /**
     * Create an instance of the SQL to XML page.
     */
    public XMLFromSQLPage() {
        super(Messages._UI_WIZARD_XML_FROM_SQL_TITLE);
        setTitle(Messages._UI_WIZARD_XML_FROM_SQL_HEADING);
        setDescription(Messages._UI_WIZARD_XML_FROM_SQL_EXPL);
    }

    public XMLFromSQLPage(Table table) {
        super(Messages._UI_WIZARD_XML_FROM_SQL_TITLE);
        setTitle(Messages._UI_WIZARD_XML_FROM_SQL_HEADING);
        setDescription(Messages._UI_WIZARD_XML_FROM_SQL_EXPL);
        this.table = table;
    }

    /**
     * Creates the column display options and the output directory controls, then
     * restores the widget values from the dialog settings.
     */
    public void createControl(Composite parent) {
        Group group;
        Composite  result = ViewUtility.createComposite(parent, 1);
        ViewUtility.setComposite(result);
        group = ViewUtility.createGroup(result, 2,
                Messages._UI_GROUP_COLUMN_DISPLAY, false);
        elementRadio = ViewUtility.createRadioButton(group,
                Messages._UI_RADIO_ELEMENTS);
        elementRadio.setSelection(true);
        pkAsAttrRadio = ViewUtility.createRadioButton(group,
                Messages._UI_RADIO_PRIMARY_KEYS_ATTRIBUTES);
        pkAsAttrRadio.setSelection(false);
        attributeRadio = ViewUtility.createRadioButton(group,
                Messages._UI_RADIO_ATTRIBUTES);
        attributeRadio.setSelection(false);
        Group odir = ViewUtility.createGroup(result, 2,
                Messages._UI_GROUP_OUTPUT_DIRECTORY, false);
        dirField = ViewUtility.createTextField(odir, 30);
        selectButton = ViewUtility.createPushButton(odir,
                Messages._UI_BUTTON_BROWSE);
        selectButton.addSelectionListener(new FileSelectListener());
        // Default the output directory to the first workspace project
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        // Only the first project is used as the default; with no projects the field stays empty
        // and the page reports an invalid directory.
        IProject[] iproject = workspace.getRoot().getProjects();
        if (iproject.length > 0) {
            dirField.setText(iproject[0].getFullPath().toString());
        }
        // The listener is added after the default text is set, so filling in the default does not
        // trigger a completeness check.
        dirField.addListener(SWT.Modify, this);
        // Restoring runs after the defaults, so saved radio choices and directory replace them
        // when present.
        restoreWidgetValues();
        setControl(result);
    }

    /**
     * Lets the user browse for the output folder.
     */
    class FileSelectListener implements SelectionListener {
        public void widgetDoubleSelected(SelectionEvent e) {
            // do nothing
        }

        public void widgetDefaultSelected(SelectionEvent e) {
            // do nothing
        }

        public void widgetSelected(SelectionEvent e) {
            String pathString = dirField.getText();
            // Starts the browse dialog at the container typed in the field; a cancelled dialog
            // returns null and leaves the field unchanged.
            IPath containerPath = folderSelectionHelper.queryForContainer(
                    folderSelectionHelper.getSpecifiedContainer(pathString),
                    null);
            if (containerPath != null) {
                dirField.setText(containerPath.toString());
            }
        }
    }

    /**
     * Returns the SQLToXML format option matching the selected radio button.
     */
    private String getGenerateOptions() {
        // Elements is the fallback; primary-keys-as-attributes is checked before attributes, so it
        // wins if both were ever selected.
        String options = "GENERATE_AS_ELEMENTS";
        if (pkAsAttrRadio.getSelection()) {
            options = "GENERATE_PRIMARYKEYS_AS_ATTRIBUTES";
            return options;
        }
        if (attributeRadio.getSelection()) {
            options = "GENERATE_AS_ATTRIBUTES";
            return options;
        }
        return options;
    }

    /**
     * Checks the output directory field.
     * 
     * @return an error message if the directory is not a valid container, otherwise null
     */
    private String getContainerErrorMessage() {
        String error = null;
        String pathString = dirField.getText();
        if (folderSelectionHelper.getSpecifiedContainer(pathString) == null) {
            error = Messages._UI_LABEL_INCORRECT_DIRECTORY;
        }
        return error;
    }

    /**
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
        if (event.type == SWT.Modify) {
            setPageComplete(isPageComplete());
        }
    }

    /**
     * Return whether or not this page is complete.
     * 
     * @return True if this page is complete, otherwise false.
     */
    public boolean isPageComplete() {
        String error = null;
        // Clears any earlier message first so a now-valid directory removes a stale error.
        setErrorMessage(error);
        // Go on and check the destination
        if (error == null) {
            error = getContainerErrorMessage();
            setErrorMessage(error);
            if (error == null)
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Resolves the workspace path in the field to a file system path; the field must name an
     * existing member, since a missing one gives a null resource here.
     */
    String getOutputDirectory() {
        IWorkspace ws = ResourcesPlugin.getWorkspace();
        IResource file = ws.getRoot().findMember(dirField.getText());
        IPath ipath = file.getLocation();
        return ipath.toOSString();
    }

    /**
     * Gets the container name as a string. Used to assemble names of generated files.
     * 
     * @return the container name as a string
     */
    public String getContainerName() {
        return dirField.getText();
    }

    /**
     * Assembles all of the XML files for user feedback and displays them in a message box to let the user know what
     * was generated and where it is
     */
    private void giveUserFeedback() {
        String container = getContainerName();
        String fname = null;
        String feedbackMsg = "";
        for (int i = 0; i < generatedFileNames.size(); i++) {
            fname = (String) generatedFileNames.elementAt(i);
            try {
                // Strips everything up to the last separator so only the file name is appended to
                // the workspace container path.
                if (fname.lastIndexOf(File.separator) != -1) {
                    fname = fname.substring(
                            (fname.lastIndexOf(File.separator) + 1),
                            fname.length());
                }
                feedbackMsg = feedbackMsg + "\n" + container + "/" + fname;
            } catch (Exception ex) {
            }
        }
        MessageDialog.openInformation(getShell(),
                Messages._UI_DIALOG_XML_GEN_SUCCESS_TITLE,
                Messages._UI_DIALOG_XML_GEN_SUCCESS_MESSAGE + "\n"
                        + feedbackMsg);
    }

    /**
     * Launches the GenerateXMLOperation class of the same name
     * 
     * @return true if the generation succeeded without any errors, false otherwise
     */
    public boolean generate() {
        WorkspaceModifyOperation op;
        op = new GenerateXMLOperation(this);
        try {
            // Runs the operation in the UI thread and not cancelable; the operation reports errors
            // through setOpException instead of throwing.
            getWizard().getContainer().run(false, false, op);
            // Settings are saved and the folder refreshed even when the run was cancelled or
            // failed.
            saveWidgetValues();
            refreshFolder();
            // A cancelled parameter wizard ends quietly, with no message and without clearing the
            // other flags.
            if (((GenerateXMLOperation) op).isParamWizardCanceled())
                return false;
            if (opCanceled) {
                opCanceled = false;
                return false;
            }
            if (opException == null) {
                giveUserFeedback();
                return true;
            } else {
                MessageDialog.openError(getShell(),
                        Messages._ERROR_XML_GENERATION,
                        opException.getLocalizedMessage());
                if (opException instanceof DOMException) {
                    opException = null;
                    return false;
                }
                opException = null;
                return false;
            }
        } catch (Exception e) {
            opException = null;
            return false;
        }
    }

    private void refreshFolder() {
        try {
            IResource res = folderSelectionHelper
                    .getSpecifiedContainer(dirField.getText());
            // Depth one refreshes only the output folder and its direct children so the new XML
            // file appears in the workspace.
            res.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
        } catch (Exception ex) {
            // ignore exception
        }
    }

    protected String getQuery() {
        return "select * from " + getFullyQualifiedName();
    }

    protected String getFullyQualifiedName() {
        String tableName = DataCorePlugin.getQualifiedTableName(table);
        // Double quotes from the qualified name are dropped, so a name such as "SCHEMA"."T1"
        // becomes SCHEMA.T1 for both the query and the file name.
        return tableName.replaceAll("\"", "");
    }

    /**
     * Generate an XML from SQL.
     */
    void generateAllArtifacts() throws Exception {
        String baseName = getFullyQualifiedName();
        // Add xml file to list of files to generate
        String xmlFile = outputDirectory + File.separator + baseName + ".xml";
        // The path is added only once, so generating the same table again does not list it twice.
        if (generatedFileNames.indexOf(xmlFile) == -1) {
            generatedFileNames.addElement(xmlFile);
        }
        String options = getGenerateOptions();
        // Check each file that will be generated to see if it already exists
        // in whatever containers used for each.
        // Prompt user for confirmation of files that will be over written
        if (!continueGen(getOverrideMsg(generatedFileNames))) {
            opCanceled = true;
            return;
        }
        // Run the generation with the plugin's class loader as context class loader
        Thread current = Thread.currentThread();
        ClassLoader backup = current.getContextClassLoader();
        Class c = dataUIPluginClass;
        if (c == null) {
            try {
                c = Class.forName("com.ibm.ccl.xtt.sqlxml.ui.DataUIPlugin");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            dataUIPluginClass = c;
        }
        // SQLToXML runs with the plugin's class loader as context loader; the finally block
        // restores the previous one even when execution fails.
        current.setContextClassLoader(c.getClassLoader());
        try {
            prop.setStatement(statement);
            prop.setFormat(options);
            boolean isRecursion = false;
            prop.setRecurse(isRecursion);
            // Output is capped at 1000 rows.
            sqlToXML.setMaxRows(1000);
            sqlToXML.setXMLFile(xmlFile);
            sqlToXML.execute();
        } catch (Exception ex) {
            throw ex;
        } finally {
            current.setContextClassLoader(backup);
        }
    }

    /**
     * Collects the workspace files for the given file names; always returns true.
     */
    private boolean validate(Vector filenames) {
        Vector ifiles = new Vector();
        IFile ifile = null;
        String fname = null;
        IWorkspaceRoot wroot = ResourcesPlugin.getWorkspace().getRoot();
        for (int i = 0; i < filenames.size(); i++) {
            fname = (String) filenames.elementAt(i);
            ifile = wroot.getFileForLocation(new Path(fname));
            ifiles.addElement(ifile);
        }
        IFile[] array = new IFile[ifiles.size()];
        for (int i = 0; i < ifiles.size(); i++) {
            array[i] = (IFile) ifiles.elementAt(i);
        }
        return true;
    }

    /**
     * Confirm with the user from the generation of the xml file.
     * 
     * @return true if generation should go on, false otherwise
     */
    private boolean continueGen(String overrideMsg) {
        boolean result;
        // An empty message means no target file exists, so generation goes on without asking.
        if (overrideMsg.length() != 0) {
            overrideMsg = Messages._UI_FILES_EXIST + "\n\n" + overrideMsg;
            overrideMsg = overrideMsg + "\n" + Messages._UI_CONFIRM_OVERRIDE;
            result = MessageDialog
                    .openConfirm(Display.getCurrent().getActiveShell(),
                            Messages._UI_OVERRIDE_FILE, overrideMsg);
            return result;
        }
        return true;
    }

    private String getOverrideMsg(Vector filenames) {
        File fobj;
        String overrideMsg = "";
        String fname = null;
        for (int i = 0; i < filenames.size(); i++) {
            fname = (String) filenames.elementAt(i);
            try {
                fobj = new File(fname);
                // Only existing files are listed, each by its bare name on its own line.
                if (fobj.exists()) {
                    if (fname.lastIndexOf(File.separator) != -1) {
                        fname = fname.substring(
                                (fname.lastIndexOf(File.separator) + 1),
                                fname.length());
                    }
                    overrideMsg = overrideMsg + fname + "\n";
                }
            } catch (Exception ex) {
            }
        }
        return overrideMsg;
    }

    /**
     * Set up all the attributes for the SQLToXML execution.
     */
    void connect() throws Exception {
        try {
            Connection jdbcConnection = ((ICatalogObject) table)
                    .getConnection();
            // The SQLToXML instance and its connection are created once and reused on later calls.
            if (sqlToXML == null) {
                sqlToXML = new SQLToXML(prop);
                sqlToXML.setMaxRows(1000);
                sqlToXML.setConnection(jdbcConnection);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Saves widget values in a dialog setting.
     */
    private void saveWidgetValues() {
        IDialogSettings store = getDialogSettings();
        if (store == null)
            return;
        store.put(ELEMENT_RADIO_ID, elementRadio.getSelection());
        store.put(ATTRIBUTE_RADIO_ID, attributeRadio.getSelection());
        store.put(PK_AS_ATTR_RADIO_ID, pkAsAttrRadio.getSelection());
        store.put(DIR_FIELD_ID, dirField.getText());
    }

    /**
     * Reads any dialog setting values and assigns them to the widgets.
     */
    private void restoreWidgetValues() {
        IDialogSettings store = getDialogSettings();
        if (store == null)
            return;
        // Each value is restored only if it was saved before, leaving the defaults otherwise.
        if (store.get(ELEMENT_RADIO_ID) != null)
            elementRadio.setSelection(store.getBoolean(ELEMENT_RADIO_ID));
        if (store.get(ATTRIBUTE_RADIO_ID) != null)
            attributeRadio.setSelection(store.getBoolean(ATTRIBUTE_RADIO_ID));
        if (store.get(PK_AS_ATTR_RADIO_ID) != null)
            pkAsAttrRadio.setSelection(store.getBoolean(PK_AS_ATTR_RADIO_ID));
        if (store.get(DIR_FIELD_ID) != null)
            dirField.setText(store.get(DIR_FIELD_ID));
    }

    /**
     * Set the SQL statement to be used in the query.
     * 
     * @param s
     *            java.lang.String
     */
    void setStatement(String s) {
        statement = s;
    }

    void setOpException(Exception e) {
        opException = e;
    }
}
