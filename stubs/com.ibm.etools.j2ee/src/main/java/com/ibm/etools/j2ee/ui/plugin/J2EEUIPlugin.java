package com.ibm.etools.j2ee.ui.plugin;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Stand-in for the maker's J2EE UI plug-in: its translated strings (messages.properties beside this class). */
public final class J2EEUIPlugin {
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.etools.j2ee.ui.plugin.messages"); //$NON-NLS-1$

	private J2EEUIPlugin() {
	}

	/** The string of a key (a leading % is dropped) with {0}, {1}... replaced by the arguments. */
	public static String getResourceString(String key, Object[] args) {
		String k = key.startsWith("%") ? key.substring(1) : key; //$NON-NLS-1$
		try {
			return MessageFormat.format(MESSAGES.getString(k), args);
		} catch (MissingResourceException e) {
			return k;
		}
	}
}
