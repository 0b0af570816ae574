package com.ibm.ast.ws.jaxws.emitter.util;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import java.io.File;
import java.util.function.Predicate;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Finds the server runtimes of the workspace that the emitters generate with.
 */
public class ServerUtils {

	/**
	 * The runtime of that level the tools generate with: a stub runtime when there is one, else the
	 * first runtime of that level; null when the workspace has none.
	 */
	private static IRuntime findRuntime(Predicate<IRuntime> level) {
		IRuntime found = null;
		for (IRuntime runtime : ServerCore.getRuntimes()) {
			if (level.test(runtime)) {
				// A stub runtime is returned at once; otherwise the first match in ServerCore
				// order is kept as the fallback.
				if (runtime.isStub())
					return runtime;
				if (found == null)
					found = runtime;
			}
		}
		return found;
	}

	/**
	 * These getters may return a runtime that is not a stub when no stub of that level exists.
	 */
	public static IRuntime getWebSphereV61StubRuntime() {
		return findRuntime(WASRuntimeUtil::isWASv61Runtime);
	}

	public static IRuntime getWebSphereV7StubRuntime() {
		return findRuntime(WASRuntimeUtil::isWASv70Runtime);
	}

	public static IRuntime getWebSphereV8StubRuntime() {
		return findRuntime(WASRuntimeUtil::isWASv80Runtime);
	}

	public static IRuntime getWebSphereV85StubRuntime() {
		return findRuntime(WASRuntimeUtil::isWASv85Runtime);
	}

	public static IRuntime getWebSphereV9StubRuntime() {
		return findRuntime(WASRuntimeUtil::isWASv9Runtime);
	}

	/**
	 * The active bundle of that symbolic name in the folder (ActiveBundleDirectoryFilter), or null.
	 */
	public static IPath getBundleFromDirectory(IPath directory, String bundleId) {
		File folder = directory.toFile();
		// A path that is not a folder gives null without being scanned.
		String name = folder.isDirectory() ? new ActiveBundleDirectoryFilter(folder, bundleId).getActiveBundleDirectoryName() : null;
		return name == null ? null : directory.append(name);
	}

	/**
	 * Whether the server type or factory id is one of the lightweight (Liberty) profile servers.
	 */
	public static boolean isLibertyServer(String serverTypeId) {
		// The match ignores case and may fall anywhere in the id; null is not Liberty.
		return serverTypeId != null && serverTypeId.toLowerCase().contains("liberty"); //$NON-NLS-1$
	}
}
