/*
 * Wraps the inherited required-confidentiality table section so that its add, edit and remove
 * actions also mark an editor page dirty. Edit seeds a DialogRequiredConfidentiality with the
 * selected RequiredConfidentiality. Add seeds one with null and attaches the grandparent and this
 * section. Unless the dialog is cancelled, any object it reports is selected and the page is
 * flagged. Remove flags the page and then delegates. setParentPage must come first.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscommonext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.DialogRequiredConfidentiality;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionRequiredConfidentiality;
import com.ibm.etools.webservice.wscommonext.RequiredConfidentiality;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class SectionRequiredConfidentialityJEE5 extends
		SectionRequiredConfidentiality {
	/**
	 * Page to flag dirty; it is null until setParentPage runs, and every handler calls setDirty on
	 * it.
	 */
	protected EditorPage parentPage;

	/**
	 * @param header
	 * @param style
	 * @param descTitle
	 * @param description
	 * @param sectionEditableControlInitializer
	 */
	public SectionRequiredConfidentialityJEE5(Composite header, int style,
			String descTitle, String description,
			SectionEditableControlInitializer sectionEditableControlInitializer) {
		super(header, style, descTitle, description,
				sectionEditableControlInitializer);
	}

	protected void handleEditButtonSelected(SelectionEvent e) {

		// Casts the current selection, so selecting another type throws ClassCastException here.
		DialogRequiredConfidentiality dialog = new DialogRequiredConfidentiality(
				getShell(), artifactEdit, parent_, childFeature_,
				(RequiredConfidentiality) getSelectionAsObject());

		// Cancel returns early, leaving the page clean.
		if (dialog.open() == Window.CANCEL) {
			return;
		}
		Object addedEObject = dialog.getAddedObject();
		if (addedEObject != null) {
			// A null result keeps the old selection, yet the page is still marked dirty.
			setSelectionAsObject(addedEObject);
		}

		parentPage.setDirty();
	}

	protected void handleAddButtonSelected(SelectionEvent e) {

		DialogRequiredConfidentiality dialog = new DialogRequiredConfidentiality(
				getShell(), artifactEdit, parent_, childFeature_, null);

		// Unlike edit, add also supplies the grandparent and this section.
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
		// Marks the page before delegating to the inherited removal.
		parentPage.setDirty();
		super.handleRemoveButtonSelected(event);
	}

	/**
	 * Set the page to mark dirty on updates
	 *
	 * @param dirtyPage
	 */
	public void setParentPage(EditorPage dirtyPage) {
		this.parentPage = dirtyPage;
	}
}
