package org.eclipse.jst.j2ee.webservice.wsdd;

import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: a port-component of webservices.xml. */
public interface PortComponent extends EObject {
	String getPortComponentName();
	void setPortComponentName(String value);
	WSDLService getWsdlService();
	void setWsdlService(WSDLService value);
	WSDLPort getWsdlPort();
	void setWsdlPort(WSDLPort value);
	boolean isEnableMtom();
	void setEnableMtom(boolean value);
	String getServiceEndpointInterface();
	void setServiceEndpointInterface(String value);
	ServiceImplBean getServiceImplBean();
	void setServiceImplBean(ServiceImplBean value);
	HandlersChains getHandlerChains();
	void setHandlerChains(HandlersChains value);
}
