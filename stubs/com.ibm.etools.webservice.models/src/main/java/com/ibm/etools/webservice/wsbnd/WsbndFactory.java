package com.ibm.etools.webservice.wsbnd;

// Stand-in for the server tools' wsbnd EMF model: creates its elements.
public interface WsbndFactory extends org.eclipse.emf.ecore.EFactory {
	WsbndFactory eINSTANCE = (WsbndFactory) WsbndPackage.eINSTANCE.getEFactoryInstance();

	WSBinding createWSBinding();

	RouterModule createRouterModule();

	WSDescBinding createWSDescBinding();

	DefaultEndpointURIPrefix createDefaultEndpointURIPrefix();

	PCBinding createPCBinding();

	SecurityRequestConsumerBindingConfig createSecurityRequestConsumerBindingConfig();

	SecurityResponseGeneratorBindingConfig createSecurityResponseGeneratorBindingConfig();

	WsbndPackage getWsbndPackage();
}
