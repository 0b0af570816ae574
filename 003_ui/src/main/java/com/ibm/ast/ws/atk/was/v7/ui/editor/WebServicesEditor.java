/*
 * Three-page form editor for a project's web services extension, binding and port binding
 * settings. addPages takes the project from the ProjectEditorInput built by the open action and
 * builds one page of each kind on it. Tab titles come from plugin messages looked up through each
 * page. Saving and dirty state are passed on to the three pages, which hold the edit models.
 */
package com.ibm.ast.ws.atk.was.v7.ui.editor;

import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.WebServicesBndJ2EE5Page;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.WebServicesBndPortJ2EE5Page;
import com.ibm.ast.ws.atk.was.v7.ui.wsext.WebServicesExtJ2EE5Page;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.forms.editor.FormEditor;

public class WebServicesEditor extends FormEditor {
	public final static String EDITOR_ID = "com.ibm.ast.ws.atk.was.v7.ui.editor.WebServicesEditor";
	protected WebServicesExtJ2EE5Page extPage;
	protected WebServicesBndJ2EE5Page bndPage;
	protected WebServicesBndPortJ2EE5Page portPage;

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#addPages()
	 */
	protected void addPages()  {
		// The editor input must be a ProjectEditorInput; any other input type would fail this cast
		// with ClassCastException.
		IProject webProject =
			((ProjectEditorInput) getEditorInput()).getProject();
			
		this.extPage = new WebServicesExtJ2EE5Page(this.getContainer(), webProject, this);
		this.bndPage = new WebServicesBndJ2EE5Page(this.getContainer(), webProject, this);
		this.portPage = new WebServicesBndPortJ2EE5Page(this.getContainer(), webProject, this);
			
		addPage(this.extPage);
		this.setPageText(0, this.extPage.getMessage("%PAGE_WS_EXTENSION"));
		addPage(this.bndPage);
		this.setPageText(1, this.bndPage.getMessage("%PAGE_WS_BINDING"));
		addPage(this.portPage);
		// Tab indexes 0, 1 and 2 follow the order of the addPage calls, so the two must change
		// together.
		this.setPageText(2, this.portPage.getMessage("%PAGE_WS_BINDING_PORT"));
		
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor) {
		this.extPage.save();
		this.bndPage.save();
		// Each page writes its model only when dirty, so a save with only portPage changed writes
		// just that page.
		this.portPage.save();
		this.editorDirtyStateChanged ();
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#doSaveAs()
	 */
	public void doSaveAs() {
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed()
	 */
	public boolean isSaveAsAllowed() {
		return false;
	}
	/**
	 * Overwrites <code>FormEditor</code> method
	 * Returns whether the content of the editor is dirty
	 */
	public boolean isDirty () {
		// The OR stops at the first dirty page: if extPage is dirty, bndPage and portPage are not
		// queried.
		return this.extPage.isDirty() || this.bndPage.isDirty() || this.portPage.isDirty();
	}
	
}
