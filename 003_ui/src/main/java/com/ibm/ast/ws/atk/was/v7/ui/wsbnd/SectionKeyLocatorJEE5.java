/*
 * Extends the key-locator table section so that its add, edit and remove actions mark the owning
 * editor page dirty. Edit opens a DialogKeyLocator on the selected KeyLocator, and add opens one
 * with null. Unlike the key-info variants, no reference features are set on the dialog. A
 * cancelled dialog returns early; otherwise the dialog's added object, when not null, is selected
 * and the page is flagged dirty.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.DialogKeyLocator;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionKeyLocator;
import com.ibm.etools.webservice.wscommonbnd.KeyLocator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionKeyLocatorJEE5 extends SectionKeyLocator {

	/**
	 * Set by setParentPage. Each handler calls setDirty on it, so it must be set before the
	 * buttons are used.
	 */
	protected EditorPage parentPage;
	
	public SectionKeyLocatorJEE5(Composite parent, int flags, String title,
			String info, SectionEditableControlInitializer initializer) {
		super(parent, flags, title, info, initializer);
	}

	protected void handleEditButtonSelected(SelectionEvent e) {
		DialogKeyLocator infoDialog = new DialogKeyLocator(getShell(), artifactEdit,
				parent_, childFeature_, (KeyLocator) getSelectionAsObject());
		int status = infoDialog.open();
		if (status == IDialogConstants.CANCEL_ID)
			return;

		Object ret = infoDialog.getAddedObject();
		if (ret != null) {
			setSelectionAsObject(ret);
		}
		parentPage.setDirty();
	}

	protected void handleAddButtonSelected(SelectionEvent e) {
		
		DialogKeyLocator infoDialog = new DialogKeyLocator(getShell(), 
				artifactEdit, parent_, childFeature_, null);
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
