/* Stand-in for the JDK's XJC outline (tools.jar): a view of an enumeration of the JAXB RI's outline. */
package com.sun.tools.internal.xjc.outline;

import com.sun.tools.internal.xjc.model.CEnumLeafInfo;

public class EnumOutline {
	public final CEnumLeafInfo target;

	EnumOutline(com.sun.tools.xjc.outline.EnumOutline outline) {
		target = new CEnumLeafInfo(outline.target);
	}
}
