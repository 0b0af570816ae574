/*
 * Adds editor-page dirty marking to the inherited required-security-token table section. Edit and
 * add both open a DialogSecurityToken whose trailing flag is true, seeded respectively with the
 * selected RequiredSecurityToken or with null. Add also supplies the grandparent and this section.
 * Unless the dialog is cancelled, any reported object is selected and the page is flagged. Remove
 * flags the page and then delegates. setParentPage must be called before any button is handled.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscommonext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.DialogSecurityToken;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionRequiredSecurityToken;
import com.ibm.etools.webservice.wscommonext.RequiredSecurityToken;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionRequiredSecurityTokenJEE5 extends SectionRequiredSecurityToken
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
	public SectionRequiredSecurityTokenJEE5(Composite header, int style, String descTitle, String description, SectionEditableControlInitializer sectionEditableControlInitializer){
		super( header, style, descTitle, description, sectionEditableControlInitializer);
		
	}

    protected void handleEditButtonSelected(SelectionEvent e) {
  		// The trailing true is passed on both add and edit here, whereas the security-token
  		// section passes false to the same dialog class.
  		DialogSecurityToken dialog = new DialogSecurityToken(getShell(), artifactEdit, parent_, childFeature_, (RequiredSecurityToken)getSelectionAsObject(),true);
  		
		// A cancelled dialog leaves the page clean.
		if (dialog.open() == Window.CANCEL) {
			return;
		}

		Object addedEObject = dialog.getAddedObject();
		if (addedEObject != null) {

			// A non-null result replaces the selection; the page is flagged whether or not this
			// runs.
			setSelectionAsObject(addedEObject);
		}
		parentPage.setDirty();

    }
      
    protected void handleAddButtonSelected(SelectionEvent e) {
  		DialogSecurityToken dialog = new DialogSecurityToken(getShell(), artifactEdit, parent_, childFeature_, null, true);
  		
		// Only add gives the dialog the grandparent and this section.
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
     * @see com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionRequiredSecurityToken#handleRemoveButtonSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    protected void handleRemoveButtonSelected(SelectionEvent event) {
		// Raises the dirty flag before the inherited removal.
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
