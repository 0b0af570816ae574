/* Stand-in for the JDK's JAX-WS tools model (tools.jar): a view of the JAX-WS RI's model of a WSDL. */
package com.sun.tools.internal.ws.processor.model;

import com.sun.tools.ws.processor.model.jaxb.JAXBModel;

import java.util.ArrayList;
import java.util.List;

public class Model {
	private final com.sun.tools.ws.processor.model.Model model;

	public Model(com.sun.tools.ws.processor.model.Model model) {
		this.model = model;
	}

	/**
	 * A new list of new views on each call, so adding to it leaves the model unchanged; the tools
	 * Model returns its own list.
	 */
	public List<Service> getServices() {
		List<Service> services = new ArrayList<Service>();
		for (com.sun.tools.ws.processor.model.Service service : model.getServices())
			services.add(new Service(service));
		return services;
	}

	/** The classes generated for the schema types of the WSDL. */
	public JAXBModel getJAXBModel() {
		return model.getJAXBModel();
	}
}
