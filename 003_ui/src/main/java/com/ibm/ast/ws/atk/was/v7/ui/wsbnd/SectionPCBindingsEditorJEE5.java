/*
 * Extends the PC bindings editor section so that adding, editing and removing bindings marks the
 * owning editor page dirty. Both paths open a DialogPCBindingBnd supplied with the section's web
 * services; edit passes the selected PCBinding and add passes null. A binding added with OK gets a
 * request consumer config and a response generator binding config created for whichever of the two
 * is missing, and then becomes the selection.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd.DialogPCBindingBnd;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd.SectionPCBindingsEditor;
import com.ibm.etools.webservice.wsbnd.PCBinding;
import com.ibm.etools.webservice.wsbnd.WsbndFactory;
import com.ibm.etools.webservice.wsbnd.WsbndPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionPCBindingsEditorJEE5 extends SectionPCBindingsEditor {

	/**
	 * Set via setParentPage before any handler runs, because every handler calls setDirty on it.
	 */
	protected EditorPage parentPage;
	
	public SectionPCBindingsEditorJEE5(Composite parent, int flags, String title,
			              String info, SectionEditableControlInitializer initializer) {
		super(parent, flags, title, info, initializer);
	}

	protected void handleEditButtonSelected(SelectionEvent e) {
		DialogPCBindingBnd dialog = new DialogPCBindingBnd(getShell(), artifactEdit,
				parent_, childFeature_, (PCBinding) getSelectionAsObject());
		dialog.setWebServices(webServices_);
		int status = dialog.open();
		// Cancel leaves the selection and the dirty state unchanged.
		if (status == IDialogConstants.CANCEL_ID)
			return;

		Object ret = dialog.getAddedObject();
		if (ret != null) {
			setSelectionAsObject(ret);
		}
		parentPage.setDirty();
	}

	protected void handleAddButtonSelected(SelectionEvent e) {
		DialogPCBindingBnd dialog = new DialogPCBindingBnd(getShell(), artifactEdit,
				parent_, childFeature_, null);
		dialog.setWebServices(webServices_);
		int status = dialog.open();

		// Add proceeds only on OK, a stricter test than edit's check for cancel alone.
		if (status == IDialogConstants.OK_ID){

			Object ret = dialog.getAddedObject();
			WsbndPackage wsbnd_package = WsbndFactory.eINSTANCE.getWsbndPackage();
			// The instanceof test also screens out a null result. A null result then skips both
			// the config step and the selection, but still reaches setDirty.
			if(ret instanceof PCBinding) {
				if (((PCBinding) ret).getSecurityRequestConsumerBindingConfig() == null) {
					AddElement((EObject)ret, wsbnd_package.getSecurityRequestConsumerBindingConfig(), wsbnd_package.getPCBinding_SecurityRequestConsumerBindingConfig());
				}
				if (((PCBinding) ret).getSecurityResponseGeneratorBindingConfig() == null) {
					AddElement((EObject)ret, wsbnd_package.getSecurityResponseGeneratorBindingConfig(), wsbnd_package.getPCBinding_SecurityResponseGeneratorBindingConfig());
				}
			}			
			if (ret != null) {
				setSelectionAsObject(ret);
			}
			parentPage.setDirty();
		}
	}

	protected void handleRemoveButtonSelected(SelectionEvent event) {
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);	
	}
	
	public void setParentPage(EditorPage parentPage_) {
		parentPage = parentPage_;
	}
}
