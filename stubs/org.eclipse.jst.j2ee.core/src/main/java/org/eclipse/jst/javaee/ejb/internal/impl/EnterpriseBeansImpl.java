package org.eclipse.jst.javaee.ejb.internal.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.javaee.ejb.EnterpriseBeans;
import org.eclipse.jst.javaee.ejb.EntityBean;
import org.eclipse.jst.javaee.ejb.MessageDrivenBean;
import org.eclipse.jst.javaee.ejb.SessionBean;

/** Stand-in for the WTP model class of that name: the enterprise-beans of ejb-jar.xml, read and written through DDObject. */
public class EnterpriseBeansImpl extends DDObject implements EnterpriseBeans {
	public EList<SessionBean> getSessionBeans() {
		return list("sessionBeans");
	}

	public EList<EntityBean> getEntityBeans() {
		return list("entityBeans");
	}

	public EList<MessageDrivenBean> getMessageDrivenBeans() {
		return list("messageDrivenBeans");
	}
}
