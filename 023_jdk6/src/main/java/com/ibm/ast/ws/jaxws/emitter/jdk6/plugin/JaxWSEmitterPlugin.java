package com.ibm.ast.ws.jaxws.emitter.jdk6.plugin;

import com.ibm.ast.ws.jaxws.emitter.jdk6.command.AbstractEmitterCommand;

import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class JaxWSEmitterPlugin extends Plugin implements EventHandler{

	// The shared instance
	private static JaxWSEmitterPlugin plugin;
	
	public final static String PLUGIN_ID = "com.ibm.ast.ws.jaxws.emitter.jdk6"; //$NON-NLS-1$
	
	/**
	 * The constructor
	 */
	public JaxWSEmitterPlugin() {
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);

		// Listen for serious and critical memory events to release cached data
		Hashtable<String, String> prop = new Hashtable<String, String>();
		prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/SERIOUS"); //$NON-NLS-1$
		// The same instance is registered once per topic, so handleEvent receives both SERIOUS and
		// CRITICAL memory events.
		context.registerService(EventHandler.class.getName(),
				this, prop);
		
		// A fresh table is needed because registerService may keep the one it is given, so reusing
		// it would change the first registration's topic.
		prop = new Hashtable<String, String>();
		prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/CRITICAL"); //$NON-NLS-1$
		context.registerService(EventHandler.class.getName(),
				this, prop);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Cleared after super.stop, so getInstance returns null once the bundle has stopped.
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static JaxWSEmitterPlugin getInstance() {
		return plugin;
	}
	
	/**
	 * Utility method to check whether the debug option is enabled.
	 * @return true if the platform runs in debug mode and the debug option is set
	 */
	public static boolean isDebugMode(){
		if(Platform.inDebugMode()){
			// Both conditions must hold: the platform is in debug mode and the option is exactly
			// the string "true".
			if("true".equals(Platform.getDebugOption("com.ibm.ast.ws.jaxws.emitter.jdk6/debug"))){ //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			}
		}
		
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.osgi.service.event.EventHandler#handleEvent(org.osgi.service.event.Event)
	 */
	public void handleEvent(Event event) {
		if (event == null || event.getTopic() == null)
			return;

		// Both topics trigger the same action; any other topic delivered here is ignored.
		if (event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/CRITICAL") //$NON-NLS-1$
				|| event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/SERIOUS")) //$NON-NLS-1$
		{
			// Drops the cached emitter data to free memory under pressure, so later commands must
			// rebuild it.
			AbstractEmitterCommand.clearCache();

		}
	}
}
