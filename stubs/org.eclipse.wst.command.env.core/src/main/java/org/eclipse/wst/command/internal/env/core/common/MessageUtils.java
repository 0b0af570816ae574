/* Stand-in for the WTP class of that name: the messages of a plug-in, from the resource bundle of that name
   that the plug-in's class loader finds. */
package org.eclipse.wst.command.internal.env.core.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageUtils {
	private final ResourceBundle bundle;

	public MessageUtils(String bundleId, Object plugin) {
		bundle = ResourceBundle.getBundle(bundleId, Locale.getDefault(), plugin.getClass().getClassLoader());
	}

	/** The message of that id; the id between "!" when the bundle has none. */
	public String getMessage(String id) {
		try {
			return bundle.getString(id);
		} catch (MissingResourceException e) {
			return "!" + id + "!"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
