/*
 * Plug-in lifecycle class that records the single instance in a static field when constructed and
 * builds a static UIUtils when the bundle starts. Static getters hand out both, and getMessage
 * resolves message keys through a MessageUtils made on first use for the bundle name PLUGIN_ID +
 * ".plugin".
 */
package com.ibm.ast.ws.was61.policyset.ui.plugin;

import java.text.MessageFormat;

import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.wst.command.internal.env.core.common.MessageUtils;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.ast.ws.was61.policyset.ui";

	// The shared instance
	private static Activator plugin;
	
	/**
	 * Stays null until the first getMessage call, so no message bundle is opened for a plug-in
	 * that never shows a message.
	 */
	private MessageUtils msgUtils_;

	private static UIUtils uiUtils = null;
	
	/**
	 * The constructor
	 */
	public Activator() {
		plugin = this;
		msgUtils_ = null;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The static UIUtils exists only from here on, so getUiUtils returns null before start has
		// run.
		uiUtils = new UIUtils(PLUGIN_ID);
	}

	public void stop(BundleContext context) throws Exception {
		// Static getMessage dereferences plugin, so it may only be called between construction and
		// stop.
		plugin = null;
		super.stop(context);
	}
	
	private MessageUtils getMessageUtils(){
		if (msgUtils_ == null){
			msgUtils_ = new MessageUtils(PLUGIN_ID + ".plugin",plugin);
		}
		return msgUtils_;
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}
	
	public static String getMessage(String aMsgKey){
		MessageUtils msgUtils = plugin.getMessageUtils();
		return msgUtils.getMessage(aMsgKey);
	}

	public static String getMessage(String anMsgKey, Object[] anArgs){
	    // Resolves the pattern first, then fills its placeholders by position: "Found {0} sets"
	    // with {3} gives "Found 3 sets".
	    return MessageFormat.format(getMessage(anMsgKey), anArgs);
	}
	
	public static UIUtils getUiUtils(){
		return uiUtils;
	}

}
