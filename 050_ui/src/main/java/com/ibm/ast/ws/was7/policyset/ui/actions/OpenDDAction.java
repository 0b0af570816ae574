/*
 * Opens the deployment descriptor of a selected web service entry in an editor, as a workbench
 * object contribution. The workbench calls setActivePart and selectionChanged before run, so page
 * and selection hold the target page and the latest structured selection. run reads the first
 * selected element's "_dd_uri_" property, turns it into a workspace file and opens it, showing an
 * error dialog if the editor cannot start.
 */
package com.ibm.ast.ws.was7.policyset.ui.actions;

import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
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

public class OpenDDAction implements IObjectActionDelegate{

	private IWorkbenchPage page = null;
	private IStructuredSelection selection = null;

	public OpenDDAction()
	{
		super();
		page = null;
		selection = null;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart){
		this.page = targetPart.getSite().getPage();

	}

	public void run(IAction action) {

		// Nothing happens when the selection was not structured or is empty.
		if(selection == null || selection.isEmpty())
			return;
		WSInfo wspi = (WSInfo)selection.getFirstElement();
		IFile soapFile = UniversalPathTransformer.toFile(wspi.getProperty("_dd_uri_"));
		try{
		IDE.openEditor(page, soapFile);			
		} catch(PartInitException e) {
			MessageDialog.openError(null, Activator.getMessage("ERR_OPEN_TITLE"), e.getMessage());
		}


	}

	public void selectionChanged(IAction action, ISelection sel) {
		if(sel instanceof IStructuredSelection)
			this.selection = (IStructuredSelection)sel;
		else
			this.selection = null;

	}

}
