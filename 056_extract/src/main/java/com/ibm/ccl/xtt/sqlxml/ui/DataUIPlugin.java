package com.ibm.ccl.xtt.sqlxml.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The SQL to XML UI plug-in: keeps the wizard's settings, and its class loader serves the generation.
 */
public class DataUIPlugin extends AbstractUIPlugin {
    private static DataUIPlugin plugin;

    public DataUIPlugin() {
        // getDefault returns null until the platform has constructed this plug-in.
        plugin = this;
    }

    public static DataUIPlugin getDefault() {
        return plugin;
    }
}
