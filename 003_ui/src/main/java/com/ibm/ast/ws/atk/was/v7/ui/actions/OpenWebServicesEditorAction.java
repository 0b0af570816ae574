/*
 * Opens the web services editor on the project behind the current selection, as an object
 * contribution action. selectionChanged stores each new selection, and run resolves it to a
 * project through findProject. run wraps that project in a ProjectEditorInput and opens
 * WebServicesEditor.EDITOR_ID on the active page. A selection with no project and a failed launch
 * are reported through StatusUtils.errorStatus instead of being thrown.
 */
package com.ibm.ast.ws.atk.was.v7.ui.actions;

import com.ibm.ast.ws.atk.was.v7.ui.editor.ProjectEditorInput;
import com.ibm.ast.ws.atk.was.v7.ui.editor.WebServicesEditor;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.etools.webservice.was.utils.StatusUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class OpenWebServicesEditorAction implements IObjectActionDelegate {
	/**
	 * Holds the latest selection from the workbench; it is null until selectionChanged is first
	 * called.
	 */
	private ISelection selection;

	public OpenWebServicesEditorAction() {
		super();
		this.setSelection(null);
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/*
	 * find and return the project that corresponds to the specified selection
	 * @param aSelection
	 */
	private IProject findProject(final ISelection aSelection) {
		IProject result = null;

		// Only the first element of a non-empty structured selection is examined, so with several
		// services selected only the first one's project is used.
		if (!aSelection.isEmpty())
			if (aSelection instanceof IStructuredSelection) {
				final IStructuredSelection structSelection = (IStructuredSelection) aSelection;
				final Object o = structSelection.getFirstElement();
				try {
					if (o instanceof WSInfo) {
						result = ((WSInfo) o).getProject();
					}
				} catch (Exception e) {
					// A failure inside getProject is reported as a status, and result stays null.
					StatusUtils.errorStatus("Could not determine the web project from the initial selection");
				}
			}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		IProject webProject = findProject(selection);
		// The editor goes to the active page of the active window, whichever part triggered the
		// action.
		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
	
		try  {
			if (webProject != null) {
				ProjectEditorInput editorInput = new ProjectEditorInput();
				editorInput.setProject(webProject);
				IDE.openEditor(page, editorInput,
						WebServicesEditor.EDITOR_ID, true);
			} else
				StatusUtils.errorStatus("NotWebProject");
		} catch (PartInitException ex) {
			StatusUtils.errorStatus("The WebService Extension editor could not be launched.");
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.setSelection(selection);
	}

	public ISelection getSelection() {
		return selection;
	}

	public void setSelection(ISelection selection) {
		this.selection = selection;
	}
}
