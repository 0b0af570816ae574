package com.ibm.ast.ws.jaxrs.internal.project.facet;

import com.ibm.ast.ws.jaxrs.common.plugin.Activator;
import com.ibm.ast.ws.jaxrs.facet.IJAXRSConstants;
import com.ibm.ast.ws.jaxrs.util.StatusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.common.project.facet.core.IPreset;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

/**
 * The jars of a JAX-RS library that a server runtime with the web 2.0 feature pack supplies; subclasses
 * add the jars of a runtime of their level and say whether its feature pack qualifies.
 */
public abstract class AbstractWASJAXRSLibraryDefinition {
	/**
	 * Set by addJars when the runtime's feature pack qualifies; getJars resets it before each
	 * runtime.
	 */
	protected boolean featurePackInstalled = false;
	protected String runtimeIdForFeaturePackInstalled = null;
	private final int jarsVersion;
	private final List<String> jars = new ArrayList<String>();

	public AbstractWASJAXRSLibraryDefinition() {
		// 0 selects the 1.0.1 feature pack level.
		this(0);
	}

	/**
	 * jarsVersion chooses the feature pack level the jars need: 0 for 1.0.1, 1 for 1.0.1.1, other values for
	 * the mobile pack 1.1.
	 */
	public AbstractWASJAXRSLibraryDefinition(int jarsVersion) {
		this.jarsVersion = jarsVersion;
	}

	public int getJarsVersion() {
		return jarsVersion;
	}

	public abstract boolean shouldShowInCombo(String runtimeID);

	public boolean doInitialSelectInCombo(String libID, IRuntime targetRuntime, String runtimeTypeId, IPreset selectedPreset) {
		return false;
	}

	protected abstract void addJars(IRuntime rt) throws Exception;

	/**
	 * The jars of the first runtime whose feature pack qualifies, or none.
	 */
	public List<String> getJars() {
		for (IRuntime rt : ServerCore.getRuntimes()) {
			// Reset for each runtime, so jars and the flag from an earlier runtime never carry
			// over.
			jars.clear();
			featurePackInstalled = false;
			try {
				addJars(rt);
			} catch (Exception e) {
				// A failing runtime is logged and skipped, unless addJars set the flag before
				// failing; then the jars gathered so far are returned.
				Activator.getDefault().getLog().log(StatusUtils.errorStatus(e));
			}
			if (featurePackInstalled)
				return new ArrayList<String>(jars);
		}
		return new ArrayList<String>();
	}

	/**
	 * Adds the jars under the JAX-RS folder of the feature pack, the lowest version of each, without the
	 * commons-codec jars.
	 */
	protected void addIBMJars(IPath location) {
		// Walks the folder tree breadth first. A folder that is missing or cannot be listed gives
		// null and is skipped.
		List<File> dirs = new ArrayList<File>();
		dirs.add(location.append(IJAXRSConstants.WEB20_JAXRS_ROOT_PATH).toFile());
		while (!dirs.isEmpty()) {
			File dir = dirs.remove(0);
			File[] members = dir.listFiles();
			if (members == null)
				continue;
			for (File m : members) {
				String name = m.getName();
				if (m.isDirectory())
					dirs.add(m);
				else if (name.endsWith(".jar") && !name.contains("commons-codec-") && name.lastIndexOf('-') > 0) { //$NON-NLS-1$ //$NON-NLS-2$
					String jar = new FileVersionFilter(dir, name.substring(0, name.lastIndexOf('-')), FileVersionFilter.VERSION_LOWEST).getJar();
					// Every version of one base name leads to the same jar, so it is added once.
					if (!jars.contains(jar))
						jars.add(jar);
				}
			}
		}
	}
}
