package org.eclipse.jst.javaee.ejb.internal.impl;

import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.jst.j2ee.internal.DeploymentDescriptors;
import org.eclipse.jst.javaee.ejb.EjbFactory;
import org.eclipse.jst.javaee.ejb.EnterpriseBeans;

/** Stand-in for the WTP factory of that name: creates the elements through DeploymentDescriptors. */
public class EjbFactoryImpl extends EFactoryImpl implements EjbFactory {
	public EnterpriseBeans createEnterpriseBeans() {
		return DeploymentDescriptors.create(EnterpriseBeans.class);
	}
}
