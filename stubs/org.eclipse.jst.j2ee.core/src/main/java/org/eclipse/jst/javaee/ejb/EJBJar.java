package org.eclipse.jst.javaee.ejb;

import org.eclipse.emf.ecore.EObject;

/** Stand-in for the WTP model interface of that name: the ejb-jar of ejb-jar.xml. */
public interface EJBJar extends EObject {
	EnterpriseBeans getEnterpriseBeans();
	void setEnterpriseBeans(EnterpriseBeans value);
}
