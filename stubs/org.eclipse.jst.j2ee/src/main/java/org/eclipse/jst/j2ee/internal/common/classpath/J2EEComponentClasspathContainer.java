/* Stand-in for the WTP class of that name: the classpath container of the modules and jars a Java EE module
 * references (here: the entries it is made with). */
package org.eclipse.jst.j2ee.internal.common.classpath;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;

public class J2EEComponentClasspathContainer implements IClasspathContainer {
	public static final String CONTAINER_ID = "org.eclipse.jst.j2ee.internal.module.container"; //$NON-NLS-1$
	private final IPath path;
	private final IClasspathEntry[] entries;

	public J2EEComponentClasspathContainer(IPath path, IClasspathEntry[] entries) {
		this.path = path;
		this.entries = entries;
	}

	public IClasspathEntry[] getClasspathEntries() {
		return entries;
	}

	public String getDescription() {
		return "EAR Libraries"; //$NON-NLS-1$
	}

	public int getKind() {
		return K_APPLICATION;
	}

	public IPath getPath() {
		return path;
	}
}
