/*
 * Sets up the plug-in's shared instance and, while the plug-in runs, a workspace listener for
 * JAX-RS facets and an adapter on the JAX-RS library registry. start registers both and then
 * applies the initial default libraries; stop removes the listener and the adapter before clearing
 * the instance.
 */
package com.ibm.ast.ws.jaxrs.common.plugin;

import com.ibm.ast.ws.jaxrs.facet.JAXRSFacetListener;
import com.ibm.ast.ws.jaxrs.util.MaintainIBMDefaultLibraryAdapter;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrsibraryregistry.JAXRSLibraryRegistry;
import org.eclipse.jst.ws.jaxrs.core.internal.jaxrslibraryconfig.JAXRSLibraryRegistryUtil;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the common JAX-RS tooling: it keeps the facets of JAX-RS projects fixed up and the
 * default JAX-RS implementation library matched to the installed runtimes.
 */
public class Activator extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxrs.common"; //$NON-NLS-1$
	/**
	 * This is set in the constructor rather than in start, so getDefault works from construction
	 * until stop clears it.
	 */
	private static Activator plugin;
	/**
	 * The listener is kept so that stop can remove the same instance from the workspace.
	 */
	private JAXRSFacetListener facetListener;

	public Activator() {
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		facetListener = new JAXRSFacetListener();
		// The listener hears only POST_CHANGE events, which come after each workspace change is
		// done.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(facetListener, IResourceChangeEvent.POST_CHANGE);
		JAXRSLibraryRegistry registry = JAXRSLibraryRegistryUtil.getInstance().getJAXRSLibraryRegistry();
		// The adapter is attached to the registry before setInitialIBMDefaults runs.
		registry.eAdapters().add(MaintainIBMDefaultLibraryAdapter.getInstance());
		MaintainIBMDefaultLibraryAdapter.getInstance().setInitialIBMDefaults();
	}

	public void stop(BundleContext context) throws Exception {
		// Each registration made in start is removed here before the shared instance is cleared.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(facetListener);
		JAXRSLibraryRegistryUtil.getInstance().getJAXRSLibraryRegistry().eAdapters().remove(MaintainIBMDefaultLibraryAdapter.getInstance());
		plugin = null;
		super.stop(context);
	}
}
