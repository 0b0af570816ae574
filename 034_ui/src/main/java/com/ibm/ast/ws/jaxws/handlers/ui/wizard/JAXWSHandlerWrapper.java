package com.ibm.ast.ws.jaxws.handlers.ui.wizard;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;

/**
 * A handler added in the handler wizards: its name, its class, whether that class is to be generated, and the
 * service or client it belongs to.
 */
public class JAXWSHandlerWrapper {

	private String handlerName;
	private String className;
	private boolean newClass;
	private ClientData clientData;
	private ServiceData serviceData;

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	/** The fully qualified name of the handler class. */
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean isNewClass() {
		return newClass;
	}

	public void setNewClass(boolean newClass) {
		this.newClass = newClass;
	}

	public ClientData getClientData() {
		return clientData;
	}

	public void setClientData(ClientData clientData) {
		this.clientData = clientData;
	}

	public ServiceData getServiceData() {
		return serviceData;
	}

	public void setServiceData(ServiceData serviceData) {
		this.serviceData = serviceData;
	}
}
