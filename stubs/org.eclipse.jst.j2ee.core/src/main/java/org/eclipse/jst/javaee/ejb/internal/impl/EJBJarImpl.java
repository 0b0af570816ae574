package org.eclipse.jst.javaee.ejb.internal.impl;

import org.eclipse.jst.j2ee.internal.DDObject;
import org.eclipse.jst.javaee.ejb.EJBJar;
import org.eclipse.jst.javaee.ejb.EnterpriseBeans;

/** Stand-in for the WTP model class of that name: the ejb-jar of ejb-jar.xml, read and written through DDObject. */
public class EJBJarImpl extends DDObject implements EJBJar {
	public EnterpriseBeans getEnterpriseBeans() {
		return (EnterpriseBeans) get("enterpriseBeans");
	}

	public void setEnterpriseBeans(EnterpriseBeans value) {
		set("enterpriseBeans", value);
	}
}
