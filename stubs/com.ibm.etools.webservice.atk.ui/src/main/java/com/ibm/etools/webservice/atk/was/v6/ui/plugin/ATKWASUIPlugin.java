package com.ibm.etools.webservice.atk.was.v6.ui.plugin;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Stand-in for the maker's editor plug-in: its translated strings (messages.properties beside this class). */
public final class ATKWASUIPlugin {
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.etools.webservice.atk.was.v6.ui.plugin.messages"); //$NON-NLS-1$

	private ATKWASUIPlugin() {
	}

	/** The string of a key; a leading % is dropped, and a missing key gives the key. */
	public static String getMessage(String key) {
		String k = key.startsWith("%") ? key.substring(1) : key; //$NON-NLS-1$
		try {
			return MESSAGES.getString(k);
		} catch (MissingResourceException e) {
			return k;
		}
	}

	/** The string of a key with {0}, {1}... replaced by the arguments. */
	public static String getMessage(String key, Object[] args) {
		return MessageFormat.format(getMessage(key), args);
	}
}
