/*
 * Adds editor-page dirty marking to the inherited confidentiality table section. Edit opens a
 * DialogConfidentiality on the selected Confidentiality. Add opens one with no element, with the
 * grandparent and this section attached. Unless the dialog is cancelled, both select any object it
 * reports and flag the page. Remove flags the page and then delegates to the inherited removal.
 * setParentPage has to run before any button is handled.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscommonext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.DialogConfidentiality;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionConfidentiality;
import com.ibm.etools.webservice.wscommonext.Confidentiality;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionConfidentialityJEE5 extends SectionConfidentiality
{
	//Used to mark a page dirty
	protected EditorPage parentPage;
	
	/**
	 * @param header
	 * @param style
	 * @param descTitle
	 * @param description
	 * @param sectionEditableControlInitializer
	 */
	public SectionConfidentialityJEE5(Composite header, int style, String descTitle, String description, SectionEditableControlInitializer sectionEditableControlInitializer){
		super( header, style, descTitle, description, sectionEditableControlInitializer);
	}

    protected void handleEditButtonSelected(SelectionEvent e) {
	

  		// The selection is cast to Confidentiality, and no grandparent is set here, unlike in the
  		// add handler.
  		DialogConfidentiality dialog = new DialogConfidentiality(getShell(), artifactEdit, parent_, childFeature_, (Confidentiality)getSelectionAsObject());
  		
		// Returning on cancel keeps the page clean.
		if (dialog.open() == Window.CANCEL) {
			return;
		}
		Object addedEObject = dialog.getAddedObject();
		if (addedEObject != null) {

			// Only a non-null result moves the selection; the page is flagged either way.
			setSelectionAsObject(addedEObject);
		}
		parentPage.setDirty();
    }
      
    protected void handleAddButtonSelected(SelectionEvent e) {
  		
  		DialogConfidentiality dialog = new DialogConfidentiality(getShell(), artifactEdit, parent_, childFeature_, null);
  		
		// Add supplies the grandparent and this section, and passes null where edit passes the
		// selected element.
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
        // The dirty flag is raised before the inherited removal runs.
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
