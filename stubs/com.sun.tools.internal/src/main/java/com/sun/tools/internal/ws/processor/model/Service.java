/* Stand-in for the JDK's JAX-WS tools model (tools.jar): a view of a service of the JAX-WS RI's model. */
package com.sun.tools.internal.ws.processor.model;

import com.sun.tools.internal.ws.processor.model.java.JavaInterface;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class Service {
	private final com.sun.tools.ws.processor.model.Service service;

	Service(com.sun.tools.ws.processor.model.Service service) {
		this.service = service;
	}

	public QName getName() {
		return service.getName();
	}

	public List<Port> getPorts() {
		List<Port> ports = new ArrayList<Port>();
		for (com.sun.tools.ws.processor.model.Port port : service.getPorts())
			ports.add(new Port(port));
		return ports;
	}

	public JavaInterface getJavaInterface() {
		return new JavaInterface(service.getJavaInterface());
	}
}
