package com.ibm.etools.webservice.was.emitterdata;

import org.eclipse.core.resources.IProject;

/**
 * Stand-in for the maker's endpoint enabler input: the EAR, the EJB jar in it (or none for all), the transports
 * ("http", "jms" or both, comma separated) and the router settings.
 */
public class EndpointEnablerInput {
	private IProject project;
	private String earPath;
	private String ejbJarOriginalURI;
	private String transports;
	private String httpRouterSuffix;
	private String jmsRouterSuffix;
	private String jmsDestination;
	private String inputPortName;
	private String contextRoot;

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public String getEarPath() {
		return earPath;
	}

	public void setEarPath(String earPath) {
		this.earPath = earPath;
	}

	public String getEjbJarOriginalURI() {
		return ejbJarOriginalURI;
	}

	public void setEjbJarOriginalURI(String ejbJarOriginalURI) {
		this.ejbJarOriginalURI = ejbJarOriginalURI;
	}

	public String getTransports() {
		return transports;
	}

	public void setTransports(String transports) {
		this.transports = transports;
	}

	public String getHttpRouterSuffix() {
		return httpRouterSuffix;
	}

	public void setHttpRouterSuffix(String httpRouterSuffix) {
		this.httpRouterSuffix = httpRouterSuffix;
	}

	public String getJmsRouterSuffix() {
		return jmsRouterSuffix;
	}

	public void setJmsRouterSuffix(String jmsRouterSuffix) {
		this.jmsRouterSuffix = jmsRouterSuffix;
	}

	public String getJmsDestination() {
		return jmsDestination;
	}

	public void setJmsDestination(String jmsDestination) {
		this.jmsDestination = jmsDestination;
	}

	public String getInputPortName() {
		return inputPortName;
	}

	public void setInputPortName(String inputPortName) {
		this.inputPortName = inputPortName;
	}

	public String getContextRoot() {
		return contextRoot;
	}

	public void setContextRoot(String contextRoot) {
		this.contextRoot = contextRoot;
	}
}
