package com.ibm.ws.webservices.enabler;

import com.ibm.etools.commonarchive.EJBJarFile;

/**
 * Stand-in for the server runtime's JMS router record: the router EJB module (a message-driven bean) made for an
 * EJB jar.
 */
public class JMSRouterDescriptor {
	private final EJBJarFile routerModule;
	private final String ejbJarName;
	private final String targetURI;

	public JMSRouterDescriptor(EJBJarFile routerModule, String ejbJarName, String targetURI) {
		this.routerModule = routerModule;
		this.ejbJarName = ejbJarName;
		this.targetURI = targetURI;
	}

	public EJBJarFile getRouterModule() {
		return routerModule;
	}

	public String getEjbJarName() {
		return ejbJarName;
	}

	public String getTargetURI() {
		return targetURI;
	}
}
