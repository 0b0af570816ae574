/* Stand-in for the JDK's XJC model (tools.jar): a view of a class of the JAXB RI's model. */
package com.sun.tools.internal.xjc.model;

import org.xml.sax.Locator;

public class CClassInfo {
	private final com.sun.tools.xjc.model.CClassInfo info;

	public CClassInfo(com.sun.tools.xjc.model.CClassInfo info) {
		this.info = info;
	}

	public String getName() {
		return info.getName();
	}

	/** Where in which schema the class comes from. */
	public Locator getLocator() {
		return info.getLocator();
	}
}
