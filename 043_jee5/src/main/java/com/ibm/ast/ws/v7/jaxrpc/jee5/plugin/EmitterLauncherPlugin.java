/*
 * Listens for Equinox memory-pressure events and exposes the most recently constructed plugin
 * instance through a static accessor. On start it registers itself as an OSGi event handler twice,
 * once for the serious topic and once for the critical topic. When either event arrives, it clears
 * the emitter adapter command cache to free memory.
 */
package com.ibm.ast.ws.v7.jaxrpc.jee5.plugin;

import com.ibm.ast.ws.v7.jaxrpc.jee5.command.AbstractEmitterAdapterCommand;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The main plugin class to be used in the desktop.
 */
public class EmitterLauncherPlugin extends Plugin implements EventHandler{

	//The shared instances
	private static EmitterLauncherPlugin plugin;
	
	/**
	 * The constructor.
	 */
	public EmitterLauncherPlugin() {
		super();
		plugin = this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		Hashtable<String, String> prop = new Hashtable<String, String>();
		prop.put("event.topics", "org/eclipse/equinox/events/MemoryEvent/SERIOUS");
		context.registerService(EventHandler.class.getName(),
				(EventHandler)this, prop);
		// A new table gives the second registration its own topic property.
		prop = new Hashtable<String, String>();
		prop.put("event.topics", "org/eclipse/equinox/events/MemoryEvent/CRITICAL");
		context.registerService(EventHandler.class.getName(),
				(EventHandler)this, prop);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// After stop, getDefault returns null until a new instance is constructed.
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static EmitterLauncherPlugin getDefault() {
		return plugin;
	}

	public void handleEvent(Event event) {
		if (event == null || event.getTopic() == null)
			return;
		// Any other topic delivered to this handler is ignored.
		if (event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/CRITICAL") ||
				event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/SERIOUS")) {
			AbstractEmitterAdapterCommand.clearCache();
		}

	}
}
