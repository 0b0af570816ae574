/* Stand-in for the JAX-WS 2.0 RI's processor environment (gone from the JAX-WS RI 2.3): its naming rules, the
   JAX-WS RI's. */
package com.sun.tools.ws.processor.util;

import com.sun.tools.ws.processor.model.java.JavaInterface;

public class ProcessorEnvironment {
	private final Names names = new Names();

	public Names getNames() {
		return names;
	}

	public static class Names {
		/** The class name of the Java type, as the code is generated. */
		public String customJavaTypeClassName(JavaInterface intf) {
			return com.sun.tools.ws.processor.generator.Names.customJavaTypeClassName(intf);
		}
	}
}
