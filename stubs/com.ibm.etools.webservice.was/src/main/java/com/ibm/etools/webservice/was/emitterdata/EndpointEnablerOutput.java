package com.ibm.etools.webservice.was.emitterdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's endpoint enabler output: the HTTP and JMS router modules made.
 */
public class EndpointEnablerOutput {
	private final List<EndpointEnablerRouterInfo> httpRouters = new ArrayList<EndpointEnablerRouterInfo>();
	private final List<EndpointEnablerRouterInfo> jmsRouters = new ArrayList<EndpointEnablerRouterInfo>();

	public void addHttpRouterInfo(EndpointEnablerRouterInfo info) {
		httpRouters.add(info);
	}

	public void addJmsRouterInfo(EndpointEnablerRouterInfo info) {
		jmsRouters.add(info);
	}

	public List<EndpointEnablerRouterInfo> getHttpRouterInfos() {
		return httpRouters;
	}

	public List<EndpointEnablerRouterInfo> getJmsRouterInfos() {
		return jmsRouters;
	}
}
