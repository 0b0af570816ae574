package org.eclipse.jst.javaee.core;

import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: a handler of a service-ref handler-chain. */
public interface ServiceRefHandler extends EObject {
	String getHandlerName();
	void setHandlerName(String value);
	String getHandlerClass();
	void setHandlerClass(String value);
}
