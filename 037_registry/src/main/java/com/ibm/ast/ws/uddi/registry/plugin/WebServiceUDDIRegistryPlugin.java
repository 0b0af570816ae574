package com.ibm.ast.ws.uddi.registry.plugin;

import com.ibm.ast.ws.uddi.registry.context.PersistentInstalledUDDIRegistryContext;
import com.ibm.ast.ws.uddi.registry.v6.plugin.WebServiceUDDIRegistryV6Plugin;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The private UDDI registry plug-in. Its bundle also holds the classes of the v6 registry plug-in, which is started
 * with it.
 */
public class WebServiceUDDIRegistryPlugin extends AbstractUIPlugin {

    public static final String ID = "com.ibm.ast.ws.uddi.registry"; //$NON-NLS-1$

    private static WebServiceUDDIRegistryPlugin instance_;

    private static UIUtils uiUtils_;

    private PersistentInstalledUDDIRegistryContext installedRegistryContext_;

    public WebServiceUDDIRegistryPlugin() {
        super();
        // Kept for the static accessors; getMessage throws a NullPointerException before the
        // plug-in is built.
        instance_ = this;
    }

    public void start(BundleContext context) throws Exception {
        super.start(context);
        // The v6 plug-in is made and started here with this bundle's context, after this one has
        // started.
        new WebServiceUDDIRegistryV6Plugin().start(context);
    }

    public static WebServiceUDDIRegistryPlugin getInstance() {
        return instance_;
    }

    /**
     * Returns the localized string of the key, with or without its leading "%"; an unknown key comes back as given.
     */
    public static String getMessage(String key) {
        // The leading "%" makes Platform.getResourceString look the key up; "LABEL_SERVER" and
        // "%LABEL_SERVER" give the same string.
        return Platform.getResourceString(instance_.getBundle(), key.startsWith("%") ? key : "%" + key); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static String getMessage(String key, Object[] arguments) {
        // MessageFormat treats single quotes and braces in the localized text as syntax.
        return MessageFormat.format(getMessage(key), arguments);
    }

    public static UIUtils getUiUtils() {
        if (uiUtils_ == null)
            uiUtils_ = new UIUtils(ID);
        return uiUtils_;
    }

    public PersistentInstalledUDDIRegistryContext getInstalledRegistryContext() {
        if (installedRegistryContext_ == null)
            installedRegistryContext_ = new PersistentInstalledUDDIRegistryContext();
        return installedRegistryContext_;
    }
}
