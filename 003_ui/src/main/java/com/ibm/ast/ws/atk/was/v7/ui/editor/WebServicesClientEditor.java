/*
 * Two-page form editor for a project's web services client extension and binding settings.
 * addPages takes the project from the ProjectEditorInput built by the open action and creates an
 * extension page and a binding page on it. Tab titles come from plugin messages. Saving, dirty
 * state and disposal are all passed on to the two pages, which hold the edit state.
 */
package com.ibm.ast.ws.atk.was.v7.ui.editor;

import com.ibm.ast.ws.atk.was.v7.ui.wscbnd.WebServicesClientBndJEE5Page;
import com.ibm.ast.ws.atk.was.v7.ui.wscext.WebServicesClientExtJEE5Page;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.forms.editor.FormEditor;

public class WebServicesClientEditor extends FormEditor {
	public final static String EDITOR_ID = "com.ibm.ast.ws.atk.was.v7.ui.editor.WebServicesClientEditor";
	protected WebServicesClientExtJEE5Page extPage;
	protected WebServicesClientBndJEE5Page bndPage;

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#addPages()
	 */
	protected void addPages()  {
		// The cast requires the input to be a ProjectEditorInput; any other input type would throw
		// ClassCastException while the pages are added.
		IProject webProject =
			((ProjectEditorInput) getEditorInput()).getProject();
			
		this.extPage = new WebServicesClientExtJEE5Page(this.getContainer(), webProject, this);
		this.bndPage = new WebServicesClientBndJEE5Page(this.getContainer(), webProject, this);
			
		addPage(this.extPage);
		// Index 0 is extPage only because it was added first; reordering the addPage calls means
		// updating the setPageText indexes too.
		this.setPageText(0, this.extPage.getMessage("%PAGE_WSC_EXTENSION"));
		addPage(this.bndPage);
		this.setPageText(1, this.bndPage.getMessage("%PAGE_WSC_BINDING"));
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor) {
		// Each page writes only if its own dirty flag is set; the notification afterwards lets the
		// workbench read isDirty again and clear the save marker.
		this.extPage.save();
		this.bndPage.save();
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
		// The editor counts as dirty while either page has unsaved changes.
		return this.extPage.isDirty() || this.bndPage.isDirty() ;
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#dispose()
	 */
	public void dispose() {
		// The pages are disposed before FormEditor.dispose runs.
		this.bndPage.dispose();
		this.extPage.dispose();
		super.dispose();
	}
}
