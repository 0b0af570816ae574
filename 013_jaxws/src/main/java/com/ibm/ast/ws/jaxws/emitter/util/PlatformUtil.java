package com.ibm.ast.ws.jaxws.emitter.util;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;

import java.io.File;

import org.eclipse.core.resources.IProject;

/**
 * Places on this machine where the emitters write their output before it is copied into a project.
 */
public class PlatformUtil {

	/**
	 * Creates a new, empty folder for the generated files of the project in the plug-in's state
	 * location.
	 */
	public static File createTempDir(IProject project) {
		// The folder comes from the plug-in's state location, below a temp folder.
		File root = JaxWSEmitterPlugin.getInstance().getStateLocation().append("temp").toFile(); //$NON-NLS-1$
		root.mkdirs();
		String prefix = project == null ? "gen" : project.getName(); //$NON-NLS-1$
		File dir;
		long n = System.currentTimeMillis();
		// mkdir returns false when the name is taken, so the suffix counts up from the current
		// time; gen_1000 taken gives gen_1001.
		do {
			dir = new File(root, prefix + "_" + n++); //$NON-NLS-1$
		} while (!dir.mkdir());
		return dir;
	}
}
