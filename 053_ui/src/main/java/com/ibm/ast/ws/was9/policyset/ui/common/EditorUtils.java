/*
 * Warns about an unrecognized token in a binding. If the user picks the open option, it opens the
 * WS-Security bindings.xml under the binding location in the workbench's default editor for that
 * file. The prompt goes through an Eclipse status handler offering two choices. Opening is queued
 * asynchronously on the display thread, and failures are logged rather than shown.
 */
package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.plugin.Activator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.command.internal.env.ui.eclipse.EclipseStatusHandler;
import org.eclipse.wst.common.environment.Choice;
import org.eclipse.wst.common.environment.IStatusHandler;

public class EditorUtils {

	public static void offerToLaunchEditor(IPath bindingLocation, String unrecognizedToken) {

		IStatus status = StatusUtils.warningStatus(Activator.getMessage("INFO_NOT_RECOGNIZED_TOKEN_FOUND", new String[] { unrecognizedToken }));

		IStatusHandler statusHandler = new EclipseStatusHandler();

		Choice openEditor = new Choice('O', com.ibm.ast.ws.was9.policyset.ui.plugin.Activator.getMessage("OPTION_OPEN_WSSEC_EDITOR"), //$NON-NLS-1$
				com.ibm.ast.ws.was9.policyset.ui.plugin.Activator.getMessage("OPTION_OPEN_WSSEC_EDITOR_DESC")); //$NON-NLS-1$

		Choice cancelChoice = new Choice('C', com.ibm.ast.ws.was9.policyset.ui.plugin.Activator.getMessage("OPTION_CANCEL"), //$NON-NLS-1$
				com.ibm.ast.ws.was9.policyset.ui.plugin.Activator.getMessage("OPTION_CANCEL_DESC")); //$NON-NLS-1$

		Choice result = statusHandler.report(status, new Choice[] { openEditor, cancelChoice });
		// Only the 'O' shortcut opens the editor; a cancel choice or a null result does nothing.
		if (result != null && result.getShortcut() == 'O') {
			// For a location /x/bnd the file is /x/bnd/PolicyTypes/WSSecurity/bindings.xml.
			// getFileForLocation maps this filesystem path to a workspace file, or returns null
			// when the path lies outside the workspace, and openEditor then does nothing.
			IPath filePath = bindingLocation.append("PolicyTypes").append("WSSecurity").append("bindings.xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			openEditor(root.getFileForLocation(filePath));
		}
	}

	public static void openEditor(final IFile bindingFile) {
		if (bindingFile != null && bindingFile.exists()) {
			// asyncExec returns at once and runs the editor lookup later on the UI thread, so this
			// method can be called from a non-UI thread.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						IWorkbench workbench = PlatformUI.getWorkbench();
						IEditorDescriptor desc = workbench.getEditorRegistry().getDefaultEditor(bindingFile.getName(), bindingFile.getContentDescription().getContentType());
						IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
						workbenchWindow.getActivePage().openEditor(new FileEditorInput(bindingFile), desc.getId());
					} catch (Exception e) {
						// TODO should we show some messages to end users?
						IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.was9.policyset.ui", "Error", e); //$NON-NLS-1$ //$NON-NLS-2$
						// Any exception here is logged to the plug-in log as an ERROR status and
						// nothing is shown to the user. This includes a null editor descriptor or
						// no active window or page.
						com.ibm.ast.ws.was9.policyset.ui.plugin.Activator.getDefault().getLog().log(status);
					}
				}
			});
		}
	}
}
