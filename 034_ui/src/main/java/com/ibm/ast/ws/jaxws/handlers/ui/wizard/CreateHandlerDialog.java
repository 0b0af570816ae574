/*
 * Dialog that collects a handler name, a class name and whether the class is new or existing, and
 * turns them into a JAXWSHandlerWrapper when OK is pressed. Callers create the dialog, set the
 * project and optionally the page and service name, then call initialize before open. Calling
 * initialize needs that order because it fills the text fields that create builds. Every edit to
 * either text, and every change of the new-class radio, reruns validate. validate shows the first
 * error found and enables OK only when there is none. The wrapper stays null unless OK was
 * pressed.
 */
package com.ibm.ast.ws.jaxws.handlers.ui.wizard;

import com.ibm.ast.ws.jaxws.handlers.ui.Messages;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for a new handler: its name and its class, a class to be generated or one the project has already. OK hands
 * the handler on as a JAXWSHandlerWrapper.
 */
public class CreateHandlerDialog extends TitleAreaDialog {

	/**
	 * Optional; when it is null, the check for a class name already in use is skipped.
	 */
	private HandlersWizardPage page;
	/**
	 * Used to look up an existing class; when it is null, every existing class counts as not
	 * found.
	 */
	private IProject project;
	/**
	 * Basis for the proposed names; when it is null, initialize proposes nothing.
	 */
	private String serviceName;
	private Text nameText;
	private Text classText;
	private Button newClassButton;
	private JAXWSHandlerWrapper handlerWrapper;

	public CreateHandlerDialog(Shell parentShell) {
		super(parentShell);
	}

	/** The page the handler is added on: a new class must not be one another handler of the page creates. */
	public void setPage(HandlersWizardPage page) {
		this.page = page;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		new Label(composite, SWT.NONE).setText(Messages.LABEL_HANDLER_NAME);
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		newClassButton = new Button(composite, SWT.RADIO);
		newClassButton.setText(Messages.LABEL_NEW_CLASS);
		// New class is the default choice; selecting the existing-class radio deselects this one,
		// whose Selection listener then revalidates.
		newClassButton.setSelection(true);
		Button existingClassButton = new Button(composite, SWT.RADIO);
		existingClassButton.setText(Messages.LABEL_EXISTING_CLASS);
		new Label(composite, SWT.NONE).setText(Messages.LABEL_CLASS_NAME);
		classText = new Text(composite, SWT.BORDER);
		classText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addModifyListener(e -> validate());
		classText.addModifyListener(e -> validate());
		newClassButton.addListener(SWT.Selection, e -> validate());
		getShell().setText(Messages.TITLE_CREATE_HANDLER);
		setTitle(Messages.TITLE_CREATE_HANDLER);
		return area;
	}

	/** Proposes a name and a class for a handler of the service, and checks them. */
	public void initialize() {
		// Only an empty name gets the proposal, so text already typed is kept; for example,
		// service Echo gives the name EchoHandler and the class handler.EchoHandler.
		if (serviceName != null && nameText.getText().length() == 0) {
			nameText.setText(serviceName + "Handler"); //$NON-NLS-1$
			classText.setText("handler." + serviceName + "Handler"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		validate();
	}

	private void validate() {
		String error = null;
		String className = classText.getText().trim();
		// Checks run in this order and stop at the first failure: empty name, a type name invalid
		// under Java 1.8 rules, a new class already used on the page, then an existing class not
		// found in the project; warnings from the name check do not block.
		if (nameText.getText().trim().length() == 0)
			error = Messages.MSG_ERROR_HANDLER_NAME_EMPTY;
		else if (JavaConventions.validateJavaTypeName(className, JavaCore.VERSION_1_8, JavaCore.VERSION_1_8).getSeverity() == IStatus.ERROR)
			error = Messages.MSG_ERROR_CLASS_NAME_INVALID;
		else if (newClassButton.getSelection() && page != null && page.isClassNameUsed(className))
			error = NLS.bind(Messages.MSG_ERROR_CLASS_NAME_USED, className);
		else if (!newClassButton.getSelection() && !exists(className))
			error = NLS.bind(Messages.MSG_ERROR_CLASS_NOT_FOUND, className);
		setErrorMessage(error);
		// The OK button does not exist until the button bar is built, which is why
		// createButtonsForButtonBar validates again once it is.
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null)
			ok.setEnabled(error == null);
	}

	private boolean exists(String className) {
		try {
			// A missing project, one without a Java model, or a failed lookup all yield false
			// instead of an error.
			IJavaProject javaProject = project == null ? null : JavaCore.create(project);
			return javaProject != null && javaProject.exists() && javaProject.findType(className) != null;
		} catch (JavaModelException e) {
			return false;
		}
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		validate();
	}

	protected void okPressed() {
		// The texts are trimmed as in validate, so the wrapper holds exactly what was checked.
		handlerWrapper = new JAXWSHandlerWrapper();
		handlerWrapper.setHandlerName(nameText.getText().trim());
		handlerWrapper.setClassName(classText.getText().trim());
		handlerWrapper.setNewClass(newClassButton.getSelection());
		super.okPressed();
	}

	/** The handler entered, once the dialog was closed with OK. */
	public JAXWSHandlerWrapper getHandlerWrapper() {
		return handlerWrapper;
	}
}
