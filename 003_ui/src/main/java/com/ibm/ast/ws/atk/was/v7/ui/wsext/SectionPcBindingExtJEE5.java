package com.ibm.ast.ws.atk.was.v7.ui.wsext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext.DialogPcBindingExt;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext.SectionPcBindingExt;
import com.ibm.etools.webservice.wsext.PcBinding;
import com.ibm.etools.webservice.wsext.WsextFactory;
import com.ibm.etools.webservice.wsext.WsextPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Port component binding section whose add, edit and remove actions mark the owning editor page
 * dirty; parentPage must be set before any button is used.
 */
public class SectionPcBindingExtJEE5 extends SectionPcBindingExt {
	
	/** The parent page.  This is the Overview page. */
	protected EditorPage parentPage;

	/**
	 * This is the constructor for the class which has the specific responsibility 
	 * for handling the port component bindings of the web services extension.
	 *
	 * @param parent Parent composite control under which the section is created.
	 * @param style  The style bits. The possible values for this parameter
	 *               are listed under the <code>Section</code> class
	 *               description.
	 * @param title  The text for the section title.
	 * @param formInfo The text for the information provided by the section.
	 * @param initializer	The object used to initialize the section and to 
	 * 						supply content and label providers for the viewer.
	 */		
	public SectionPcBindingExtJEE5(Composite parent, 
								   int style, 
								   String title, 
								   String formInfo, 
								   SectionEditableControlInitializer initializer) {
		super(parent, style, title, formInfo, initializer);
	}	

	/**
	 * This is the method that is called by the handleSelectEvent when the
	 * Edit button in the PcBinding Section has been pressed. 
	 *
	 * @param event The event that caused this method to be called.
	 * @return void
	 */
	protected void handleEditButtonSelected(SelectionEvent event) {
		/* The port component binding is always a child of the 
		 * webServices.
		 */
		DialogPcBindingExt dialog = new DialogPcBindingExt(getShell(),
														   artifactEdit, 
														   parent_,
														   childFeature_,
														   (PcBinding)getSelectionAsObject());

		// The dialog needs the web services root to resolve the binding being edited.
		dialog.setWebServices(webServices_);
		int rc = dialog.open();

		// A cancelled dialog leaves the selection and the dirty state as they were.
		if (rc == WizardDialog.CANCEL) {
			return;
		}
		
		// In case a new entry was created.
		Object o = dialog.getAddedObject();	
		// A new entry may be created during edit; if so, it becomes the selection.
		if (o != null) {
		    setSelectionAsObject(o);   
		}		
		// This runs on every confirmed edit, even when nothing changed.
		parentPage.setDirty();
	}
	/**
	 * This is the method that is called by the handleSelectEvent when the
	 * Add button in the PcBinding Section has been pressed. 
	 *
	 * @param event The event that caused this method to be called.
	 * @return void
	 */
	protected void handleAddButtonSelected(SelectionEvent event) {
		/* The port component binding is always a child of the 
		 * webServices.
		 */
		
		DialogPcBindingExt dialog = new DialogPcBindingExt(getShell(),
														 artifactEdit, 
														 parent_,
														 childFeature_,
														 null);															 
		dialog.setWebServices(webServices_);
		int rc = dialog.open();

		if (rc == WizardDialog.CANCEL) {
			return;
		}
		
		// In case a new entry was created.
		Object o = dialog.getAddedObject();	
		// A newly added binding without a server service config gets one created under the
		// pcBinding feature, so the binding is never saved without it.
		WsextPackage pkg = WsextFactory.eINSTANCE.getWsextPackage();
		if (o instanceof PcBinding) {			
			if (((PcBinding)o).getServerServiceConfig() == null) {
			    AddElement((EObject)o, 
			               pkg.getServerServiceConfig(), 			     
			               pkg.getPcBinding_ServerServiceConfig());
			} 
		}		
				
		// Only the returned object is selected; a null result keeps the current selection but
		// still marks the page dirty.
		if (o != null) {
		    setSelectionAsObject(o);   
		}		
		parentPage.setDirty();
	}						

	/**
	 * This method sets the dirty flag on and removes the
	 * selected entry.
	 *
	 * @param event The event that caused this method to be called.
	 * @return void
	 */
	@Override
	protected void handleRemoveButtonSelected(SelectionEvent event) {
		
		// Set dirty
		parentPage.setDirty();
		
		// The page is marked dirty before the superclass removes the entry, whatever the outcome
		// of the removal.
		super.handleRemoveButtonSelected(event);
	}

	/**
	 * This method sets the parent page.
	 * 
	 * @param parentPage The parent page.
	 */
	public void setParentPage(EditorPage parentPage) {
		this.parentPage = parentPage;
	}
}
