package com.ibm.etools.webservice.was.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Stand-in for the maker's platform helpers: platform:/resource URLs, file URLs and temporary folders.
 */
public class PlatformUtils {
	private static final String PLATFORM_RESOURCE = "platform:/resource"; //$NON-NLS-1$

	public static boolean isPlatformURL(String url) {
		return url != null && url.startsWith(PLATFORM_RESOURCE);
	}

	/** The file: URL of the workspace resource that a platform:/resource URL names. */
	public static String getFileURLFromPlatform(String url) {
		return getFileURL(new File(toFilePath(url)));
	}

	/** The file system path of a platform:/resource URL, a file: URL or a path. */
	public static String toFilePath(String url) {
		if (isPlatformURL(url)) {
			IPath path = new Path(url.substring(PLATFORM_RESOURCE.length()));
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IResource r = path.segmentCount() == 1 ? root.getProject(path.segment(0)) : root.getFolder(path);
			return r.getLocation() != null ? r.getLocation().toOSString() : root.getLocation().append(path).toOSString();
		}
		return J2EEUtils.removeFileProtocol(url);
	}

	public static String getFileURL(File file) {
		String url = file.toURI().toString();
		return file.isDirectory() && !url.endsWith("/") ? url + "/" : url; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A new temporary folder for the project's generated files. */
	public static File createTempDir(org.eclipse.core.resources.IProject project) {
		try {
			return Files.createTempDirectory(project.getName()).toFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Refreshes the workspace resources at a platform:/resource URL, file: URL or path. */
	public static void refresh(String url) {
		IPath location = new Path(toFilePath(url));
		for (IResource r : ResourcesPlugin.getWorkspace().getRoot().findContainersForLocationURI(location.toFile().toURI())) {
			try {
				r.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {
				// left for the next refresh
			}
		}
	}
}
