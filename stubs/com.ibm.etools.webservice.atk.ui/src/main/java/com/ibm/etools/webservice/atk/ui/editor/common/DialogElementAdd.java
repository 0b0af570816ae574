package com.ibm.etools.webservice.atk.ui.editor.common;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

/** Stand-in for the maker's DialogElementAdd: adds an element of a class, with the values of its fields, to a parent. */
public class DialogElementAdd extends DialogElement {
	public DialogElementAdd(Shell parent, String[] labels, String[] values, ArtifactEdit artifactEdit, EObject parentEObject, EClass eclass, EStructuralFeature feature, EStructuralFeature[] valueFeatures) {
		super(parent, labels, values, artifactEdit, parentEObject, null, eclass, feature, valueFeatures);
	}
}
