package com.ibm.ccl.xtt.sqlxml.ui.extract;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;

/**
 * Finds and chooses the workspace project or folder that generated files go to.
 */
public class FolderSelectionHelper {

    /**
     * @return the existing project or folder at the workspace path, or null if there is none
     */
    public IResource getSpecifiedContainer(String pathString) {
        IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(pathString);
        // getType gives a single bit, so the mask accepts projects and folders; files and the
        // workspace root give null.
        if (resource != null && (resource.getType() & (IResource.PROJECT | IResource.FOLDER)) != 0)
            return resource;
        return null;
    }

    /**
     * Lets the user choose a container, starting at the given one (the workspace when null).
     * 
     * @return the workspace path of the chosen container, or null if the dialog was cancelled
     */
    public IPath queryForContainer(IResource initial, String message) {
        // Must run on the UI thread, where Display.getCurrent is not null; initial must be a
        // container or null, or the cast fails.
        ContainerSelectionDialog dialog = new ContainerSelectionDialog(Display.getCurrent().getActiveShell(),
                (IContainer) initial, false, message);
        // A result that is not a single path also gives null.
        if (dialog.open() == Window.OK && dialog.getResult().length == 1)
            return (IPath) dialog.getResult()[0];
        return null;
    }
}
