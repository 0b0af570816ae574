package org.eclipse.jst.javaee.core;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: a handler-chain of a service-ref. */
public interface ServiceRefHandlerChain extends EObject {
	EList<ServiceRefHandler> getHandlers();
}
