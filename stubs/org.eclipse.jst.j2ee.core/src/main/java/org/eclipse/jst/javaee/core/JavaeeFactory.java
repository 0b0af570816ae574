package org.eclipse.jst.javaee.core;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.jst.javaee.core.internal.impl.JavaeeFactoryImpl;

/** Stand-in for the WTP factory of that name: creates the elements of the Java EE descriptors' common parts. */
public interface JavaeeFactory extends EFactory {
	JavaeeFactory eINSTANCE = JavaeeFactoryImpl.init();

	ServiceRef createServiceRef();

	PortComponentRef createPortComponentRef();

	ServiceRefHandlerChains createServiceRefHandlerChains();

	ServiceRefHandlerChain createServiceRefHandlerChain();

	ServiceRefHandler createServiceRefHandler();
}
