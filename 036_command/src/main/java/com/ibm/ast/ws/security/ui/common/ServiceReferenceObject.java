package com.ibm.ast.ws.security.ui.common;

import org.eclipse.core.resources.IProject;

/**
 * A service reference of a web service client: the client's project, the service referred to and its port.
 */
public class ServiceReferenceObject {

	private IProject clientProject;
	private String serviceName;
	private String portName;

	public ServiceReferenceObject(IProject clientProject, String serviceName, String portName) {
		// Set once here. With no setters, a different client, service or port needs a new object.
		this.clientProject = clientProject;
		this.serviceName = serviceName;
		this.portName = portName;
	}

	public IProject getClientProject() {
		return clientProject;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getPortName() {
		return portName;
	}
}
