package org.eclipse.jst.javaee.core.internal.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChain;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChains;

/** Stand-in for the WTP model class of that name: the handler-chains of a service-ref, read and written through DDObject. */
public class ServiceRefHandlerChainsImpl extends DDObject implements ServiceRefHandlerChains {
	public EList<ServiceRefHandlerChain> getHandlerChains() {
		return list("handlerChains");
	}
}
