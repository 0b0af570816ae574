/*
 * Eclipse plugin activator that keeps its running instance in a static field and, once started,
 * listens for the platform's serious and critical memory events, answering either one by clearing
 * the cache held by AbstractEmitterCommand. The constructor sets the static instance and stop
 * clears it, so getInstance returns null before construction and after stop.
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

    public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.emitter.jdk6.jws22";
    private static JaxWSEmitterPlugin plugin;

    public JaxWSEmitterPlugin() {
        plugin = this;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        Hashtable<String, String> prop = new Hashtable<String, String>();
        // Each topic gets its own service registration with a fresh property table, and both
        // registrations point at this same handler.
        prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/SERIOUS");
        context.registerService(EventHandler.class.getName(), this, prop);
        prop = new Hashtable<String, String>();
        prop.put(EventConstants.EVENT_TOPIC, "org/eclipse/equinox/events/MemoryEvent/CRITICAL");
        context.registerService(EventHandler.class.getName(), this, prop);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
        plugin = null;
    }

    public static JaxWSEmitterPlugin getInstance() {
        return plugin;
    }

    /**
     * Returns true only when the platform runs in debug mode and the debug option is exactly the
     * string "true"; an absent option gives false.
     */
    public static boolean isDebugMode() {
        if (Platform.inDebugMode()) {
            String result = Platform.getDebugOption("com.ibm.ast.ws.jaxws.emitter/debug");
            if ("true".equals(result)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void handleEvent(Event event) {
        // Events with no topic are ignored before the topic comparisons below.
        if (event == null || event.getTopic() == null)
            return;
        if (event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/CRITICAL")
                || event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/SERIOUS")) {
            AbstractEmitterCommand.clearCache();
        }
    }
}
