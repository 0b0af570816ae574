package org.eclipse.jst.javaee.ejb;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jst.javaee.core.ServiceRef;

/** Stand-in for the WTP model interface of that name: a message-driven bean of ejb-jar.xml. */
public interface MessageDrivenBean extends EObject {
	String getEjbName();
	EList<ServiceRef> getServiceRefs();
}
