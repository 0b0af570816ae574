/*
 * Base form page shared by the web services editors, holding the project, the owning FormEditor
 * and an edit model for its subclasses. setDirty raises a dirty flag and tells the owning editor
 * to refresh its dirty state. save writes the edit model only while that flag is set, then clears
 * the flag.
 */
package com.ibm.ast.ws.atk.was.v7.ui.editor;

import com.ibm.etools.emf.workbench.ui.custom.widgets.CommonPageForm;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jst.j2ee.componentcore.EnterpriseArtifactEdit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormEditor;

public class EditorPage extends CommonPageForm {
	protected IProject project;
	protected FormEditor parentEditor;
	protected boolean dirty = false;
	/**
	 * It is never assigned in this class, yet save uses it whenever the page is dirty, so a
	 * subclass must set it before calling setDirty.
	 */
	protected EnterpriseArtifactEdit editModel;

	public EditorPage(Composite parent, String title, String desc, IProject project, FormEditor editor) {
		super(parent, SWT.NONE, title, desc, null);
		this.project = project;
		this.parentEditor = editor;
	}

	public boolean isDirty() {
		return this.dirty;
	}
	
	public void setDirty() {
		this.dirty = true;
		// The owning editor re-reads isDirty from its pages after this notification, so the save
		// marker appears straight away.
		this.parentEditor.editorDirtyStateChanged();
	}
	
	public void save() {
		if (this.dirty) {
			// A NullProgressMonitor means the save shows no progress; the flag is cleared only
			// after save returns.
			this.editModel.save(new NullProgressMonitor());
			this.dirty = false;
		}
	}
	
	protected String getMessage(String key) {
		// Page titles such as %PAGE_WS_EXTENSION are resolved through this lookup.
		return ATKWASUIPlugin.getMessage(key);
	}
	
	public EnterpriseArtifactEdit getEditModel() {
		return this.editModel;
	}
}
