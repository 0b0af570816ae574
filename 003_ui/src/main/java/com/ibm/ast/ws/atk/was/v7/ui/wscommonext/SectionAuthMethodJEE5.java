/*
 * Extends the inherited auth-method table section so that its add, edit and remove buttons also
 * mark an editor page dirty. Add and edit both open a DialogAuthMethod that is given the section's
 * parent, child feature, grandparent and the four integrity and confidentiality features. When the
 * dialog is not cancelled, the section selects any object the dialog reports and then flags the
 * page. Remove flags the page and then runs the inherited removal. setParentPage must be called
 * before any button is handled, because every handler dereferences parentPage.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscommonext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.DialogAuthMethod;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionAuthMethod;
import com.ibm.etools.webservice.wscommonext.Caller;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionAuthMethodJEE5 extends SectionAuthMethod
{
	//Used to mark a page dirty
	protected EditorPage parentPage;
	
	public SectionAuthMethodJEE5(Composite parent, int style, String descTitle,
								String description, SectionEditableControlInitializer sectionEditableControlInitializer)	 
	{
		super( parent, style, descTitle, description, sectionEditableControlInitializer);
		
	}
	protected void handleEditButtonSelected(SelectionEvent e) {
				
		// Seeds the dialog with the selected row cast to Caller, so a selection of any other type
		// throws ClassCastException here.
		DialogAuthMethod dialog = new DialogAuthMethod(getShell(), artifactEdit, parent_, childFeature_, (Caller)getSelectionAsObject());
		dialog.setGrandParent(grandParent_);
		dialog.setIntegrityFeature(IntegrityFeature_);
		dialog.setConfidentialityFeature(ConfidentialityFeature_);
		dialog.setRequiredIntegrityFeature(requiredIntegrityFeature_);
		dialog.setRequiredConfidentialityFeature(requiredConfidentialityFeature_);

		// Cancel leaves both the selection and the dirty flag untouched; any other return code
		// continues.
		if (dialog.open() == Window.CANCEL) {
			return;
		}
		Object addedEObject = dialog.getAddedObject();
		if (addedEObject != null) {

			// A null result skips reselection, but the page is still marked dirty below.
			setSelectionAsObject(addedEObject);
		}
		
		parentPage.setDirty();
       
	}
	
	protected void handleAddButtonSelected(SelectionEvent e) {
		
		// Passes null instead of an existing Caller. Unlike edit, it also hands the dialog this
		// section through setSectionTableViewer.
		DialogAuthMethod dialog = new DialogAuthMethod(getShell(), artifactEdit, parent_, childFeature_, null);
		dialog.setGrandParent(grandParent_);
		dialog.setIntegrityFeature(IntegrityFeature_);
		dialog.setConfidentialityFeature(ConfidentialityFeature_);
		dialog.setRequiredIntegrityFeature(requiredIntegrityFeature_);
		dialog.setRequiredConfidentialityFeature(requiredConfidentialityFeature_);
		dialog.setSectionTableViewer(this);
		if (dialog.open() == Window.CANCEL) {
			return;
		}
		Object addedEObject = dialog.getAddedObject();
		if (addedEObject != null) {

			setSelectionAsObject(addedEObject);

			
		}
		
		parentPage.setDirty();

	}
	
	@Override
	protected void handleRemoveButtonSelected(SelectionEvent event) {
		// Marks the page before delegating, so the flag is set whatever the inherited removal then
		// does.
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);
	}
	
	/**
	 * Set the page to mark dirty on updates
	 * @param dirtyPage
	 */
	public void setParentPage(EditorPage dirtyPage){
		this.parentPage = dirtyPage;
	}
}
