package org.eclipse.jst.javaee.core;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: the handler-chains of a service-ref. */
public interface ServiceRefHandlerChains extends EObject {
	EList<ServiceRefHandlerChain> getHandlerChains();
}
