package com.ibm.etools.webservice.wsext;

// Stand-in for the server tools' wsext EMF model: creates its elements.
public interface WsextFactory extends org.eclipse.emf.ecore.EFactory {
	WsextFactory eINSTANCE = (WsextFactory) WsextPackage.eINSTANCE.getEFactoryInstance();

	WsExtension createWsExtension();

	WsDescExt createWsDescExt();

	PcBinding createPcBinding();

	ServerServiceConfig createServerServiceConfig();

	SecurityRequestConsumerServiceConfig createSecurityRequestConsumerServiceConfig();

	SecurityResponseGeneratorServiceConfig createSecurityResponseGeneratorServiceConfig();

	WsextPackage getWsextPackage();
}
