package org.eclipse.jst.javaee.core.internal.impl;

import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.javaee.core.PortComponentRef;

/** Stand-in for the WTP model class of that name: a port-component-ref of a service-ref, read and written through DDObject. */
public class PortComponentRefImpl extends DDObject implements PortComponentRef {
	public void setServiceEndpointInterface(String value) {
		set("serviceEndpointInterface", value);
	}
}
