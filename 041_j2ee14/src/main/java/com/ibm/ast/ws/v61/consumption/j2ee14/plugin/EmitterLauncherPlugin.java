/*
 * Keeps a static reference to the running plugin and, on start, registers itself twice with the
 * OSGi event service, once per memory-pressure topic. When an event on either topic arrives,
 * handleEvent empties the emitter adapter command's cache. The reference is set on construction
 * and cleared on stop.
 */
package com.ibm.ast.ws.v61.consumption.j2ee14.plugin;

import com.ibm.ast.ws.v61.consumption.j2ee14.command.AbstractEmitterAdapterCommand;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * EmitterLauncherPlugin is the plugin's shared instance; it clears the
 * emitter cache when serious or critical memory events are posted.
 */
public class EmitterLauncherPlugin extends Plugin  implements EventHandler
{
	private static EmitterLauncherPlugin  plugin;

	public EmitterLauncherPlugin() 
	{
		super();	
		// Set at construction, so getDefault returns this instance even before start runs.
		plugin = this;
	}

	public void start(BundleContext context) throws Exception
	{
		super.start(context);

		Hashtable prop = new Hashtable();
		prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/SERIOUS");
		context.registerService(EventHandler.class.getName(), this, prop);

		// A fresh table is built because each registration carries exactly one topic.
		prop = new Hashtable();
		prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/CRITICAL");
		context.registerService(EventHandler.class.getName(), this, prop);
	}
	
	/**
	 * @see Plugin#stop(BundleContext)
	 */
	public void stop(BundleContext context) throws Exception 
	{
		super.stop(context);
			
		// After this, getDefault returns null.
		plugin = null;
	}
	
	/**
	 * Returns the shared instance.
	 */
	public static EmitterLauncherPlugin getDefault() 
	{
		return plugin;
	}

	/*
	 * @see EventHandler#handleEvent(Event)
	 */
	public void handleEvent(Event event) 
	{
		// Null events or topics are ignored.
		if (event == null || event.getTopic() == null)
		{
			return;
		}

		// Both subscribed topics lead to the same cache clearing.
		if (event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/CRITICAL") || 
				event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/SERIOUS"))
		{
			AbstractEmitterAdapterCommand.clearCache();
		}
		
	}
	
	

}
