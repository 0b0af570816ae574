/*
 * Extends the signing-info table section so that add, edit and remove mark the owning editor page
 * dirty. Add and edit open a DialogSigningInfo given the key-info reference feature and the
 * section's generator flag; edit passes the selected SigningInfo and add passes null. Cancel
 * returns early; otherwise a non-null added object is selected and the page is flagged dirty.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.DialogSigningInfo;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionSigningInfo;
import com.ibm.etools.webservice.wscommonbnd.SigningInfo;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionSigningInfoJEE5 extends SectionSigningInfo {

	/**
	 * Set through setParentPage, which SectionSigningInfoMainJEE5 calls on the instance it
	 * creates. Each handler here calls setDirty on it.
	 */
	protected EditorPage parentPage;
	
	public SectionSigningInfoJEE5(Composite parent, int flags, String title,
			String info, SectionEditableControlInitializer initializer)
	{
		super(parent, flags, title, info, initializer);
	}

	protected void handleEditButtonSelected(SelectionEvent e) {
		DialogSigningInfo infoDialog = new DialogSigningInfo(getShell(), artifactEdit,
				parent_, childFeature_, (SigningInfo) getSelectionAsObject(), generator_);
		infoDialog.setKeyInfoRefFeature(keyInfoRefFeature_);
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
		
		DialogSigningInfo infoDialog = new DialogSigningInfo(getShell(), 
				artifactEdit,parent_, childFeature_, null, generator_);
		infoDialog.setKeyInfoRefFeature(keyInfoRefFeature_);
		int status = infoDialog.open();
		if (status == IDialogConstants.CANCEL_ID)
			return;
		// A null added object leaves the selection as it was but still marks the page dirty.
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
