package org.eclipse.jst.javaee.web;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jst.javaee.core.ServiceRef;

/** Stand-in for the WTP model interface of that name: the web-app of web.xml. */
public interface WebApp extends EObject {
	EList<ServiceRef> getServiceRefs();
}
