/*
 * Extends the signing-info reference table section so that adding, editing and removing part
 * references mark the owning editor page dirty. Add and edit open a DialogSigningInfoRef with the
 * section's generator flag and its external and binding objects; edit passes the selected
 * PartReference and add passes null. Cancel returns early; otherwise a non-null added object is
 * selected and the page is flagged dirty.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.DialogSigningInfoRef;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionSigningInfoRef;
import com.ibm.etools.webservice.wscommonbnd.PartReference;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionSigningInfoRefJEE5 extends
		SectionSigningInfoRef {
	
	/**
	 * Supplied by SectionSigningInfoMainJEE5.setParentPage for the instance it builds, and it must
	 * be set before any handler runs.
	 */
	protected EditorPage parentPage;
	
	public SectionSigningInfoRefJEE5(Composite parent, int flags, String title, 
			String info, SectionEditableControlInitializer initializer) {
		super(parent, flags, title, info, initializer);
	}
	
	protected void handleEditButtonSelected(SelectionEvent e) {
		DialogSigningInfoRef infoDialog = new DialogSigningInfoRef(getShell(), artifactEdit,
				parent_, childFeature_, (PartReference) getSelectionAsObject(), generator_);
		infoDialog.setExtRefObject(extObject_, bndObject_);
		int status = infoDialog.open();
		
		// Any status other than cancel counts as accepted.
		if (status == IDialogConstants.CANCEL_ID)
			return;

		Object ret = infoDialog.getAddedObject();
		if (ret != null) {
			setSelectionAsObject(ret);
		}
		parentPage.setDirty();
	}

	protected void handleAddButtonSelected(SelectionEvent e) {
		
		DialogSigningInfoRef infoDialog = new DialogSigningInfoRef(getShell(), 
				artifactEdit,parent_, childFeature_, null, generator_);
		infoDialog.setExtRefObject(extObject_, bndObject_);
		int status = infoDialog.open();
		
		if (status == IDialogConstants.CANCEL_ID)
			return;

		Object ret = infoDialog.getAddedObject();
		if (ret != null) {
			setSelectionAsObject(ret);
		}
		parentPage.setDirty();
	}

	protected void handleRemoveButtonSelected(SelectionEvent event) {
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);	
	}

	public void setParentPage(EditorPage parentPage_) {
		parentPage = parentPage_;
	}
}
