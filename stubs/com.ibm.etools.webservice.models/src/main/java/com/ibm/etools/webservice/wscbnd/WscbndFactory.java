package com.ibm.etools.webservice.wscbnd;

// Stand-in for the server tools' wscbnd EMF model: creates its elements.
public interface WscbndFactory extends org.eclipse.emf.ecore.EFactory {
	WscbndFactory eINSTANCE = (WscbndFactory) WscbndPackage.eINSTANCE.getEFactoryInstance();

	ClientBinding createClientBinding();

	ComponentScopedRefs createComponentScopedRefs();

	ServiceRef createServiceRef();

	PortQnameBinding createPortQnameBinding();

	SecurityRequestGeneratorBindingConfig createSecurityRequestGeneratorBindingConfig();

	SecurityResponseConsumerBindingConfig createSecurityResponseConsumerBindingConfig();

	WscbndPackage getWscbndPackage();
}
