package com.ibm.etools.webservice.wscext;

// Stand-in for the server tools' wscext EMF model: creates its elements.
public interface WscextFactory extends org.eclipse.emf.ecore.EFactory {
	WscextFactory eINSTANCE = (WscextFactory) WscextPackage.eINSTANCE.getEFactoryInstance();

	WsClientExtension createWsClientExtension();

	ComponentScopedRefs createComponentScopedRefs();

	ServiceRef createServiceRef();

	DefaultMapping createDefaultMapping();

	PortQnameBinding createPortQnameBinding();

	ClientServiceConfig createClientServiceConfig();

	SecurityRequestGeneratorServiceConfig createSecurityRequestGeneratorServiceConfig();

	SecurityResponseConsumerServiceConfig createSecurityResponseConsumerServiceConfig();

	WscextPackage getWscextPackage();
}
