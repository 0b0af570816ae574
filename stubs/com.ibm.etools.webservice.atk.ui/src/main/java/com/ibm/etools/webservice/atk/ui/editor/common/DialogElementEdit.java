package com.ibm.etools.webservice.atk.ui.editor.common;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

/** Stand-in for the maker's DialogElementEdit: changes features of an element to the values of its fields. */
public class DialogElementEdit extends DialogElement {
	public DialogElementEdit(Shell parent, String[] labels, String[] values, ArtifactEdit artifactEdit, EObject element, EStructuralFeature feature, EStructuralFeature[] valueFeatures) {
		super(parent, labels, values, artifactEdit, element.eContainer(), element, element.eClass(), feature, valueFeatures);
	}
}
