package com.ibm.ast.ws.internal.service.policy.ui;

import com.ibm.ast.ws.internal.service.policy.ui.utils.IEntry;
import com.ibm.ast.ws.internal.service.policy.ui.utils.Timer;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A JFace wizard page class that can be used as-is for wizards to import/export
 * named QOSs, or, which can also be used as a base class for other JFace wizard
 * pages that need to display a list of named QOSs.
 */
public abstract class AbstractQOSWizardPage extends WizardPage implements
        ICheckStateListener {
    // The two main components to this wizard page: the text field (and its
    // label, and its browse button), which specifies the name of the zip-file
    // from which to import named QOSs, or to which export named QOSs.
    private Text fileNameField;

    private Button browseButton;

    private ModifyListener textModifyListener;

    // A timer to help us know when the user has finished entering the filename
    private Timer timer;

    private FileDialog fileDialog; // (a filename chooser)

    // The second main component is a checklist of named QOSs that are available
    // for import/export.
    private CheckboxTableViewer policySetsViewer;

    private Button selectAllButton;

    private Button deselectAllButton;

    // The set of named QOSs that can be imported/exported. (The actual
    // importing/exporting is done somewhere else).
    private Collection<? extends IEntry> entryTable;

    // A flag that is used to suppress the display of error messages that may
    // otherwise be annoying to the user, or premature.
    private boolean displayErrorMessages;

    // Whether this page is used for import (true) or export (false); this
    // decides the order in which the filename field and the checklist are
    // laid out.
    private boolean isImport;

    /**
     * Constructor for this class.
     * 
     * @param pageMessage The standard wizard-page subtitle message
     * @param isImport Indicates when this class is being used for import (true)
     * or for export (false)
     */
    protected AbstractQOSWizardPage(String pageMessage, boolean isImport) {
        super(""); //$NON-NLS-1$
        this.isImport = isImport;
        // Create a timer - when the user is changing the text in the filename
        // field we don't want to call textChanged() with every keystroke -
        // doing that would cause the text field to be validated every time a
        // digit is typed.
        // 
        // Instead we just keep pushing the timer forward until the user stops
        // typing for a while - at that point we call handleTextChanged().
        timer = new Timer() {
            public void handleTimerEvent() {
                // A handleTimerEvent will be sent in a non-UI thread, so we
                // need to make use of
                // Display.getDefault().asyncExec() in order to call
                // handleTextChanged(), which will operate on widgets.
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        handleTextChanged();
                    }
                });
            }
        };
        timer.start();
        setMessage(pageMessage);
        // Don't display error messages yet (until the first title message has
        // been displayed).
        displayErrorMessages = false;
    }

    public void dispose() {
        // Kill our timer.
        super.dispose();
        // The timer runs its own thread from the constructor on, so it must be killed here or it
        // outlives the page and may post handleTextChanged() against disposed widgets.
        timer.killTimer();
    }

    /**
     * Called whenever the user finishes typing text into the filename text
     * field.
     * 
     * @param fileName The filename entered.
     * 
     * @return If the text is in error then an IStatus object should be returned
     * which represents that error. If the text has no error then null is
     * returned.
     */
    abstract public IStatus textChanged(String fileName);

    /**
     * Called whenever the selections in the list of policies has changed.
     * 
     * @param event The event (includes information about the item that caused
     * this to be invoked) or null if unavailable.
     * 
     * @return If the set of selections in the list has an error then an
     * IStatus object should be returned which represents that error. If there
     * are no errors then Status.OK_STATUS is returned.
     */
    abstract public IStatus selectionChanged(CheckStateChangedEvent event);

    /**
     * Runs on the UI thread, reached either from the timer via asyncExec or directly from the
     * browse button. A text error only replaces the error message when displayErrorMessages is
     * set; otherwise the previous message stays and only page completion is recomputed.
     */
    private void handleTextChanged() {
        // Get some info about any text validation errors (null means no
        // errors).
        IStatus errorStatus = textChanged(fileNameField.getText());
        if (errorStatus == null) {
            // No validation errors. Now check if there are any errors in the
            // list's selections.
            setErrorMessage(null);
            // Passing null means that there was no originating event.
            IStatus selectionChangedStatus = selectionChanged(null);
            int severity = selectionChangedStatus.getSeverity();
            String message = selectionChangedStatus.getMessage();
            if (severity == IStatus.ERROR) {
                setErrorMessage(message);
            } else if (severity == IStatus.WARNING) {
                // setMessage requires that one of IMessageProvider.NONE,
                // INFORMATION, WARNING, and ERROR be passed for the message
                // type.
                setMessage(message, severity);
            } else {
                setMessage(null);
            }
        }
        // If there was an error in the text, and the display error
        // message flag is turned on, then report the error.
        else if (errorStatus.getSeverity() == IStatus.ERROR
                && displayErrorMessages) {
            setErrorMessage(errorStatus.getMessage());
        }
        // Always runs, even when a text error was suppressed, so the Finish button tracks the
        // current text whether or not an error is shown.
        checkForPageComplete();
    }

    /**
     * Used to tell the wizard-page what the content (the set of named QOSs) of
     * the wizard-page is. This must be invoked either when setting up your
     * wizard-page, or later on when the list needs to change. (The list-viewer
     * for policy sets in the wizard-page will be null until JFace calls the
     * wizard-page's createControl() method - if this method is invoked before
     * then, the input is only remembered and applied once the controls are
     * created.) A value of null can be given to indicate that the list-viewer
     * should be disabled (because there are no policy sets available).
     */
    public void setPolicySetViewerInput(
            Collection<? extends IEntry> entryTable) {
        this.entryTable = entryTable;
        // selectAllButton is created together with policySetsViewer in createViewer(), so a
        // non-null button means the viewer exists too and can take the input.
        if (selectAllButton != null) {
            selectAllButton.setEnabled(entryTable != null);
            deselectAllButton.setEnabled(entryTable != null);
            policySetsViewer.setInput(entryTable);
            // Every item starts checked; the entries themselves are not touched here, so their
            // selected flags are assumed to already match, as ExportEntry objects created with
            // setSelected(true) do.
            policySetsViewer.setAllChecked(true);
            checkForPageComplete();
        }
    }

    /**
     * Called by JFace, when it needs to create the actual containing widget for
     * our wizard-page. The created widget is handed over via setControl().
     */
    public void createControl(Composite parent) {
        fileDialog = new FileDialog(parent.getShell());
        fileDialog.setFilterExtensions(new String[] { "*.zip" }); //$NON-NLS-1$

        Composite mainComp = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        mainComp.setLayout(layout);
        // The import page shows the filename first and then the list; export shows the list first.
        // Both pieces fill the same three-column grid row by row.
        if (isImport) {
            createFileNameField(mainComp);
            createViewer(mainComp);
        } else {
            createViewer(mainComp);
            createFileNameField(mainComp);
        }
        // Input given before the controls existed was only stored; applying it now fills the
        // viewer and enables the select/deselect buttons.
        if (entryTable != null) {
            // This step will enable various widgets in the wizard page.
            setPolicySetViewerInput(entryTable);
        } else {
            // With no input the buttons stay disabled and the page is marked incomplete, since no
            // entry can be selected.
            checkForPageComplete();
        }
        setControl(mainComp);
    }

    private void createViewer(Composite parent) {
        GridData griddata = new GridData(GridData.FILL_BOTH);
        // The table spans two of the three columns and an empty label fills the third, so the
        // button row below starts on a fresh row spanning all three.
        griddata.horizontalSpan = 2;
        policySetsViewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER);
        policySetsViewer.getTable().setLayoutData(griddata);
        policySetsViewer.getTable().setFont(parent.getFont());
        policySetsViewer.setContentProvider(new PolicySetContentProvider());
        policySetsViewer.setLabelProvider(new PolicySetLabelProvider());
        policySetsViewer.addCheckStateListener(this);
        new Label(parent, SWT.NONE);

        Composite buttonComp = new Composite(parent, SWT.NONE);
        selectAllButton = new Button(buttonComp, SWT.PUSH);
        deselectAllButton = new Button(buttonComp, SWT.PUSH);
        griddata = new GridData();
        griddata.horizontalSpan = 3;
        buttonComp.setLayout(new RowLayout());
        buttonComp.setLayoutData(griddata);

        selectAllButton.setText(Messages.AbstractQOSWizardPage_1);
        selectAllButton.setEnabled(false);
        selectAllButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setAllChecked(true);
            }
        });

        deselectAllButton.setText(Messages.AbstractQOSWizardPage_2);
        deselectAllButton.setEnabled(false);
        deselectAllButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setAllChecked(false);
            }
        });
    }

    private void createFileNameField(Composite parent) {
        textModifyListener = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Rather than checking the filename field every time a key is
                // pressed, use a timer so that if the user does any more
                // typing we'll reset the timer (until it pops eventually).
                timer.startTimer();
            }
        };
        Label label = new Label(parent, SWT.NONE);
        label.setText(Messages.AbstractQOSWizardPage_3);
        fileNameField = new Text(parent, SWT.BORDER);
        fileNameField.addModifyListener(textModifyListener);
        fileNameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        browseButton = new Button(parent, SWT.PUSH);
        browseButton.setText(Messages.AbstractQOSWizardPage_4);
        browseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                String zipFileLocation = fileDialog.open();
                if (zipFileLocation != null) {
                    // The listener is removed while the text is set so the change does not also
                    // arm the timer and validate a second time. Error display is enabled only for
                    // this direct call, since a chosen file is a deliberate, finished entry.
                    fileNameField.removeModifyListener(textModifyListener);
                    fileNameField.setText(zipFileLocation);
                    displayErrorMessages = true;
                    handleTextChanged();
                    fileNameField.addModifyListener(textModifyListener);
                    displayErrorMessages = false;
                }
            }
        });
    }

    private void setAllChecked(boolean checked) {
        policySetsViewer.setAllChecked(checked);
        // The viewer's check state and each entry's selected flag are kept in step by hand;
        // checkForPageComplete() reads only the entry flags. Only reachable while the buttons are
        // enabled, that is when entryTable is non-null.
        for (IEntry entry : entryTable) {
            entry.setSelected(checked);
        }
        IStatus selectionChangedStatus = selectionChanged(null);
        int severity = selectionChangedStatus.getSeverity();
        String message = selectionChangedStatus.getMessage();
        if (severity == IStatus.ERROR) {
            setErrorMessage(message);
        } else if (severity == IStatus.WARNING) {
            // setMessage requires that one of IMessageProvider.NONE,
            // INFORMATION, WARNING, and ERROR be passed for the message type.
            setMessage(message, severity);
        } else {
            setMessage(null);
        }
        checkForPageComplete();
    }

    private void checkForPageComplete() {
        boolean result = false;
        // First, if there are any named QOSs in the list selected then we're
        // good.
        loop: if (entryTable != null) {
            for (IEntry entry : entryTable) {
                if (entry.isSelected()) {
                    result = true;
                    break loop;
                }
            }
        }
        // If at least one named QOS in the list is selected, then we need to
        // see if the filename is ok.
        if (result) {
            // fileNameField exists whenever entryTable is set after createControl(), since both
            // parts are built there. The text is only checked for emptiness; whether it is a
            // usable path is left to textChanged().
            String fileName = fileNameField.getText();
            if (fileName == null || fileName.equals("")) { //$NON-NLS-1$
                result = false;
            }
        }
        setPageComplete(result);
    }

    /**
     * The implementation of the interface method from ICheckStateListener. This
     * is invoked when one of the items in the list checklist is selected or
     * deselected.
     */
    public void checkStateChanged(CheckStateChangedEvent event) {
        IEntry entry = (IEntry) event.getElement();
        entry.setSelected(event.getChecked());
        IStatus selectionChangedStatus = selectionChanged(event);
        int severity = selectionChangedStatus.getSeverity();
        String message = selectionChangedStatus.getMessage();
        // Unlike the other paths, a selection error here is shown as a message of type ERROR
        // rather than through setErrorMessage(), and only while displayErrorMessages is set.
        if (severity == IStatus.ERROR && displayErrorMessages) {
            setMessage(message, IStatus.ERROR);
        } else if (severity == IStatus.WARNING) {
            setMessage(message, severity);
        } else {
            setMessage(null);
        }
        checkForPageComplete();
    }

    //
    // Inner classes that provide a content provider and a label provider for
    // the checklist of named QOSs
    //
    private class PolicySetContentProvider implements ITreeContentProvider {
        /**
         * The input is a Collection of IEntry, as set through setPolicySetViewerInput(). Any other
         * input, including null, gives null elements.
         */
        @SuppressWarnings("unchecked")
        public Object[] getElements(Object inputElement) {
            if (inputElement instanceof Collection) {
                Collection<IEntry> entries = (Collection) inputElement;
                return entries.toArray(new IEntry[0]);
            }
            return null;
        }

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        public Object[] getChildren(Object parentElement) {
            return getElements(parentElement);
        }

        public Object getParent(Object element) {
            return null;
        }

        public boolean hasChildren(Object element) {
            // The list is flat, so no element ever reports children even though getChildren()
            // would return them for a Collection.
            return false;
        }
    }

    private class PolicySetLabelProvider extends LabelProvider {
        public String getText(Object element) {
            if (element instanceof IEntry) {
                IEntry entry = (IEntry) element;
                return entry.getName();
            }
            return null;
        }
    }
}
