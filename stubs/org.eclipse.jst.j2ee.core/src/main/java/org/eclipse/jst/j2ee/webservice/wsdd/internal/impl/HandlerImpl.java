package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.j2ee.webservice.wsdd.Handler;

/** Stand-in for the WTP model class of that name: a handler of a port-component handler-chain, read and written through DDObject. */
public class HandlerImpl extends DDObject implements Handler {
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
