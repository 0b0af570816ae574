package com.ibm.ast.ws.jaxws.emitter.tools.plugin;

import com.ibm.ast.ws.jaxws.emitter.tools.command.AbstractEmitterCommand;

import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * JAX-WS Emitter Plugin
 * 
 */
public class JaxWSEmitterPlugin extends Plugin implements EventHandler {

	/** Plug-in unique ID */
	public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.emitter.tools";

	/** Singleton instance */
	private static JaxWSEmitterPlugin plugin;

	/**
	 * Create the JAX-WS Emitter Plugin
	 * 
	 */
	public JaxWSEmitterPlugin() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The static instance is set only after the superclass has started, so getInstance returns
		// null before start completes and again once stop has begun.
		plugin = this;
		
		//Register our event handler class to let us know when we are running on low memory
		//This will give us the opportunity to clear the emitter command cache.
		Hashtable<String, String> prop = new Hashtable<String, String>();
		// The handler is registered twice, one registration per memory severity topic, so both
		// levels reach handleEvent on the same instance.
		prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/SERIOUS");
		context.registerService(EventHandler.class.getName(), this, prop);
		
		prop = new Hashtable<String, String>();
		prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/CRITICAL");
		context.registerService(EventHandler.class.getName(), this, prop);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Get the singleton plugin instance
	 * 
	 * @return plugin instance
	 */
	public static JaxWSEmitterPlugin getInstance() {
		return plugin;
	}
	
	/**
	 * Return true if the platform is in debug mode and the emitter debug
	 * option is enabled.
	 * 
	 * @return True for emitter debug mode.
	 */
	public static boolean isDebugMode() {
		// Both conditions must hold: the platform must be in debug mode and the debug option must
		// be the exact string "true".
		if(Platform.inDebugMode() && "true".equals(Platform.getDebugOption("com.ibm.ast.ws.jaxws.emitter/debug"))) {
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.osgi.service.event.EventHandler#handleEvent(org.osgi.service.event.Event)
	 */
	public void handleEvent(Event event) {
		// A null event or topic is ignored, and only the two memory topics registered in start
		// clear the emitter command cache.
		if(event != null && event.getTopic() != null) {
			if(event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/CRITICAL") ||
			   event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/SERIOUS")) {
				AbstractEmitterCommand.clearCache();
			}
		}
		
	}
}
