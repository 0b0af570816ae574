package com.ibm.ws.webservices.enabler;

import com.ibm.etools.commonarchive.WARFile;

/**
 * Stand-in for the server runtime's HTTP router record: the router web module made for an EJB jar.
 */
public class HTTPRouterDescriptor {
	private final WARFile routerModule;
	private final String ejbJarName;
	private final String targetURI;

	public HTTPRouterDescriptor(WARFile routerModule, String ejbJarName, String targetURI) {
		this.routerModule = routerModule;
		this.ejbJarName = ejbJarName;
		this.targetURI = targetURI;
	}

	public WARFile getRouterModule() {
		return routerModule;
	}

	public String getEjbJarName() {
		return ejbJarName;
	}

	public String getTargetURI() {
		return targetURI;
	}
}
