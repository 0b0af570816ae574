/*
 * Replaces the add, edit and remove handlers of the encryption-info table section so that every
 * change made through them also marks the owning editor page dirty. Add and edit open a
 * DialogEncryptionInfo set up with the section's key-info reference feature and its external and
 * binding objects. They then select whatever object the dialog reports as added. A cancelled
 * dialog leaves both the selection and the dirty state untouched.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.DialogEncryptionInfo;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionEncryptionInfo;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionWASEditableControlInitializer;
import com.ibm.etools.webservice.wscommonbnd.EncryptionInfo;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionEncryptionInfoJEE5 extends
		SectionEncryptionInfo {
	
	/**
	 * Editor page that is told of changes. setParentPage must run before any handler, because each
	 * handler calls setDirty on it.
	 */
	protected EditorPage parentPage;
	
	public SectionEncryptionInfoJEE5(Composite parent, int flags, String title, 
			String info, SectionWASEditableControlInitializer initializer, boolean generator) {
		super(parent, flags, title, info, initializer, generator);
	}
	
	protected void handleEditButtonSelected(SelectionEvent e) {
		// Outside single mode, the selected EncryptionInfo is edited in a DialogEncryptionInfo. In
		// single mode the inherited openDialog does the editing instead, and only its status is
		// checked.
		if (!((SectionWASEditableControlInitializer) controlInitializer).getSingle()) {
			DialogEncryptionInfo infoDialog = new DialogEncryptionInfo(
					getShell(), artifactEdit, parent_, childFeature_,
					(EncryptionInfo) getSelectionAsObject(), generator_);
			infoDialog.setKeyInfoRefFeature(keyInfoRefFeature_);
			infoDialog.setExtRefObject(extObject_, bndObject_);
			int status = infoDialog.open();
			if (status == IDialogConstants.CANCEL_ID)
				return;
			// A null added object keeps the current selection, but the page is still marked dirty.
			Object ret = infoDialog.getAddedObject();
			if (ret != null) {
				setSelectionAsObject(ret);
			}
		} else {
			int status = openDialog();
			if (status == IDialogConstants.CANCEL_ID)
				return;
		}
		parentPage.setDirty();
	}

	protected void handleAddButtonSelected(SelectionEvent e) {
		
		DialogEncryptionInfo infoDialog = new DialogEncryptionInfo(getShell(),
				artifactEdit, parent_, childFeature_, null, generator_);
		infoDialog.setKeyInfoRefFeature(keyInfoRefFeature_);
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
