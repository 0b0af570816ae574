package com.ibm.ast.ws.jaxws.emitter.jws22.v85.plugin;

import com.ibm.ast.ws.jaxws.emitter.jws22.v85.command.AbstractEmitterCommand;

import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class JaxWSEmitterPlugin extends Plugin implements EventHandler{

    public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.emitter.jws22.v85"; //$NON-NLS-1$

    // the one and only instance of the plugin
    private static JaxWSEmitterPlugin plugin = null;
    
    /**
     * The constructor
     */
    public JaxWSEmitterPlugin() {
        super();
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Set only after super.start, so getInstance returns null before start completes and again
        // after stop.
        plugin = this;
        // register event handler for memory notifications
        Hashtable prop = new Hashtable();
        prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/SERIOUS");
        context.registerService(EventHandler.class.getName(), this, prop);
        prop = new Hashtable();
        prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/CRITICAL");
        context.registerService(EventHandler.class.getName(), this, prop);
        
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop so callers stop obtaining the instance while shutdown
        // proceeds.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the singleton instance of the JaxWSEmitterPlugin class.
     * 
     * @return JaxWSEmitterPlugin
     */
    public static JaxWSEmitterPlugin getInstance() {
        return plugin;
    }
    
    /**
     * Returns a flag indicating if we are in Debug mode or not.
     * <p>Debug mode is on only if:<ul>
     * <li>the platform is running in debug mode; and
     * <li>the debug option com.ibm.ast.ws.jaxws.emitter/debug is set to true.
     * @return <code>true</code> if we are in Debug mode, <code>false</code> otherwise.
     */
    public static boolean isDebugMode() {
        if (Platform.inDebugMode()) {
            // Both conditions are required; the option value must be exactly "true".
            return "true".equals(Platform.getDebugOption("com.ibm.ast.ws.jaxws.emitter/debug"));
        }
        return false;
    }

	public void handleEvent(Event event) {
		//if the received event is not defined or not set then return
		if(event == null || event.getTopic() == null) return;
		// If critical memory, clear the cache
		// If serious memory, clear the cache
		
		if (event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/CRITICAL") ||
			event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/SERIOUS")) {
			
			AbstractEmitterCommand.clearCache();
		}
		
	}
}
