/* Stand-in for the JDK's XJC listener (tools.jar): the JAXB RI's, which hands the compiled outline on as the
   JDK's view of it. */
package com.sun.tools.internal.xjc;

import com.sun.tools.internal.xjc.outline.Outline;

public abstract class XJCListener extends com.sun.tools.xjc.XJCListener {
	@Override
	public void compiled(com.sun.tools.xjc.outline.Outline outline) {
		compiled(new Outline(outline));
	}

	/** Called once the schemas are compiled, before the code is written. */
	public void compiled(Outline outline) {
	}
}
