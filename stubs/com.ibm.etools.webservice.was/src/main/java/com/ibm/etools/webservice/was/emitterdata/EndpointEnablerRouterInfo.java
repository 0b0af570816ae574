package com.ibm.etools.webservice.was.emitterdata;

/**
 * Stand-in for the maker's router module record: the file the endpoint enabler saved the module to, the EJB jar
 * it routes to and its URI in the EAR.
 */
public class EndpointEnablerRouterInfo {
	private final String path;
	private final String ejbJarName;
	private final String targetURI;

	public EndpointEnablerRouterInfo(String path, String ejbJarName, String targetURI) {
		this.path = path;
		this.ejbJarName = ejbJarName;
		this.targetURI = targetURI;
	}

	public String getPath() {
		return path;
	}

	public String getEjbJarName() {
		return ejbJarName;
	}

	public String getTargetURI() {
		return targetURI;
	}
}
