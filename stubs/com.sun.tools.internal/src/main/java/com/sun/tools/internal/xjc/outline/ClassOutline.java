/* Stand-in for the JDK's XJC outline (tools.jar): a view of a class of the JAXB RI's outline. */
package com.sun.tools.internal.xjc.outline;

import com.sun.tools.internal.xjc.model.CClassInfo;
import com.sun.tools.xjc.outline.PackageOutline;

public class ClassOutline {
	public final CClassInfo target;
	private final com.sun.tools.xjc.outline.ClassOutline outline;

	ClassOutline(com.sun.tools.xjc.outline.ClassOutline outline) {
		this.outline = outline;
		target = new CClassInfo(outline.target);
	}

	/** The package of the class, with its object factory. */
	public PackageOutline _package() {
		return outline._package();
	}
}
