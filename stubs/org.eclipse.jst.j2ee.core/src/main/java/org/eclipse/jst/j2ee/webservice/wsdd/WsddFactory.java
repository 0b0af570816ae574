package org.eclipse.jst.j2ee.webservice.wsdd;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.WsddFactoryImpl;

/** Stand-in for the WTP factory of that name: creates the elements of webservices.xml. */
public interface WsddFactory extends EFactory {
	WsddFactory eINSTANCE = new WsddFactoryImpl();

	WebServiceDescription createWebServiceDescription();

	PortComponent createPortComponent();

	WSDLService createWSDLService();

	WSDLPort createWSDLPort();

	ServiceImplBean createServiceImplBean();

	EJBLink createEJBLink();

	ServletLink createServletLink();

	HandlersChains createHandlersChains();

	HandlerChain createHandlerChain();

	Handler createHandler();
}
