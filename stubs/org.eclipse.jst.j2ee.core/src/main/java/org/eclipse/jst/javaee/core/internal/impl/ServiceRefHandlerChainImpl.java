package org.eclipse.jst.javaee.core.internal.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.javaee.core.ServiceRefHandler;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChain;

/** Stand-in for the WTP model class of that name: a handler-chain of a service-ref, read and written through DDObject. */
public class ServiceRefHandlerChainImpl extends DDObject implements ServiceRefHandlerChain {
	public EList<ServiceRefHandler> getHandlers() {
		return list("handlers");
	}
}
