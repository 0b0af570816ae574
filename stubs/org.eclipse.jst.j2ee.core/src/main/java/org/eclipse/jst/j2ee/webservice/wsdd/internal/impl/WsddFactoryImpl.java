/*
 * Unlike the EMF-generated WTP factory, this class does not override create(EClass) with a switch
 * on the class. Only the typed create methods are defined here.
 */
package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.jst.j2ee.internal.DeploymentDescriptors;
import org.eclipse.jst.j2ee.webservice.wsdd.EJBLink;
import org.eclipse.jst.j2ee.webservice.wsdd.Handler;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlerChain;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlersChains;
import org.eclipse.jst.j2ee.webservice.wsdd.PortComponent;
import org.eclipse.jst.j2ee.webservice.wsdd.ServiceImplBean;
import org.eclipse.jst.j2ee.webservice.wsdd.ServletLink;
import org.eclipse.jst.j2ee.webservice.wsdd.WSDLPort;
import org.eclipse.jst.j2ee.webservice.wsdd.WSDLService;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServiceDescription;
import org.eclipse.jst.j2ee.webservice.wsdd.WsddFactory;

/** Stand-in for the WTP factory of that name: creates the elements through DeploymentDescriptors. */
public class WsddFactoryImpl extends EFactoryImpl implements WsddFactory {
	public WebServiceDescription createWebServiceDescription() {
		return DeploymentDescriptors.create(WebServiceDescription.class);
	}

	public PortComponent createPortComponent() {
		return DeploymentDescriptors.create(PortComponent.class);
	}

	public WSDLService createWSDLService() {
		return DeploymentDescriptors.create(WSDLService.class);
	}

	public WSDLPort createWSDLPort() {
		return DeploymentDescriptors.create(WSDLPort.class);
	}

	public ServiceImplBean createServiceImplBean() {
		return DeploymentDescriptors.create(ServiceImplBean.class);
	}

	public EJBLink createEJBLink() {
		return DeploymentDescriptors.create(EJBLink.class);
	}

	public ServletLink createServletLink() {
		return DeploymentDescriptors.create(ServletLink.class);
	}

	public HandlersChains createHandlersChains() {
		return DeploymentDescriptors.create(HandlersChains.class);
	}

	public HandlerChain createHandlerChain() {
		return DeploymentDescriptors.create(HandlerChain.class);
	}

	public Handler createHandler() {
		return DeploymentDescriptors.create(Handler.class);
	}
}
