package com.ibm.ast.ws.was7.policyset.ui.plugin;

import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wst.command.internal.env.core.common.MessageUtils;
import org.osgi.framework.BundleContext;

/**
 * The UI plugin class.
 */
public class Activator extends AbstractUIPlugin {

	/**
	 * The plugin ID for this Plugin.
	 */
	public static final String PLUGIN_ID  = "com.ibm.ast.ws.was7.policyset.ui";

	/**
	 * The shared instance.
	 */
	private static Activator plugin;

	/**
	 * The message utils for this plugin.
	 */
	private MessageUtils msgUtils_;

	/**
	 * The UIUtils to use for this plugin.
	 */
	private static UIUtils uiUtils = null;
	
	/**
	 * The constructor.
	 */
	public Activator() {
		super();
		// The shared instance is set in the constructor, so getDefault and the static message
		// methods work as soon as the bundle is instantiated, even before start runs.
		plugin = this;
		msgUtils_ = null;
	}

	/**
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// The superclass start runs before the UI utilities are created; getUiUtils returns null
		// until this method has completed.
		super.start(context);

		// fetch the UI Utils
		uiUtils = new UIUtils(PLUGIN_ID);
	}

	/**
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// The shared instance is cleared before the superclass stops, so static helpers called
		// after stop will fail on a null plugin.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Fetch the message utils for this plugin.
	 * 
	 * @return the message utils for this plugin
	 */
	private MessageUtils getMessageUtils() {
		// Message utilities are created lazily on first use and then reused for every later
		// lookup.
		if (msgUtils_ == null) {
			msgUtils_ = new MessageUtils("com.ibm.ast.ws.was7.policyset.ui.plugin", plugin);
		}
		return msgUtils_;
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}
 
 	/**
 	 * Return a string of the activators message.
 	 *
 	 * @param msgID the message id for the due string
 	 * @return the string of the message
 	 */
 	public static String getMessage(String msgID) {
	   	// This relies on the shared instance; calling it before construction or after stop throws
	   	// a NullPointerException.
	   	MessageUtils msgUtils = plugin.getMessageUtils();
    	return msgUtils.getMessage(msgID);
 	}
 
  	/** 
  	 * Return a formatted string of the activators message.
  	 * 
  	 * @param msgID the message id for the due string
  	 * @param parms the parameters for replacement
  	 * @return the string of the message
  	 */
  	public static String getMessage(String msgID, Object[] parms) {
  		// The parameters fill the {0}, {1} placeholders of the looked-up message, following
  		// MessageFormat rules.
  		return MessageFormat.format(getMessage(msgID),parms);
  	}

	/**
	 * Get the <code>UIUtils</code> instance for this plugin.
	 * 
	 * @return the uiUtils
	 */
	public static UIUtils getUiUtils(){
		return uiUtils;
	}

	/**
	 * Retrieve local file URL to read from the plugin
	 * @param name path to the file to generate a URL to
	 * @return local file URL
	 */
	public static URL getPluginFileUrl(String name)
	{
		URL fileURL = null;
		try
		{
			// The path is taken relative to the root of this bundle.
			URL installURL = Platform.getBundle(PLUGIN_ID).getEntry(name); //$NON-NLS-1$
			// Resolves the bundle entry URL to a local URL; on an I/O error the failure is logged
			// and null is returned.
			fileURL = FileLocator.resolve(installURL);
		} catch (IOException ioe)
		{
			plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, "Error getting plugin install URL", ioe)); //$NON-NLS-1$
		}
		return fileURL;
	}
}
