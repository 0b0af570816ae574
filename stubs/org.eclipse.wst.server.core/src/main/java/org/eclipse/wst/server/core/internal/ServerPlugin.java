/* Stand-in for the WTP server core plug-in: keeps the runtimes in its state folder (runtimes.properties) and reads
 * the runtime types from the runtimeTypes extension point. */
package org.eclipse.wst.server.core.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;

/**
 * Keeps runtimes in runtimes.properties under the plug-in state location, but servers only in a
 * list that is never saved, unlike WTP, which persists servers across restarts; type maps are read
 * once from the extension points and then cached.
 */
public class ServerPlugin extends Plugin {
	public static final String PLUGIN_ID = "org.eclipse.wst.server.core";
	private static ServerPlugin plugin;
	private static Map<String, IRuntimeType> types;
	private static Map<String, IServerType> serverTypes;
	private static Map<String, Runtime> runtimes;
	private static final List<IServer> servers = new ArrayList<IServer>();

	public ServerPlugin() {
		plugin = this;
	}

	public static synchronized Map<String, IRuntimeType> runtimeTypes() {
		if (types == null) {
			types = new LinkedHashMap<String, IRuntimeType>();
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, "runtimeTypes"))
				types.put(e.getAttribute("id"), new RuntimeType(e));
		}
		return types;
	}

	public static synchronized Map<String, IServerType> serverTypes() {
		if (serverTypes == null) {
			serverTypes = new LinkedHashMap<String, IServerType>();
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, "serverTypes"))
				serverTypes.put(e.getAttribute("id"), new ServerType(e));
		}
		return serverTypes;
	}

	private static File store() {
		return plugin.getStateLocation().append("runtimes.properties").toFile();
	}

	public static synchronized Map<String, Runtime> runtimes() {
		if (runtimes == null) {
			runtimes = new LinkedHashMap<String, Runtime>();
			Properties p = new Properties();
			if (store().isFile()) {
				try (InputStream in = new FileInputStream(store())) {
					p.load(in);
				} catch (IOException e) {
					plugin.getLog().error("runtimes not read", e);
				}
			}
			for (String id : p.stringPropertyNames()) {
				if (!id.endsWith(".type") || runtimeTypes().get(p.getProperty(id)) == null)
					continue;
				String rid = id.substring(0, id.length() - 5);
				Runtime rt = new Runtime(rid, runtimeTypes().get(p.getProperty(id)));
				rt.name = p.getProperty(rid + ".name", rid);
				rt.location = p.getProperty(rid + ".location") == null ? null : new Path(p.getProperty(rid + ".location"));
				rt.stub = Boolean.parseBoolean(p.getProperty(rid + ".stub"));
				runtimes.put(rid, rt);
			}
		}
		return runtimes;
	}

	public static List<IServer> servers() {
		return servers;
	}

	static synchronized void put(Runtime rt) {
		runtimes().put(rt.id, rt);
		save();
	}

	static synchronized void remove(Runtime rt) {
		runtimes().remove(rt.id);
		save();
	}

	private static void save() {
		Properties p = new Properties();
		for (Runtime rt : runtimes.values()) {
			p.setProperty(rt.id + ".type", rt.type.getId());
			p.setProperty(rt.id + ".name", rt.name);
			p.setProperty(rt.id + ".stub", String.valueOf(rt.stub));
			if (rt.location != null)
				p.setProperty(rt.id + ".location", rt.location.toString());
		}
		try (OutputStream out = new FileOutputStream(store())) {
			p.store(out, null);
		} catch (IOException e) {
			plugin.getLog().error("runtimes not saved", e);
		}
	}
}
