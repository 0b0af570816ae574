/* Stand-in for the WTP class of that name: the "Web App Libraries" container, the jars in WEB-INF/lib of the web
 * module. */
package org.eclipse.jst.j2ee.internal.web.classpath;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.componentcore.ComponentCore;

public class WebAppLibrariesContainer implements IClasspathContainer {
	public static final String CONTAINER_ID = "org.eclipse.jst.j2ee.internal.web.container"; //$NON-NLS-1$
	private final IPath path;
	private final IJavaProject project;

	public WebAppLibrariesContainer(IPath path, IJavaProject project) {
		this.path = path;
		this.project = project;
	}

	public IClasspathEntry[] getClasspathEntries() {
		List<IClasspathEntry> jars = new ArrayList<IClasspathEntry>();
		IContainer lib = ComponentCore.createComponent(project.getProject()).getRootFolder().getUnderlyingFolder().getFolder(new Path("WEB-INF/lib")); //$NON-NLS-1$
		try {
			if (lib.exists())
				for (IResource r : lib.members())
					if ("jar".equals(r.getFileExtension())) //$NON-NLS-1$
						jars.add(JavaCore.newLibraryEntry(r.getFullPath(), null, null));
		} catch (CoreException e) {
			// no jars
		}
		return jars.toArray(new IClasspathEntry[0]);
	}

	public String getDescription() {
		return "Web App Libraries"; //$NON-NLS-1$
	}

	public int getKind() {
		return K_APPLICATION;
	}

	public IPath getPath() {
		return path;
	}
}
