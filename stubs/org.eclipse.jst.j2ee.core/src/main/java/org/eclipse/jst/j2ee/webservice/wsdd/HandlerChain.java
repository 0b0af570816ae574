package org.eclipse.jst.j2ee.webservice.wsdd;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: a handler-chain of a port-component. */
public interface HandlerChain extends EObject {
	EList getHandlers();
}
