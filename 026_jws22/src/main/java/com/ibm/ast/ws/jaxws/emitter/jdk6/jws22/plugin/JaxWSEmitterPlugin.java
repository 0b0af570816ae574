/*
 * Runs as the bundle's plugin, keeping the live instance in a static field and, on start,
 * registering itself with the OSGi event service for the serious and critical Equinox memory
 * topics. When either event arrives, the emitter command cache is cleared so its memory can be
 * reclaimed.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.plugin;

import com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.command.AbstractEmitterCommand;

import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

public class JaxWSEmitterPlugin extends Plugin implements EventHandler {

    /**
     * Set by the constructor and reset to null on stop, so getInstance returns null outside the
     * plugin's active life.
     */
    private static JaxWSEmitterPlugin plugin;
    public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.emitter.jdk6.jws22"; //$NON-NLS-1$

    public JaxWSEmitterPlugin() {
        plugin = this;
    }

    public void start(BundleContext context) throws Exception {
        super.start(context);

        Hashtable<String, String> prop = new Hashtable<String, String>();
        prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/SERIOUS"); //$NON-NLS-1$
        // register as memory event handler
        context.registerService(EventHandler.class.getName(), this, prop);
        // A fresh property table gives the second registration its own topic.
        prop = new Hashtable<String, String>();
        prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/CRITICAL"); //$NON-NLS-1$
        // register as memory event handler
        context.registerService(EventHandler.class.getName(), this, prop);
    }

    public void stop(BundleContext context) throws Exception {
        super.stop(context);
        plugin = null;
    }

    public static JaxWSEmitterPlugin getInstance() {
        return plugin;
    }

    public static boolean isDebugMode() {
        // True only when the platform runs in debug mode and the named debug option is exactly the
        // string true; a missing option gives false.
        return Platform.inDebugMode() && "true".equals(Platform.getDebugOption("com.ibm.ast.ws.jaxws.emitter/debug"));
    }

    public void handleEvent(Event event) {
        if (event == null || event.getTopic() == null) {
            return;
        }
        if (event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/CRITICAL") 
                || event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/SERIOUS")) {
            AbstractEmitterCommand.clearCache();
            return;
        }
    }
}
