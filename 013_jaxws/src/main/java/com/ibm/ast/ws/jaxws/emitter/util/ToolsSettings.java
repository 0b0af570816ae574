package com.ibm.ast.ws.jaxws.emitter.util;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;

import java.security.Permission;

import org.eclipse.core.runtime.Platform;

/**
 * Settings the emitters run the JAX-WS tools with.
 */
public class ToolsSettings {

	/**
	 * Trace mode (debug option com.ibm.ast.ws.jaxws.emitter/trace) logs the tools' command lines and
	 * output, and keeps their generated files.
	 */
	public static boolean isTraceMode() {
		// The trace option counts only when the platform also runs in debug mode.
		return Platform.inDebugMode()
				&& "true".equals(Platform.getDebugOption(JaxWSEmitterPlugin.PLUGIN_ID + "/trace")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The security manager set while a tool runs in this process: the tool may do anything but end
	 * the process (the command line tools call System.exit when they are done).
	 */
	public static SecurityManager getSecurityManager() {
		return new SecurityManager() {
			@Override
			public void checkExit(int status) {
				// The exception lets the caller catch the tool's System.exit and go on; the status
				// is in the message.
				throw new SecurityException("exit " + status); //$NON-NLS-1$
			}

			// Every other check passes, so this manager takes away no other permission.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}
		};
	}
}
