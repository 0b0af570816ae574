/*
 * Extends the inherited required-integrity table section so that add, edit and remove also flag an
 * editor page dirty. Edit opens a DialogRequiredIntegrity on the selected RequiredIntegrity. Add
 * opens one with no element, given the grandparent and this section. After any outcome other than
 * cancel, a non-null object reported by the dialog becomes the selection and the page is flagged.
 * Remove flags the page and then delegates. setParentPage must be called before any handler runs.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscommonext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.DialogRequiredIntegrity;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionRequiredIntegrity;
import com.ibm.etools.webservice.wscommonext.RequiredIntegrity;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionRequiredIntegrityJEE5 extends SectionRequiredIntegrity
{
	// Used to mark the page as dirty
	protected EditorPage parentPage;
	
	/**
	 * @param header
	 * @param style
	 * @param descTitle
	 * @param description
	 * @param sectionEditableControlInitializer
	 */
	public SectionRequiredIntegrityJEE5(Composite header, int style, String descTitle, String description, SectionEditableControlInitializer sectionEditableControlInitializer){
		super( header, style, descTitle, description, sectionEditableControlInitializer);
		
	}

    protected void handleEditButtonSelected(SelectionEvent e) {
  		// The selection is cast to RequiredIntegrity, and a different type throws
  		// ClassCastException.
  		DialogRequiredIntegrity dialog = new DialogRequiredIntegrity(getShell(), artifactEdit, parent_, childFeature_, (RequiredIntegrity)getSelectionAsObject());
		// Cancel exits before any selection change or dirty flag.
		if (dialog.open() == Window.CANCEL) {
			return;
		}

		Object addedEObject = dialog.getAddedObject();
		if (addedEObject != null) {
			// The dialog's result becomes the selection only when it is non-null.
			setSelectionAsObject(addedEObject);
		}
		parentPage.setDirty();
    }
      
    protected void handleAddButtonSelected(SelectionEvent e) {
  		DialogRequiredIntegrity dialog = new DialogRequiredIntegrity(getShell(), artifactEdit, parent_, childFeature_, null);
  		
		// The grandparent and this section go only to the add dialog.
		dialog.setGrandParent(grandParent_);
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
    
    /* (non-Javadoc)
     * @see com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionRequiredIntegrity#handleRemoveButtonSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    protected void handleRemoveButtonSelected(SelectionEvent event) {
		// The page is marked before the inherited removal runs, regardless of what that removal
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
