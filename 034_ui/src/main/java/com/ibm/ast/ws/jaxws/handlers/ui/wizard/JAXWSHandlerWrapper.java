package com.ibm.ast.ws.jaxws.handlers.ui.wizard;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;

/**
 * A handler added in the handler wizards: its name, its class and whether that class is to be generated. The pages
 * also tell it the service or client it belongs to, which nothing reads.
 */
public class JAXWSHandlerWrapper {

	/**
	 * Plain values set by the wizard pages. Nothing here checks them, so a null or empty name or
	 * class is kept as given.
	 */
	private String handlerName;
	private String className;
	private boolean newClass;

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

	public void setClientData(ClientData clientData) {
	}

	public void setServiceData(ServiceData serviceData) {
	}
}
