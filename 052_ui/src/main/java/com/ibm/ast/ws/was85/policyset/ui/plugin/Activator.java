/*
 * Plug-in activator that keeps a static reference to the running instance. It serves localized
 * messages, shared UI utilities and resolved bundle file URLs to the rest of the plug-in. The
 * static helpers depend on lifecycle order: getMessage goes through the stored instance, and
 * getUiUtils returns null until start creates the utilities. stop clears the instance reference.
 */
package com.ibm.ast.ws.was85.policyset.ui.plugin;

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
 * The main plugin class to be used in the desktop.
 */
public class Activator extends AbstractUIPlugin {
	
	//The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.ast.ws.was85.policyset.ui"; //$NON-NLS-1$

	//The shared instance.
	private static Activator plugin;
	private MessageUtils msgUtils_;
	
	private static UIUtils	uiUtils = null;

	/**
	 * The constructor.
	 */
	public Activator() {
		plugin = this;
		msgUtils_ = null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		uiUtils = new UIUtils(PLUGIN_ID);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);

	}
	
	/**
	 * Created on the first message lookup and reused for the life of the instance.
	 */
	private MessageUtils getMessageUtils(){
		if(msgUtils_ == null)
			msgUtils_ = new MessageUtils("com.ibm.ast.ws.was85.policyset.ui.plugin", plugin); //$NON-NLS-1$
		
		return msgUtils_;
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}
	
	/**
	 * Goes through the shared instance, so it needs that instance to be set, that is, between
	 * construction and stop.
	 */
	public static String getMessage(String key){
		MessageUtils msgUtils = plugin.getMessageUtils();
		return msgUtils.getMessage(key);
	}

	/**
	 * Looks up the pattern by key, then fills its placeholders with MessageFormat; for example,
	 * the pattern "{0} of {1}" with args [2, 5] gives "2 of 5".
	 */
	public static String getMessage(String key, Object [] args){
		return MessageFormat.format(getMessage(key), args);
	}
	
	public static UIUtils getUiUtils() {
		return uiUtils;
	}
	
	/**
	 * Resolves an entry inside this bundle to a URL through FileLocator; on IOException it logs
	 * the error and returns null.
	 */
	public static URL getPluginFileUrl(String subFile)
	{
		URL pluginUrl = null;
		try
		{
			URL installUrl = Platform.getBundle(PLUGIN_ID).getEntry(subFile);
			pluginUrl = FileLocator.resolve(installUrl);
		}
		catch (IOException ioe)
		{
			Activator.getDefault().getLog().log(new Status(Status.ERROR, PLUGIN_ID, "Error getting plugin install URL", ioe));
		}
		return pluginUrl;
	}

}
