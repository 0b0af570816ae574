/* Stand-in for the JDK's XJC outline (tools.jar): a view of the JAXB RI's outline of the generated classes. */
package com.sun.tools.internal.xjc.outline;

import java.util.ArrayList;
import java.util.Collection;

public class Outline {
	private final com.sun.tools.xjc.outline.Outline outline;

	public Outline(com.sun.tools.xjc.outline.Outline outline) {
		this.outline = outline;
	}

	public Collection<? extends ClassOutline> getClasses() {
		Collection<ClassOutline> classes = new ArrayList<ClassOutline>();
		for (com.sun.tools.xjc.outline.ClassOutline c : outline.getClasses())
			classes.add(new ClassOutline(c));
		return classes;
	}

	public Collection<EnumOutline> getEnums() {
		Collection<EnumOutline> enums = new ArrayList<EnumOutline>();
		for (com.sun.tools.xjc.outline.EnumOutline e : outline.getEnums())
			enums.add(new EnumOutline(e));
		return enums;
	}
}
