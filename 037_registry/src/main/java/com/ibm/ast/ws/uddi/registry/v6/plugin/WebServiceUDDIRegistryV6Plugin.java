/*
 * Plugin class that gives static access to its single instance and to the bundle it was loaded
 * from. Through that bundle it supplies localized messages, image descriptors, the state location
 * and the install directory. It also lazily creates one PublishUserTaxonomiesCommand from an
 * extension point and shares it between callers. Every static helper that reads the bundle goes
 * through instance_, so the platform must construct the plugin before those helpers are called.
 */
package com.ibm.ast.ws.uddi.registry.v6.plugin;

import com.ibm.ast.ws.uddi.registry.command.PublishUserTaxonomiesCommand;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * @see org.eclipse.ui.plugin.AbstractUIPlugin
 */
public class WebServiceUDDIRegistryV6Plugin extends AbstractUIPlugin {

    public static final String ID = "com.ibm.ast.ws.uddi.registry.v6";

    // The shared instance.
    private static WebServiceUDDIRegistryV6Plugin instance_;
    
    /**
     * Created by the first call to getPublishTaxonomiesCommand, and the same object is returned
     * afterward.
     */
    private static PublishUserTaxonomiesCommand publishTaxonomiesCommand = null;

    /**
     * The constructor.
     */
    public WebServiceUDDIRegistryV6Plugin() {
        super();
        // The static helpers depend on this assignment, and the most recently constructed instance
        // is the one they use.
        instance_ = this;
    }
        
    /**
     * Returns the shared instance.
     */
    public static WebServiceUDDIRegistryV6Plugin getInstance() {
        return instance_;
    }
    
    public static PublishUserTaxonomiesCommand getPublishTaxonomiesCommand(WASPrivateUDDIRegistryType type){
        // The first configuration element contributed to the extension point is instantiated from
        // its class attribute. The registry type is set only then, so later calls return the same
        // object with the type passed first. If creation fails, the stack trace is printed and
        // null is returned. The field stays null in that case, so the next call tries again.
        if (publishTaxonomiesCommand == null){
            try{
                publishTaxonomiesCommand = (PublishUserTaxonomiesCommand)Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.ast.ws.uddi.registry.PublishUserTaxonomiesType")[0].createExecutableExtension("class");
                publishTaxonomiesCommand.setRegistryType(type);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return publishTaxonomiesCommand;
    }
    

    
    /**
    * Gets an image descriptor for the given path.
    * 
    * @param path
    * @return the image descriptor, or null if the path is malformed
    */
    public static ImageDescriptor getImageDescriptor(String path) {
        try {
            // The path is resolved against the bundle's root entry, so a path such as
            // "icons/a.gif" points inside the plugin.
            URL url = instance_.getBundle().getEntry("/");
            return ImageDescriptor.createFromURL(new URL(url, path));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
    * Returns the localized string for the given key.
    */
    public static String getMessage(String key) {
        // Keys passed here carry a leading %, which Platform.getResourceString looks up in the
        // bundle's localization file.
        return Platform.getResourceString(instance_.getBundle(), key);

    }

    public static String getMessage(String key, Object[] arguments) {
        // The localized pattern is filled with the arguments, so a pattern "Server {0}" with the
        // argument "srv1" gives "Server srv1".
        return MessageFormat.format(getMessage(key), arguments);
    }

    public static String getPluginStateLocation() {
        // The trailing separator lets callers append a file name directly.
        return instance_.getStateLocation().addTrailingSeparator().toOSString();
    }

    public static String getInstallationDirectory() {
        String installLocation = null;
        try {
            // Platform.resolve turns the bundle URL into a local file URL, whose path part is
            // returned, and any failure gives null instead.
            installLocation = Platform.resolve(instance_.getBundle().getEntry("/")).getFile();
        } catch (Exception e1) {
            return null;
        }
        return installLocation;
    }

}
