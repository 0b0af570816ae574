/*
 * Extends the key-info table section so that adding, editing and removing entries also marks the
 * owning editor page dirty. Add and edit open a DialogKeyInfo given the locator and token
 * reference features; add passes null instead of the selected KeyInfo. On any status other than
 * cancel, the object the dialog reports as added becomes the selection and the page is flagged
 * dirty.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.DialogKeyInfo;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionKeyInfo;
import com.ibm.etools.webservice.wscommonbnd.KeyInfo;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionKeyInfoJEE5 extends SectionKeyInfo {

	/**
	 * Must be set through setParentPage before any handler runs, because each handler calls
	 * setDirty on it.
	 */
	protected EditorPage parentPage;
	
	public SectionKeyInfoJEE5(Composite parent, int flags, String title,
			String info, SectionEditableControlInitializer initializer, boolean generator) {
		super(parent, flags, title, info, initializer, generator);
	}

	protected void handleEditButtonSelected(SelectionEvent e) {
		DialogKeyInfo infoDialog = new DialogKeyInfo(getShell(), artifactEdit,
				parent_, childFeature_, (KeyInfo) getSelectionAsObject(), generator_);
		infoDialog.setLocatorRefFeature(locatorRefFeature_);
		infoDialog.setTokenRefFeature(tokenRefFeature_);
		int status = infoDialog.open();
		// Cancel returns before the selection or the dirty state changes.
		if (status == IDialogConstants.CANCEL_ID)
			return;

		Object ret = infoDialog.getAddedObject();
		if (ret != null) {
			setSelectionAsObject(ret);
		}
		parentPage.setDirty();
	}

	protected void handleAddButtonSelected(SelectionEvent e) {
		
		DialogKeyInfo infoDialog = new DialogKeyInfo(getShell(), 
				artifactEdit, parent_, childFeature_, null, generator_);
		infoDialog.setLocatorRefFeature(locatorRefFeature_);
		infoDialog.setTokenRefFeature(tokenRefFeature_);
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
		// Dirty is flagged before the inherited removal runs, so it is already set even if that
		// call throws.
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);	
	}

	public void setParentPage(EditorPage parentPage_) {
		parentPage = parentPage_;
	}
}
