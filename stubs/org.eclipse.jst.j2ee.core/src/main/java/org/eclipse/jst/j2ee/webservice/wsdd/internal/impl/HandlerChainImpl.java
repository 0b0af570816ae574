package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlerChain;

/** Stand-in for the WTP model class of that name: a handler-chain of a port-component, read and written through DDObject. */
public class HandlerChainImpl extends DDObject implements HandlerChain {
	public EList getHandlers() {
		return list("handlers");
	}
}
