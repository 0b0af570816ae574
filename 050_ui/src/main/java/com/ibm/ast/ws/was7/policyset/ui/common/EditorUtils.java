/*
 * Helpers for opening a binding's bindings.xml in the workbench. offerToLaunchEditor reports an
 * unrecognized token as a warning with Open and Cancel choices. If the user picks Open, it opens
 * <bindingLocation>/PolicyTypes/WSSecurity/bindings.xml through openEditor. openEditor ignores a
 * null or missing file; otherwise it opens the file later on the display thread with the default
 * editor for its name and content type, and logs any failure.
 */
package com.ibm.ast.ws.was7.policyset.ui.common;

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

/**
 * Utility methods for opening an editor.
 */
public class EditorUtils {
    /**
     * Offers to launch an editor
     *
     * @param bindingLocation the binding location
     * @param unrecognizedToken the token that was not recognized
     */
    public static void offerToLaunchEditor( final IPath bindingLocation, String unrecognizedToken ) {
        // The unrecognized token is passed as the message's only parameter.
        IStatus status = StatusUtils.warningStatus( Activator.getMessage( "INFO_NOT_RECOGNIZED_TOKEN_FOUND", new String[]{unrecognizedToken} ) );

        IStatusHandler monitor = new EclipseStatusHandler();
        Choice openEditor = new Choice( 'O', com.ibm.ast.ws.was7.policyset.ui.plugin.Activator.getMessage( "OPTION_OPEN_WSSEC_EDITOR" ), com.ibm.ast.ws.was7.policyset.ui.plugin.Activator.getMessage( "OPTION_OPEN_WSSEC_EDITOR_DESC" ) );
        Choice cancelChoice = new Choice( 'C', com.ibm.ast.ws.was7.policyset.ui.plugin.Activator.getMessage( "OPTION_CANCEL" ), com.ibm.ast.ws.was7.policyset.ui.plugin.Activator.getMessage( "OPTION_CANCEL_DESC" ) );

        // Waits for the user's answer; a null result is handled the same as Cancel.
        Choice result = monitor.report( status, new Choice[] {
                openEditor, cancelChoice } );

        // Choices are matched by shortcut character; 'O' is the open choice built above.
        if (result != null && result.getShortcut() ==  'O'){

            // Launch the editor
            IPath filePath = bindingLocation.append( "PolicyTypes" ).append( "WSSecurity" ).append( "bindings.xml" );
            IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
            // getFileForLocation takes an absolute file-system path and returns null when no
            // workspace file maps to it; openEditor then does nothing.
            IFile bindingFile =  root.getFileForLocation( filePath);
            openEditor(bindingFile);
        }
    }

    /**
     * Opens the binding file in its default editor, if the file exists.
     */
    public static void openEditor(final IFile bindingFile){
        if (bindingFile == null || !bindingFile.exists()) return;
        // Queued on the UI thread, so this method returns before the editor opens and callers need
        // not be on that thread.
        Display.getDefault().asyncExec( new Runnable() {
            public void run() {
                try {
                    IWorkbench workbench = PlatformUI.getWorkbench();
                    // Failures here or below, such as no content description or no default editor,
                    // fall into the catch and are logged.
                    IEditorDescriptor desc = workbench.getEditorRegistry().getDefaultEditor( bindingFile.getName(), bindingFile.getContentDescription().getContentType() );
                    IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                    workbenchWindow.getActivePage().openEditor( new FileEditorInput( bindingFile  ), desc.getId());


                } catch( Exception e ) {
                    // Logged under this plug-in's ID only; no dialog is shown to the user.
                    IStatus status = new Status( Status.ERROR, "com.ibm.ast.ws.was7.policyset.ui", "Error", e ); //$NON-NLS-1$ //$NON-NLS-2$
                    com.ibm.ast.ws.was7.policyset.ui.plugin.Activator.getDefault().getLog().log( status );

                }


            }

        } );
    }

}
