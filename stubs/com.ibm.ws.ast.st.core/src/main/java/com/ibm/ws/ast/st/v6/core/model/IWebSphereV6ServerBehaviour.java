/* Stand-in for the server tools' interface of that name: what a running server of the v6 family serves. */
package com.ibm.ws.ast.st.v6.core.model;

public interface IWebSphereV6ServerBehaviour {
	/** The URL of the server's default web container, such as http://host:9080. */
	String getBaseURL();
}
