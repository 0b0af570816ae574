package org.eclipse.jst.j2ee.internal.webservice.adapter;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/** Stand-in for WTP's AdapterViewerItem: a viewer input that stands for one feature of a model object. */
public class AdapterViewerItem {
	private final EObject eObject;
	private final EStructuralFeature feature;

	public AdapterViewerItem(EObject eObject, EStructuralFeature feature) {
		this.eObject = eObject;
		this.feature = feature;
	}

	public EObject getEObject() {
		return eObject;
	}

	public EStructuralFeature getEStructuralFeature() {
		return feature;
	}
}
