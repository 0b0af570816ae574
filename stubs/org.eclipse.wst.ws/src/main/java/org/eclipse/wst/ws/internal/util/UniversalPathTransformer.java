/* Stand-in for the WTP class of that name: turns workspace paths into platform:/resource URIs and back. */
package org.eclipse.wst.ws.internal.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class UniversalPathTransformer {
	private static final String PLATFORM_RESOURCE = "platform:/resource"; //$NON-NLS-1$

	/** "/P/a.wsdl" becomes "platform:/resource/P/a.wsdl"; other forms are returned as they are. */
	public static String toPlatformPath(String path) {
		return path != null && path.startsWith("/") ? PLATFORM_RESOURCE + path : path; //$NON-NLS-1$
	}

	/** The workspace file of a platform:/resource URI or a workspace path, or null. */
	public static IFile toFile(String path) {
		if (path == null)
			return null;
		if (path.startsWith(PLATFORM_RESOURCE))
			path = path.substring(PLATFORM_RESOURCE.length());
		if (!path.startsWith("/") || new Path(path).segmentCount() < 2) //$NON-NLS-1$
			return null;
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
	}
}
