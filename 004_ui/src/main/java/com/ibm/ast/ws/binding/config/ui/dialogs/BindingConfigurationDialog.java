/*
 * Common base for binding configuration dialogs. It fixes the names a binding configuration uses
 * on disk, makes the shell a resizable, application-modal title-area dialog with no help button,
 * and opens a given bindings file in its default editor.
 */
package com.ibm.ast.ws.binding.config.ui.dialogs;

import com.ibm.ast.ws.binding.config.ui.messages.Messages;
import com.ibm.ast.ws.binding.config.ui.plugin.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public abstract class BindingConfigurationDialog extends TitleAreaDialog {

	/**
	 * On-disk layout: bindingDefinition.xml sits at the binding folder root, and
	 * PolicyTypes/<type>/bindings.xml exists for each policy type.
	 */
	protected static final String BINDING_FILENAME = "bindings.xml"; //$NON-NLS-1$
	protected static final String BINDING_DEFINITION_FILENAME = "bindingDefinition.xml"; //$NON-NLS-1$
	protected static final String POLICY_TYPES_FOLDER = "PolicyTypes"; //$NON-NLS-1$
	
	
	public BindingConfigurationDialog(Shell parentShell) {
		super(parentShell);
		// getDefaultOrientation keeps the workbench's left-to-right or right-to-left orientation.
		setShellStyle(SWT.DIALOG_TRIM| SWT.RESIZE | SWT.APPLICATION_MODAL
				| getDefaultOrientation());
		setHelpAvailable(false);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.CONFIGURE_BINDINGS_TITLE);
	}
	
	/**
	 * Open the default editor for the {@link IFile}
	 * 
	 * @param bindingFile the file to open
	 */
	protected void openEditor(final IFile bindingFile) {
		// A null or missing file is skipped silently. The editor opens later through asyncExec,
		// after the calling dialog has had a chance to close. Any failure inside, such as a null
		// default editor descriptor or no active window, is logged and not thrown.
		if(bindingFile!=null && bindingFile.exists()){
			Display.getDefault().asyncExec(new Runnable(){
				public void run(){
				try{
					IWorkbench workbench = PlatformUI.getWorkbench();
		            IEditorDescriptor desc = workbench.getEditorRegistry().getDefaultEditor(bindingFile.getName(), bindingFile.getContentDescription().getContentType());
		            IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
		            workbenchWindow.getActivePage().openEditor(new FileEditorInput(bindingFile), desc.getId());
				}catch (Exception e) {
					IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.binding.config.ui", Messages.ERROR_OPENING_EDITOR,e); //$NON-NLS-1$
					Activator.getDefault().getLog().log(status);
				}}});
		}
	}
}
