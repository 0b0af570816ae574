package org.eclipse.jst.javaee.applicationclient;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jst.javaee.core.ServiceRef;

/** Stand-in for the WTP model interface of that name: the application-client of application-client.xml. */
public interface ApplicationClient extends EObject {
	EList<ServiceRef> getServiceRefs();
}
