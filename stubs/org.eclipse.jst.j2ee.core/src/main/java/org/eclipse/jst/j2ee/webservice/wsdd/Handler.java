package org.eclipse.jst.j2ee.webservice.wsdd;

import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: a handler of a port-component handler-chain. */
public interface Handler extends EObject {
	String getHandlerName();
	void setHandlerName(String value);
	String getHandlerClass();
	void setHandlerClass(String value);
}
