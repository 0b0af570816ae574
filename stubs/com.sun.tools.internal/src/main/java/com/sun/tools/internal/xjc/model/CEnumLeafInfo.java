/* Stand-in for the JDK's XJC model (tools.jar): a view of an enumeration of the JAXB RI's model. */
package com.sun.tools.internal.xjc.model;

import org.xml.sax.Locator;

public class CEnumLeafInfo {
	private final com.sun.tools.xjc.model.CEnumLeafInfo info;

	public CEnumLeafInfo(com.sun.tools.xjc.model.CEnumLeafInfo info) {
		this.info = info;
	}

	public String fullName() {
		return info.fullName();
	}

	public Locator getLocator() {
		return info.getLocator();
	}
}
