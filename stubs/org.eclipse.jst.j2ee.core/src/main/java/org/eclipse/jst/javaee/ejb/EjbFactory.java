package org.eclipse.jst.javaee.ejb;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.jst.javaee.ejb.internal.impl.EjbFactoryImpl;

/** Stand-in for the WTP factory of that name: creates the elements of ejb-jar.xml. */
public interface EjbFactory extends EFactory {
	EjbFactory eINSTANCE = new EjbFactoryImpl();

	EnterpriseBeans createEnterpriseBeans();
}
