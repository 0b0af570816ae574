package org.eclipse.jst.javaee.ejb;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: the enterprise-beans of ejb-jar.xml. */
public interface EnterpriseBeans extends EObject {
	EList<SessionBean> getSessionBeans();
	EList<EntityBean> getEntityBeans();
	EList<MessageDrivenBean> getMessageDrivenBeans();
}
