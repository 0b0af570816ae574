/* Stand-in for the server tools' reader of a node's serverindex.xml: the end points of its servers
 * (specialEndpoints elements named by endPointName, each with an endPoint of a host and a port). */
package com.ibm.ws.ast.st.common.core.internal.config;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServerIndexXmlFileHandler extends XmlFileHandler {
	private ServerIndexXmlFileHandler(String location) throws Exception {
		super(location);
	}

	public static ServerIndexXmlFileHandler create(String location) throws Exception {
		return new ServerIndexXmlFileHandler(location);
	}

	private Element endPoint(String endPointName) {
		NodeList endpoints = document.getElementsByTagName("specialEndpoints"); //$NON-NLS-1$
		for (int i = 0; i < endpoints.getLength(); i++) {
			Element e = (Element) endpoints.item(i);
			NodeList points = e.getElementsByTagName("endPoint"); //$NON-NLS-1$
			if (endPointName.equals(e.getAttribute("endPointName")) && points.getLength() > 0) //$NON-NLS-1$
				return (Element) points.item(0);
		}
		return null;
	}

	/** The port of the end point, or null when the file has none of that name. */
	public Integer getEndPointPort(String endPointName) {
		Element e = endPoint(endPointName);
		return e == null ? null : Integer.valueOf(e.getAttribute("port")); //$NON-NLS-1$
	}

	public String getEndPointHost(String endPointName) {
		Element e = endPoint(endPointName);
		return e == null ? null : e.getAttribute("host"); //$NON-NLS-1$
	}
}
