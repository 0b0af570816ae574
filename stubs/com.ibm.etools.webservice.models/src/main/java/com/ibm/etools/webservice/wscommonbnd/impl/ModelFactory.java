package com.ibm.etools.webservice.wscommonbnd.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

// Stand-in for the server tools' binding and extension EMF models: the base of their factories, which
// create the typed element of each class.
public abstract class ModelFactory extends EFactoryImpl {
	public EObject create(EClass eClass) {
		ModelObject o = newObject(eClass);
		if (o == null)
			return super.create(eClass);
		o.eSetClass(eClass);
		return o;
	}

	protected abstract ModelObject newObject(EClass eClass);
}
