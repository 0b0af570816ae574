/*
 * Extends the PC binding table section so that add, edit and remove mark the owning editor page
 * dirty. Both add and edit open a DialogPCBindingBnd given the section's web services. When a
 * binding is added with OK, a request consumer binding config and a response generator binding
 * config are supplied wherever the dialog left one unset, and only then is the binding selected.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd.DialogPCBindingBnd;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd.SectionPCBindingBnd;
import com.ibm.etools.webservice.wsbnd.PCBinding;
import com.ibm.etools.webservice.wsbnd.WsbndFactory;
import com.ibm.etools.webservice.wsbnd.WsbndPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionPCBindingBndJEE5 extends SectionPCBindingBnd {

	/**
	 * Set through setParentPage, and required before any handler runs, since each handler calls
	 * setDirty.
	 */
	protected EditorPage parentPage;
	
	public SectionPCBindingBndJEE5(Composite parent, int flags, String title,
			              String info, SectionEditableControlInitializer initializer) {
		super(parent, flags, title, info, initializer);
	}

	protected void handleEditButtonSelected(SelectionEvent e) {
		DialogPCBindingBnd infoDialog = new DialogPCBindingBnd(getShell(), artifactEdit,
				parent_, childFeature_, (PCBinding) getSelectionAsObject());
		infoDialog.setWebServices(webServices_);
		infoDialog.open();

		// A non-null added object becomes the selection; the page is marked dirty either way.
		Object ret = infoDialog.getAddedObject();
		if (ret != null) {
			setSelectionAsObject(ret);
		}
		parentPage.setDirty();
	}

	protected void handleAddButtonSelected(SelectionEvent e) {
		
		DialogPCBindingBnd infoDialog = new DialogPCBindingBnd(getShell(), artifactEdit,
				parent_, childFeature_, null);
		infoDialog.setWebServices(webServices_);
		int status = infoDialog.open();

		// Only OK proceeds. Cancel or any other close status leaves the selection and the dirty
		// state as they were.
		if (status == IDialogConstants.OK_ID){

			Object ret = infoDialog.getAddedObject();
			
			WsbndPackage wsbnd_package = WsbndFactory.eINSTANCE.getWsbndPackage();
			// Example: a new PCBinding with neither config set gets two AddElement calls. Each
			// call is given the binding, the config's class from the wsbnd package and the
			// PCBinding feature that holds that config. A non-PCBinding or null result skips this
			// step.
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
