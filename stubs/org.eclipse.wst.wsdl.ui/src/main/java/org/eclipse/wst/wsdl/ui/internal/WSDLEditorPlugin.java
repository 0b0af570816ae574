/* Stand-in for the WTP plug-in class of that name: the images of the WSDL editor's objects. An image this bundle
   does not have is its one placeholder image. */
package org.eclipse.wst.wsdl.ui.internal;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class WSDLEditorPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "org.eclipse.wst.wsdl.ui"; //$NON-NLS-1$
	private static WSDLEditorPlugin instance;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	public static WSDLEditorPlugin getInstance() {
		return instance;
	}

	/** The image at that path of the bundle (e.g. "icons/service_obj.gif"). */
	public Image getImage(String path) {
		Image image = getImageRegistry().get(path);
		if (image == null) {
			ImageDescriptor descriptor = imageDescriptorFromPlugin(PLUGIN_ID, path);
			getImageRegistry().put(path, descriptor != null ? descriptor : imageDescriptorFromPlugin(PLUGIN_ID, "icons/wsdl.png")); //$NON-NLS-1$
			image = getImageRegistry().get(path);
		}
		return image;
	}
}
