package org.eclipse.jst.j2ee.webservice.wsdd;

import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: a port-component of webservices.xml. */
public interface PortComponent extends EObject {
	String getPortComponentName();
	void setPortComponentName(String value);
	void setWsdlService(WSDLService value);
	void setWsdlPort(WSDLPort value);
	void setEnableMtom(boolean value);
	void setServiceEndpointInterface(String value);
	ServiceImplBean getServiceImplBean();
	void setServiceImplBean(ServiceImplBean value);
	HandlersChains getHandlerChains();
	void setHandlerChains(HandlersChains value);
}
