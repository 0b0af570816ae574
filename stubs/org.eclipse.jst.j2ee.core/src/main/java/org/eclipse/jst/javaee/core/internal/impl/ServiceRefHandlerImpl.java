package org.eclipse.jst.javaee.core.internal.impl;

import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.javaee.core.ServiceRefHandler;

/** Stand-in for the WTP model class of that name: a handler of a service-ref handler-chain, read and written through DDObject. */
public class ServiceRefHandlerImpl extends DDObject implements ServiceRefHandler {
	public String getHandlerName() {
		return (String) get("handlerName");
	}

	public void setHandlerName(String value) {
		set("handlerName", value);
	}

	public String getHandlerClass() {
		return (String) get("handlerClass");
	}

	public void setHandlerClass(String value) {
		set("handlerClass", value);
	}
}
