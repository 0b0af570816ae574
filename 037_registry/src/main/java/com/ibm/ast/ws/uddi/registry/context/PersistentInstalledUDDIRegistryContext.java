/*
 * Keeps the installing registry type ID and the server ID in the plug-in's preference store. The
 * store is saved after every change, so the values last across sessions. Setting null resets the
 * key to its default instead of storing a null.
 */
package com.ibm.ast.ws.uddi.registry.context;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;

import java.io.IOException;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Remembers across sessions which registry type installed the private UDDI registry and on which server, in the
 * plug-in's preferences. No value reads as an empty string.
 */
public class PersistentInstalledUDDIRegistryContext {

    public static final String PREFERENCE_INSTALLING_SERVER = "installingServer"; //$NON-NLS-1$
    public static final String PREFERENCE_SERVER_ID = "serverID"; //$NON-NLS-1$

    private IPreferenceStore getPreferences() {
        return WebServiceUDDIRegistryPlugin.getInstance().getPreferenceStore();
    }

    /**
     * The store is cast to IPersistentPreferenceStore so it can be written out right away. A
     * failed save is logged rather than thrown, so the new value may live only in memory.
     */
    private void setValue(String key, String value) {
        IPreferenceStore preferences = getPreferences();
        if (value == null)
            preferences.setToDefault(key);
        else
            preferences.setValue(key, value);
        try {
            ((IPersistentPreferenceStore)preferences).save();
        } catch (IOException e) {
            WebServiceUDDIRegistryPlugin.getInstance().getLog().error(e.getMessage(), e);
        }
    }

    public String getInstallingServer() {
        // An unset or reset key returns the store's default string rather than null.
        return getPreferences().getString(PREFERENCE_INSTALLING_SERVER);
    }

    public void setInstallingServer(String registryTypeID) {
        setValue(PREFERENCE_INSTALLING_SERVER, registryTypeID);
    }

    public void setServerID(String serverID) {
        setValue(PREFERENCE_SERVER_ID, serverID);
    }
}
