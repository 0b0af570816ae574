/*
 * Warns the user about an unrecognized token and offers to open or cancel. Choosing open builds
 * the path of the WSSecurity bindings.xml under the binding folder. The file is then opened in the
 * workbench's default editor for it, asynchronously on the UI thread.
 */
package com.ibm.ast.ws.was8.policyset.ui.common;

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

public class EditorUtils{
	
	/**
	 * Offer to launch the bindings.xml
	 * @param bindingLocation
	 */
	
	public static void offerToLaunchEditor(IPath bindingLocation, String unrecognizedToken)
	{
		// The warning message takes the unrecognized token as its only argument.
		IStatus status = StatusUtils.warningStatus(Activator
				.getMessage("INFO_NOT_RECOGNIZED_TOKEN_FOUND", //$NON-NLS-1$
						new String[] { unrecognizedToken }));
		IStatusHandler monitor=new EclipseStatusHandler();
		Choice openEditor = new Choice('O',
				com.ibm.ast.ws.was85.policyset.ui.plugin.Activator.getMessage("OPTION_OPEN_WSSEC_EDITOR"),com.ibm.ast.ws.was85.policyset.ui.plugin.Activator.getMessage("OPTION_OPEN_WSSEC_EDITOR_DESC")); //$NON-NLS-1$ //$NON-NLS-2$
		Choice cancelChoice = new Choice('C',com.ibm.ast.ws.was85.policyset.ui.plugin.Activator.getMessage("OPTION_CANCEL"),com.ibm.ast.ws.was85.policyset.ui.plugin.Activator.getMessage("OPTION_CANCEL_DESC"));	 //$NON-NLS-1$ //$NON-NLS-2$
		Choice result = monitor.report(status,
				new Choice[] { openEditor,cancelChoice });
		// A null result or the cancel choice does nothing.
		if (result != null) {
		  if (result.getShortcut() == 'O'){
			// Example: a binding location /ws/out/B gives
			// /ws/out/B/PolicyTypes/WSSecurity/bindings.xml.
			IPath filePath = bindingLocation.append("PolicyTypes") //$NON-NLS-1$
						.append("WSSecurity") //$NON-NLS-1$
						.append("bindings.xml"); //$NON-NLS-1$
		    IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			// getFileForLocation returns null when the path is outside the workspace, and
			// openEditor then does nothing.
			IFile bindingFile = root.getFileForLocation(filePath);
			openEditor(bindingFile);	    	
		  }
		}

	} 
	
	/**
	 * Open the editor in a asynchronous way
	 * @param bindingFile
	 */

	public static void openEditor(final IFile bindingFile){	
		// A null or nonexistent file opens nothing, and the user is not told.
		if(bindingFile != null && bindingFile.exists()){
			// asyncExec queues the work on the UI thread, so callers on other threads can use
			// this, and the method returns before the editor opens.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					try{
						IWorkbench workbench = PlatformUI.getWorkbench();
		
						// The editor is chosen from both the file name and its content type.
						IEditorDescriptor desc = workbench.getEditorRegistry().getDefaultEditor(bindingFile.getName(), 
												bindingFile.getContentDescription().getContentType());
						IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
						workbenchWindow.getActivePage().
					              openEditor(new FileEditorInput(bindingFile), desc.getId());						
															
					}catch(Exception e){
						// Because the runnable runs later, any failure, such as no active window
						// or no editor descriptor, is logged as an error instead of reaching the
						// caller.
						IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.was8.policyset.ui", "Error", e); //$NON-NLS-1$ //$NON-NLS-2$
						com.ibm.ast.ws.was85.policyset.ui.plugin.Activator.getDefault().getLog().log(status);
					}
				}
			});
			
		}	
	}

}
