package org.eclipse.jst.javaee.core;

import javax.xml.namespace.QName;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: a service-ref of a Java EE deployment descriptor. */
public interface ServiceRef extends EObject {
	String getServiceRefName();
	void setServiceRefName(String value);
	String getServiceInterface();
	void setServiceInterface(String value);
	String getWsdlFile();
	void setWsdlFile(String value);
	void setServiceQname(QName value);
	EList<PortComponentRef> getPortComponentRefs();
	ServiceRefHandlerChains getHandlerChains();
	void setHandlerChains(ServiceRefHandlerChains value);
}
