package com.ibm.ast.ws.jaxws.emitter.tools.command;

import com.ibm.ast.ws.jaxws.emitter.tools.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.ActiveBundleDirectoryFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

/**
 * Base of the commands that run the JAX-WS tools of a server runtime: the library bundles of the runtime that the
 * tools run with, kept per install location until clearCache.
 */
public abstract class AbstractEmitterCommand {

	/**
	 * Keyed by install path. An empty list is cached as well, so an install without these bundles
	 * is not scanned again until clearCache.
	 */
	private static Hashtable<IPath, List<File>> libraryCache_ = new Hashtable<IPath, List<File>>();

	/**
	 * The active bundle of each waslib entry (bundle, directory) of the wasJaxwsLibs extension point in the
	 * install, in the order of the entries; entries without an active bundle are skipped.
	 */
	public static List<File> getWASLibraryFiles(IPath wasInstallIPath) {
		List<File> files = libraryCache_.get(wasInstallIPath);
		if (files == null) {
			files = new ArrayList<File>();
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(
					JaxWSEmitterPlugin.PLUGIN_ID, "wasJaxwsLibs")) { //$NON-NLS-1$
				String bundle = e.getAttribute("bundle"); //$NON-NLS-1$
				String directory = e.getAttribute("directory"); //$NON-NLS-1$
				// Elements other than waslib, and entries that lack either attribute, are ignored.
				if (!e.getName().equals("waslib") || bundle == null || directory == null) //$NON-NLS-1$
					continue;
				File parent = wasInstallIPath.append(directory).toFile();
				// A directory missing from the install gives no file rather than an error.
				String name = parent.isDirectory() ? new ActiveBundleDirectoryFilter(parent, bundle).getActiveBundleDirectoryName() : null;
				if (name != null)
					files.add(new File(parent, name));
			}
			libraryCache_.put(wasInstallIPath, files);
		}
		// This is the cached list itself, so a change a caller makes to it is seen by later calls.
		return files;
	}

	/**
	 * Forgets the library bundles found, so that the next run looks in the installs again.
	 */
	public static void clearCache() {
		libraryCache_.clear();
	}
}
