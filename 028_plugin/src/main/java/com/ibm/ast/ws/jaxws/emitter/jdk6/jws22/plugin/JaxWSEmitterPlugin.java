package com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.plugin;

import com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.command.AbstractEmitterCommand;

import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class JaxWSEmitterPlugin extends Plugin implements EventHandler {

  // Name of plug-in
  public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.emitter.jdk6";

  // Plugin
  private static JaxWSEmitterPlugin plugin;

  /**
   * Constructor.  Build and set this plugin.
   */
  public JaxWSEmitterPlugin() {
    // The static instance is set when the framework builds the plug-in. It stays null before
    // construction and again after stop.
    JaxWSEmitterPlugin.plugin = this;
  }

  /**
   * Start the Bundle by registering this plug-in as a handler for memory events with the OSGi framework
   */
  public void start(BundleContext context) throws Exception {
    super.start(context);

    // Register to receive SERIOUS and CRITICAL memory events...
    Hashtable<String, String> prop = new Hashtable<>();
    prop.put("event.topics", "org/eclipse/equinox/events/MemoryEvent/SERIOUS");
    context.registerService(EventHandler.class.getName(), this, prop);

    // A fresh table is needed for the second registration because the framework may keep the first
    // table's properties. Reusing it would overwrite the SERIOUS topic.
    prop = new Hashtable<>();
    prop.put("event.topics", "org/eclipse/equinox/events/MemoryEvent/CRITICAL");
    context.registerService(EventHandler.class.getName(), this, prop);
  }

  /**
   * Stop the bundle and clear the plug-in instance
   */
  public void stop(BundleContext context) throws Exception {
    super.stop(context);

    //null out plug-in
    JaxWSEmitterPlugin.plugin = null;
  }

  /**
   * Get the plug-in instance
   *
   * @return Plug-in
   */
  public static JaxWSEmitterPlugin getInstance() {
    return JaxWSEmitterPlugin.plugin;
  }

  /**
   * Check whether the plug-in is in DEBUG mode or not.
   * 
   * @return Whether the plug-in is in DEBUG mode or not
   */
  public static boolean isDebugMode() {
    // Both conditions are required: the platform must be in debug mode and the option must be
    // exactly "true".
    if (Platform.inDebugMode()
        && "true".equals(Platform.getDebugOption(PLUGIN_ID + "/debug"))) {
      return true;
    } else {
      return false;
    }
  }

  public void handleEvent(Event event) {
    // Events with no topic cannot be matched, so they are dropped instead of risking a
    // NullPointerException on equals.
    if (event == null || event.getTopic() == null)
      return;

    // Topics are compared by exact string, so only these two memory levels clear the cache. Any
    // other topic delivered to this handler is ignored.
    if (event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/CRITICAL")
        || event.getTopic().equals("org/eclipse/equinox/events/MemoryEvent/SERIOUS")) {
      AbstractEmitterCommand.clearCache();
    }
  }
}
