/*
 * Adds editor-page dirty marking to the inherited integrity table section. Edit and add each open
 * a DialogIntegrity, seeded respectively with the selected Integrity or with null. If the user
 * does not cancel, any object the dialog reports becomes the selection and the page is flagged
 * dirty. Remove flags the page and then delegates. setParentPage must be called before any button
 * is pressed.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscommonext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.DialogIntegrity;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionIntegrity;
import com.ibm.etools.webservice.wscommonext.Integrity;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionIntegrityJEE5 extends SectionIntegrity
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
	public SectionIntegrityJEE5(Composite header, int style, String descTitle, String description, SectionEditableControlInitializer sectionEditableControlInitializer){
		super( header, style, descTitle, description, sectionEditableControlInitializer);
		
	}

    protected void handleEditButtonSelected(SelectionEvent e) {
  		// A selection that is not an Integrity makes this cast throw ClassCastException.
  		DialogIntegrity dialog = new DialogIntegrity(getShell(), artifactEdit, parent_, childFeature_, (Integrity)getSelectionAsObject());
		// Cancelling exits before the page is flagged.
		if (dialog.open() == Window.CANCEL) {
			return;
		}

		Object addedEObject = dialog.getAddedObject();
		if (addedEObject != null) {
			// The selection moves only when the dialog reports a non-null object.
			setSelectionAsObject(addedEObject);
		}
		parentPage.setDirty();
    }
      
    protected void handleAddButtonSelected(SelectionEvent e) {
  		DialogIntegrity dialog = new DialogIntegrity(getShell(), artifactEdit, parent_, childFeature_, null);
  		
		// Only add passes the grandparent and this section to the dialog.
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
    
    @Override
    protected void handleRemoveButtonSelected(SelectionEvent event) {
        // Flags the page first, then performs the inherited removal.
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
