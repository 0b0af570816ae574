/* Stand-in for the JAX-WS 2.0 RI's localizer (gone from the JAX-WS RI 2.3): the text of a localizable message, its
   key formatted with its arguments. */
package com.sun.xml.ws.util.localization;

import java.text.MessageFormat;

public class Localizer {
	/**
	 * Formats the key itself; the RI's looks it up in a resource bundle.
	 */
	public String localize(Localizable l) {
		Object[] args = l.getArguments();
		return args == null || args.length == 0 ? l.getKey() : MessageFormat.format(l.getKey(), args);
	}
}
