package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogElement;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;

/**
 * Stand-in for the maker's security extension dialogs: adds or edits one element of a security service
 * config; an element added is selected in the table that opened the dialog.
 */
public class DialogServiceConfigElement extends DialogElement {
	protected EObject grandParent_;
	private SectionTableViewer section_;

	public DialogServiceConfigElement(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, EObject element) {
		super(shell, artifactEdit, parent, childFeature, element);
	}

	public void setGrandParent(EObject grandParent) {
		grandParent_ = grandParent;
	}

	public void setSectionTableViewer(SectionTableViewer section) {
		section_ = section;
	}

	protected void okPressed() {
		super.okPressed();
		if (section_ != null && getAddedObject() != null)
			section_.setSelectionAsObject(getAddedObject());
	}
}
