package com.ibm.ast.ws.jaxws.tools;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The JAX-WS tools plug-in, and its images.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.tools"; //$NON-NLS-1$

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds, and cleared before super.stop, so getDefault is
		// null outside the started span.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	/** The descriptor of the image at that path of the plug-in. */
	public ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/** The image at that path of the plug-in, kept in the plug-in's image registry. */
	public Image getImage(String path) {
		Image image = getImageRegistry().get(path);
		if (image == null) {
			// The registry makes the image from the descriptor when first asked for it. Keying by
			// path creates each image once, and it is disposed with the registry.
			getImageRegistry().put(path, getImageDescriptor(path));
			image = getImageRegistry().get(path);
		}
		return image;
	}

	/** The image registered under that key, or null. */
	public Image getImageFromRegistry(String key) {
		// Unlike getImage, this never creates an image.
		return getImageRegistry().get(key);
	}
}
