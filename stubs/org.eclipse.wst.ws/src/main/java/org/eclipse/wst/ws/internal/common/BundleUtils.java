/* Stand-in for the WTP class of that name: the URL of a file or folder of a bundle. */
package org.eclipse.wst.ws.internal.common;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class BundleUtils {
	/** The URL of the path in the bundle of that id; null when the bundle or the path is not there. */
	public static URL getURLFromBundle(String bundleId, String path) {
		return Platform.getBundle(bundleId) == null ? null : FileLocator.find(Platform.getBundle(bundleId), new Path(path), null);
	}
}
