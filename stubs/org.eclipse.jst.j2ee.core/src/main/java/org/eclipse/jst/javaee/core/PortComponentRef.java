package org.eclipse.jst.javaee.core;

import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: a port-component-ref of a service-ref. */
public interface PortComponentRef extends EObject {
	void setServiceEndpointInterface(String value);
}
