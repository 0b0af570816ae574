/*
 * Unlike the WTP model class, this class has no getters for the WSDL service, the WSDL port or the
 * service endpoint interface, so those values can only be set here.
 */
package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlersChains;
import org.eclipse.jst.j2ee.webservice.wsdd.PortComponent;
import org.eclipse.jst.j2ee.webservice.wsdd.ServiceImplBean;
import org.eclipse.jst.j2ee.webservice.wsdd.WSDLPort;
import org.eclipse.jst.j2ee.webservice.wsdd.WSDLService;

/** Stand-in for the WTP model class of that name: a port-component of webservices.xml, read and written through DDObject. */
public class PortComponentImpl extends DDObject implements PortComponent {
	public String getPortComponentName() {
		return (String) get("portComponentName");
	}

	public void setPortComponentName(String value) {
		set("portComponentName", value);
	}

	public void setWsdlService(WSDLService value) {
		set("wsdlService", value);
	}

	public void setWsdlPort(WSDLPort value) {
		set("wsdlPort", value);
	}

	public void setEnableMtom(boolean value) {
		set("enableMtom", value);
	}

	public void setServiceEndpointInterface(String value) {
		set("serviceEndpointInterface", value);
	}

	public ServiceImplBean getServiceImplBean() {
		return (ServiceImplBean) get("serviceImplBean");
	}

	public void setServiceImplBean(ServiceImplBean value) {
		set("serviceImplBean", value);
	}

	public HandlersChains getHandlerChains() {
		return (HandlersChains) get("handlerChains");
	}

	public void setHandlerChains(HandlersChains value) {
		set("handlerChains", value);
	}
}
