/* Stand-in for the JDK's XJC driver (tools.jar): hands the command line and the listener on to the JAXB RI's XJC. */
package com.sun.tools.internal.xjc;

import com.sun.tools.xjc.BadCommandLineException;

public class Driver {
	public static int run(String[] args, XJCListener listener) throws BadCommandLineException {
		return com.sun.tools.xjc.Driver.run(args, listener);
	}
}
