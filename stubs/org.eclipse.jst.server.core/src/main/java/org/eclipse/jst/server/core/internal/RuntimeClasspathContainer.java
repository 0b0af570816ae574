/* Stand-in for the WTP class of that name: the classpath container of a server runtime's jars. */
package org.eclipse.jst.server.core.internal;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;

public class RuntimeClasspathContainer implements IClasspathContainer {
	private final IPath path;
	private final IClasspathEntry[] entries;
	private final String description;

	public RuntimeClasspathContainer(IPath path, IClasspathEntry[] entries, String description) {
		this.path = path;
		this.entries = entries;
		this.description = description;
	}

	public IClasspathEntry[] getClasspathEntries() {
		return entries;
	}

	public String getDescription() {
		return description;
	}

	public int getKind() {
		return K_APPLICATION;
	}

	public IPath getPath() {
		return path;
	}
}
