package org.eclipse.jst.javaee.ejb.internal.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.javaee.core.ServiceRef;
import org.eclipse.jst.javaee.ejb.SessionBean;

/** Stand-in for the WTP model class of that name: a session bean of ejb-jar.xml, read and written through DDObject. */
public class SessionBeanImpl extends DDObject implements SessionBean {
	public String getEjbName() {
		return (String) get("ejbName");
	}

	public EList<ServiceRef> getServiceRefs() {
		return list("serviceRefs");
	}
}
