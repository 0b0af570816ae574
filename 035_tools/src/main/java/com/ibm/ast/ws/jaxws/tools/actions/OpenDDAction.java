/*
 * Opens in an editor the file named by the "_dd_uri_" property of the first selected web service
 * entry. setActivePart stores the workbench page to open it in, and selectionChanged keeps the
 * current structured selection. run needs both before it can work.
 */
package com.ibm.ast.ws.jaxws.tools.actions;

import com.ibm.ast.ws.jaxws.tools.Messages;
import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.wst.ws.internal.util.UniversalPathTransformer;

/**
 * Action that opens the deployment descriptor of the selected web service.
 */
public class OpenDDAction implements IObjectActionDelegate {
    private IWorkbenchPage page = null;
    private IStructuredSelection selection = null;
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
     */
    public void setActivePart(final IAction action, final IWorkbenchPart targetPart) {
        page = targetPart.getSite().getPage();
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(final IAction action) {
        if (selection == null || selection.isEmpty()) {
            return;
        }

        // The first element is cast straight to WSInfo, so the action assumes the selection holds
        // only web service entries.
        WSInfo info = (WSInfo) selection.getFirstElement();
        // The descriptor URI stored on the entry is turned into a workspace file handle.
        IFile file = UniversalPathTransformer.toFile(info.getProperty("_dd_uri_"));

        try {
            IDE.openEditor(page, file);
        } catch (PartInitException e) {
            // Opening errors are shown with no parent shell, using the exception's own message.
            MessageDialog.openError(null, Messages.ERR_OPEN_TITLE, e.getMessage());
        }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(final IAction action, final ISelection selection) {
        if (selection instanceof IStructuredSelection) {
            this.selection = (IStructuredSelection) selection;
        } else {
            // A selection that is not structured is dropped, so run does nothing.
            this.selection = null;
        }
    }
}
