package com.ibm.etools.webservice.wscommonbnd.impl;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

// Stand-in for the server tools' binding and extension EMF models: the base of their elements, whose
// typed accessors read and write the features of the element's class by name.
public class ModelObject extends DynamicEObjectImpl {
	protected Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	protected void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}
}
