package com.ibm.ast.ws.uddi.registry.v9.plugin;

import java.net.URL;
import java.text.MessageFormat;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The v9 private UDDI registry plug-in. Its classes share the bundle of the v9 taxonomy plug-in, which starts it.
 */
public class WebServiceUDDIRegistryV9Plugin extends AbstractUIPlugin {

	public static final String ID = "com.ibm.ast.ws.uddi.registry.v9"; //$NON-NLS-1$

	private static WebServiceUDDIRegistryV9Plugin instance_;

	public WebServiceUDDIRegistryV9Plugin() {
		super();
		// Set in the constructor rather than in start, so getInstance answers as soon as an
		// instance exists.
		instance_ = this;
	}

	public static WebServiceUDDIRegistryV9Plugin getInstance() {
		return instance_;
	}

	/**
	 * Returns the localized string of a key that begins with "%"; other keys come back unchanged.
	 */
	public static String getMessage(String key) {
		// Throws NullPointerException if no instance has been created yet.
		return Platform.getResourceString(instance_.getBundle(), key);
	}

	public static String getMessage(String key, Object[] arguments) {
		// MessageFormat replaces {0} with arguments[0]. A literal single quote in the message must
		// be doubled.
		return MessageFormat.format(getMessage(key), arguments);
	}

	/**
	 * The folder of the plug-in's files, with a separator at its end; null when it cannot be had as a folder.
	 */
	public static String getInstallationDirectory() {
		try {
			URL url = FileLocator.toFileURL(instance_.getBundle().getEntry("/")); //$NON-NLS-1$
			return url.getFile();
		} catch (Exception e) {
			return null;
		}
	}
}
