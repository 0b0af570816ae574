package org.eclipse.jst.javaee.core.internal.impl;

import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.jst.j2ee.internal.DeploymentDescriptors;
import org.eclipse.jst.javaee.core.JavaeeFactory;
import org.eclipse.jst.javaee.core.PortComponentRef;
import org.eclipse.jst.javaee.core.ServiceRef;
import org.eclipse.jst.javaee.core.ServiceRefHandler;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChain;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChains;

/** Stand-in for the WTP factory of that name: creates the elements through DeploymentDescriptors. */
public class JavaeeFactoryImpl extends EFactoryImpl implements JavaeeFactory {
	private static JavaeeFactory instance;

	/**
	 * The EMF-generated init asks the package registry for the factory and otherwise builds a new
	 * one. This version skips the registry and lazily keeps one instance of its own.
	 */
	public static synchronized JavaeeFactory init() {
		if (instance == null)
			instance = new JavaeeFactoryImpl();
		return instance;
	}

	public ServiceRef createServiceRef() {
		return DeploymentDescriptors.create(ServiceRef.class);
	}

	public PortComponentRef createPortComponentRef() {
		return DeploymentDescriptors.create(PortComponentRef.class);
	}

	public ServiceRefHandlerChains createServiceRefHandlerChains() {
		return DeploymentDescriptors.create(ServiceRefHandlerChains.class);
	}

	public ServiceRefHandlerChain createServiceRefHandlerChain() {
		return DeploymentDescriptors.create(ServiceRefHandlerChain.class);
	}

	public ServiceRefHandler createServiceRefHandler() {
		return DeploymentDescriptors.create(ServiceRefHandler.class);
	}
}
