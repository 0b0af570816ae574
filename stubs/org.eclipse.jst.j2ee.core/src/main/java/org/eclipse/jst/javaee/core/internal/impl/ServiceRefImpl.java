package org.eclipse.jst.javaee.core.internal.impl;

import javax.xml.namespace.QName;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.javaee.core.PortComponentRef;
import org.eclipse.jst.javaee.core.ServiceRef;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChains;

/** Stand-in for the WTP model class of that name: a service-ref of a Java EE deployment descriptor, read and written through DDObject. */
public class ServiceRefImpl extends DDObject implements ServiceRef {
	public String getServiceRefName() {
		return (String) get("serviceRefName");
	}

	public void setServiceRefName(String value) {
		set("serviceRefName", value);
	}

	public String getServiceInterface() {
		return (String) get("serviceInterface");
	}

	public void setServiceInterface(String value) {
		set("serviceInterface", value);
	}

	public String getWsdlFile() {
		return (String) get("wsdlFile");
	}

	public void setWsdlFile(String value) {
		set("wsdlFile", value);
	}

	/**
	 * The service QName can only be set here. Unlike the WTP class, there is no getServiceQname to
	 * read it back.
	 */
	public void setServiceQname(QName value) {
		setQName("serviceQname", value);
	}

	public EList<PortComponentRef> getPortComponentRefs() {
		return list("portComponentRefs");
	}

	public ServiceRefHandlerChains getHandlerChains() {
		return (ServiceRefHandlerChains) get("handlerChains");
	}

	public void setHandlerChains(ServiceRefHandlerChains value) {
		set("handlerChains", value);
	}
}
