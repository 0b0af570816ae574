package com.ibm.ast.ws.policyset.ui.plugin;

import java.text.MessageFormat;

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
	public static final String PLUGIN_ID = "com.ibm.ast.ws.policyset.ui";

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
		// Set in the constructor so that getDefault and getMessage work before start.
		plugin = this;
	}

	/**
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getUiUtils returns null until start has run. Stop does not clear it.
		uiUtils = new UIUtils(PLUGIN_ID);
	}

	/**
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// After stop, getDefault returns null.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Fetch the message utils for this plugin.
	 */
	private MessageUtils getMessageUtils() {
		if (msgUtils_ == null) {
			// Created on first use, from the bundle named PLUGIN_ID plus ".plugin".
			msgUtils_ = new MessageUtils(PLUGIN_ID + ".plugin", plugin);
		}
		return msgUtils_;
	}

	/**
	 * Return a string of the activators message.
	 *
	 * @param msgID the message id for the due string
	 * @return the string of the message
	 */
	public static String getMessage(String msgID) {
		return plugin.getMessageUtils().getMessage(msgID);
	}

	/**
	 * Return a formatted string of the activators message.
	 *
	 * @param msgID the message id for the due string
	 * @param parms the parameters for replacement
	 * @return the string of the message
	 */
	public static String getMessage(String msgID, Object[] parms) {
		// MessageFormat replaces {0} with parms[0], so "Token {0} is not configured" with "X"
		// gives "Token X is not configured". Single quotes in a message are MessageFormat quotes.
		return MessageFormat.format(getMessage(msgID), parms);
	}

	/**
	 * Get the <code>UIUtils</code> instance for this plugin.
	 */
	public static UIUtils getUiUtils() {
		return uiUtils;
	}
}
