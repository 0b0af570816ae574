/*
 * Opens the WSDL behind a selected web service entry in an editor, as a context-menu object
 * action. The workbench calls setActivePart to supply the page and selectionChanged to store the
 * structured selection, and run then reads the first selected WSInfo. For the jaxws.service
 * category, run adapts the entry's content to a workspace file. If that fails, it adapts the
 * content to a string URI and opens it through the WSDL editor utility. Other categories resolve a
 * workspace path from a property, and any exception is shown in an error dialog.
 */
package com.ibm.ast.ws.policyset.ui.actions;

import com.ibm.ast.ws.policyset.ui.plugin.Activator;
import com.ibm.ccl.ws.finder.core.WSInfo;

import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.ide.IDE;
import org.eclipse.wst.wsdl.ui.internal.actions.OpenWSDLEditorUtil;

/**
 * <li><b>Description:</b> OpenWSDLAction</li>
 */
public class OpenWSDLAction implements IObjectActionDelegate {

    /**
     * Page that receives the editor; set by setActivePart and needed before run opens a workspace
     * file.
     */
    private IWorkbenchPage page = null;
    private IStructuredSelection selection = null;

    /**
     * Default constructor for OpenWSDLAction.
     */
    public OpenWSDLAction() {
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        page = targetPart.getSite().getPage();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action) {
    	// With no selection or an empty one, run does nothing.
    	if(selection == null || selection.isEmpty())
    		return;

    	// Only the first selected element is used, and it is cast to WSInfo before the try block.
    	WSInfo info = (WSInfo)selection.getFirstElement();
    	IFile f = null;
    	
    	try {
    		
    		if("jaxws.service".equals(info.getCategoryId())){
    			Object o = info.getContent(null);
    			// loadAdapter may activate the plug-in that contributes the adapter, which plain
    			// getAdapter would not do.
    			f = (IFile) Platform.getAdapterManager().loadAdapter(o, IFile.class.getName());
    			if(f == null){
    				// No workspace file could be found, so the content's string form is parsed as
    				// a URI instead.
    				String w = Platform.getAdapterManager().getAdapter(o, String.class);
    				if(w == null){
    					MessageDialog.openError(null, Activator.getMessage( "ERR_OPEN_TITLE2"), Activator.getMessage("ERR_OPEN_WSDL")); 
    					return;
    				}
    				
    				URI uri = new URI(w);
    				// http URIs go to the remote opener and every other scheme to the local one;
    				// either way run returns here without reaching openEditor.
    				if("http".equalsIgnoreCase(uri.getScheme())){
    					OpenWSDLEditorUtil.openHttpFileInEditor(uri);
    				}else{
    					OpenWSDLEditorUtil.openFileInEditor(uri);
    				}
    				return;
    			}
    			
    		}else{
    			// Other categories carry a workspace-relative path in this property; getFile only
    			// builds a handle, so a missing file first fails in openEditor.
    			String w = info.getProperty("_portable_wsdl_");
    			f = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(w));
    		}
    		
    		
    		IDE.openEditor(page, f);  
    		
		} catch (Exception e) {
			
			// URI syntax errors, editor part failures and runtime exceptions all land here, and
			// the exception message becomes the dialog text.
			MessageDialog.openError(null, Activator.getMessage( "ERR_OPEN_TITLE2"), e.getMessage()); 
		}
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
        if (selection instanceof IStructuredSelection) {
            this.selection = (IStructuredSelection)selection;
        } else {
            this.selection = null;
        }
    }
}
