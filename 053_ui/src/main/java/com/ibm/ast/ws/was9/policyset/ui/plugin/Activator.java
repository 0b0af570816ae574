package com.ibm.ast.ws.was9.policyset.ui.plugin;

import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wst.command.internal.env.core.common.MessageUtils;
import org.osgi.framework.BundleContext;

/**
 * 
 * The activator class controls the plug-in life cycle
 * 
 */
public class Activator extends AbstractUIPlugin {

	/**
	 * The plug-in ID
	 */
	public static final String PLUGIN_ID = "com.ibm.ast.ws.was9.policyset.ui"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	
	private MessageUtils msgUtils_;

	private static UIUtils uiUtils = null;
	
	/**
	 * The constructor
	 */
	public Activator() {
		super();
		plugin = this;
		msgUtils_ = null;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		uiUtils = new UIUtils(PLUGIN_ID);
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	private MessageUtils getMessageUtils() {
		if (msgUtils_ == null){
			// Created on first use against the shared instance, then reused.
			msgUtils_ = new MessageUtils("com.ibm.ast.ws.was9.policyset.ui.plugin", plugin); //$NON-NLS-1$
		}
		return msgUtils_;
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		// Null before start() runs and after stop() runs, so callers outside the plug-in's active
		// life get null.
		return plugin;
	}
	
	public static String getMessage(String msgID){
		// Goes through the shared instance, so calling this while the plug-in is stopped fails on
		// a null plugin.
		MessageUtils msgUtils = plugin.getMessageUtils();
		return msgUtils.getMessage(msgID);
	}
	
	public static String getMessage(String msgID, Object[] objs){
		// The looked-up message is used as a MessageFormat pattern, so placeholders like {0} take
		// objs in order.
		return MessageFormat.format(getMessage(msgID), objs);
	}
	
	/**
	 * Returns an instance of UIUtils
	 * @return UIUtils
	 */
	public static UIUtils getUiUtils() {
		// Stays null until start() has run; stop() does not clear it.
		return uiUtils;		
	}
	
	/**
	 * Retrieve an resource that can be accessed in the .jar file
	 * 
	 * @return URL The URL identifying the location of the resource file.
	 */	
	public static URL getPluginFileUrl(String filePath){
		URL pluginInstallURL = null;
		try {
			// getBundle returns null if the bundle is not installed, and getEntry returns null for
			// a missing path.
			URL pluginURL = Platform.getBundle(Activator.PLUGIN_ID).getEntry(
					filePath);
			pluginInstallURL = FileLocator.resolve(pluginURL);
		} catch (IOException e) {
			plugin
			.getLog()
			.log(
				new Status(
						Status.ERROR,
						Activator.PLUGIN_ID,
						"Error getting plugin install URL",
						e));
			// On failure the error is logged and null is returned, so callers must check for null.
			pluginInstallURL = null;
		}
		return pluginInstallURL;		
		
	}
}
