package org.eclipse.jst.javaee.web.internal.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.javaee.core.ServiceRef;
import org.eclipse.jst.javaee.web.WebApp;

/** Stand-in for the WTP model class of that name: the web-app of web.xml, read and written through DDObject. */
public class WebAppImpl extends DDObject implements WebApp {
	public EList<ServiceRef> getServiceRefs() {
		return list("serviceRefs");
	}
}
