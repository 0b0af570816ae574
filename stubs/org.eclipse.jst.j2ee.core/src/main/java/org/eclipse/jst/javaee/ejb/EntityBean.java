package org.eclipse.jst.javaee.ejb;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jst.javaee.core.ServiceRef;

/** Stand-in for the WTP model interface of that name: an entity bean of ejb-jar.xml. */
public interface EntityBean extends EObject {
	String getEjbName();
	EList<ServiceRef> getServiceRefs();
}
