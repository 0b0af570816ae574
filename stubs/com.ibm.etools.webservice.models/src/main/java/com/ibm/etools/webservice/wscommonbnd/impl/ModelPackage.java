package com.ibm.etools.webservice.wscommonbnd.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

// Stand-in for the server tools' binding and extension EMF models: the base of their packages, which
// are built at run time (string attributes, containment references) and registered under their
// namespace URI, so that XMI resources load and save them.
public class ModelPackage extends EPackageImpl {
	protected ModelPackage(String name, String nsURI, EFactory factory) {
		setName(name);
		setNsPrefix(name);
		setNsURI(nsURI);
		setEFactoryInstance(factory);
		EPackage.Registry.INSTANCE.put(nsURI, this);
	}

	protected EClass cls(String name, Class<?> type, String... attributes) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		c.setInstanceClass(type);
		for (String a : attributes) {
			EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
			attribute.setName(a);
			attribute.setEType(EcorePackage.Literals.ESTRING);
			c.getEStructuralFeatures().add(attribute);
		}
		getEClassifiers().add(c);
		return c;
	}

	protected void ref(EClass owner, String name, EClass type, boolean many) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(type);
		r.setContainment(true);
		r.setUpperBound(many ? -1 : 1);
		owner.getEStructuralFeatures().add(r);
	}

	protected EClass c(String name) {
		return (EClass) getEClassifier(name);
	}

	protected EAttribute a(String cls, String name) {
		return (EAttribute) c(cls).getEStructuralFeature(name);
	}

	protected EReference r(String cls, String name) {
		return (EReference) c(cls).getEStructuralFeature(name);
	}
}
