package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlersChains;

/** Stand-in for the WTP model class of that name: the handler-chains of a port-component, read and written through DDObject. */
public class HandlersChainsImpl extends DDObject implements HandlersChains {
	public EList getHandlerChain() {
		return list("handlerChain");
	}
}
