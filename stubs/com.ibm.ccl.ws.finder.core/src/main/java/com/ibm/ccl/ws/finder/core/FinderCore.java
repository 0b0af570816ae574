/* Stand-in for the Services view model: the plug-in that creates the finders of the "finders" extension
   point and hands them the workspace's file changes and the Java model's changes; the first use of the
   registry scans the open projects. */
package com.ibm.ccl.ws.finder.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.osgi.framework.BundleContext;

import com.ibm.ccl.ws.finder.core.observer.IElementChangeObserver;
import com.ibm.ccl.ws.finder.core.observer.IResourceChangeObserver;

public class FinderCore extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.ccl.ws.finder.core"; //$NON-NLS-1$

	private static final WebServiceRegistry registry = new WebServiceRegistry();
	/** finder class name -> finder */
	private static final Map<String, IFinder> finders = new LinkedHashMap<String, IFinder>();
	/** finder -> its category and file extensions */
	private static final Map<IFinder, String> categories = new LinkedHashMap<IFinder, String>();
	private static final Map<IFinder, List<String>> extensions = new LinkedHashMap<IFinder, List<String>>();
	/** files whose changes the Java model reported while they were edited */
	private static final Set<IResource> reconciled = Collections.synchronizedSet(new HashSet<IResource>());
	private static boolean initialized;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, "finders")) { //$NON-NLS-1$
			try {
				IFinder finder = (IFinder) e.createExecutableExtension("class"); //$NON-NLS-1$
				finder.setCallback(registry.callback);
				String ext = e.getAttribute("extensions"); //$NON-NLS-1$
				finders.put(finder.getClass().getName(), finder);
				categories.put(finder, e.getAttribute("category")); //$NON-NLS-1$
				extensions.put(finder, Arrays.asList((ext == null ? "java" : ext).split("\\s*,\\s*"))); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (CoreException ex) {
				getLog().log(ex.getStatus());
			}
		}
		ResourcesPlugin.getWorkspace().addResourceChangeListener(FinderCore::resourceChanged, IResourceChangeEvent.POST_CHANGE);
		JavaCore.addElementChangedListener(FinderCore::elementChanged,
				ElementChangedEvent.POST_CHANGE | ElementChangedEvent.POST_RECONCILE);
	}

	public static WebServiceRegistry getWebServiceRegistry() {
		return registry;
	}

	static IFinder getFinder(String finderClassId) {
		initialize();
		return finders.get(finderClassId);
	}

	/** Scans every open project once, on the first use of the registry. */
	public static void waitForInitialization() throws InterruptedException {
		initialize();
	}

	static void initialize() {
		synchronized (registry) {
			if (initialized)
				return;
			initialized = true;
		}
		scan(ResourcesPlugin.getWorkspace().getRoot().getProjects(), null);
	}

	/** A job that scans the projects again for the finders of these categories (all when null). */
	public static Job createScanningJob(final IProject[] projects, final String[] categoryIds) {
		return new Job("Scanning for web services") { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				initialize();
				scan(projects, categoryIds);
				return Status.OK_STATUS;
			}
		};
	}

	public static Job createScanningJob(IProject[] projects, List<String> categoryIds) {
		return createScanningJob(projects, categoryIds == null ? null : categoryIds.toArray(new String[0]));
	}

	/** Whether the file changed since the Java model last told the finders of a change in it. */
	public static boolean hasUntrackedChanges(IResource resource) {
		return !reconciled.contains(resource);
	}

	static boolean isStarted(IProject project) {
		for (IServer server : ServerCore.getServers())
			if (server.getServerState() == IServer.STATE_STARTED)
				for (IModule module : server.getModules())
					if (holds(module.getProject(), project))
						return true;
		return false;
	}

	/** Whether the module's project is the project, or an application that holds it. */
	public static boolean holds(IProject module, IProject project) {
		if (module == null)
			return false;
		if (module.equals(project))
			return true;
		for (IVirtualReference ref : ComponentCore.createComponent(module).getReferences())
			if (project.equals(ref.getReferencedComponent().getProject()))
				return true;
		return false;
	}

	private static void scan(IProject[] projects, String[] categoryIds) {
		final List<String> only = categoryIds == null ? null : Arrays.asList(categoryIds);
		for (IProject project : projects) {
			if (!project.isAccessible())
				continue;
			try {
				project.accept(r -> {
					if (r instanceof IFile)
						dispatch(r, IResourceDelta.ADDED, only);
					return true;
				});
			} catch (CoreException e) {
				Platform.getLog(FinderCore.class).log(e.getStatus());
			}
		}
	}

	private static void dispatch(IResource resource, int kind, List<String> only) {
		List<IFinder> list;
		synchronized (finders) {
			list = new ArrayList<IFinder>(finders.values());
		}
		for (IFinder finder : list)
			if (finder instanceof IResourceChangeObserver && extensions.get(finder).contains(resource.getFileExtension())
					&& (only == null || only.contains(categories.get(finder))))
				((IResourceChangeObserver) finder).resourceChanged(resource, kind);
	}

	private static void resourceChanged(IResourceChangeEvent event) {
		if (!initialized || event.getDelta() == null)
			return;
		try {
			event.getDelta().accept(d -> {
				IResource r = d.getResource();
				if (r instanceof IProject && (d.getFlags() & IResourceDelta.OPEN) != 0 && r.isAccessible()) {
					scan(new IProject[] { (IProject) r }, null);
					return false;
				}
				if (r instanceof IFile && (d.getKind() != IResourceDelta.CHANGED || (d.getFlags() & IResourceDelta.CONTENT) != 0)) {
					dispatch(r, d.getKind(), null);
					reconciled.remove(r);
				}
				return true;
			});
		} catch (CoreException e) {
			Platform.getLog(FinderCore.class).log(e.getStatus());
		}
	}

	private static void elementChanged(ElementChangedEvent event) {
		if (!initialized)
			return;
		elementChanged(event.getDelta(), event.getType() == ElementChangedEvent.POST_RECONCILE);
	}

	private static void elementChanged(IJavaElementDelta delta, boolean reconcile) {
		if (reconcile && delta.getElement() instanceof ICompilationUnit && delta.getElement().getResource() != null)
			reconciled.add(delta.getElement().getResource());
		boolean children = delta.getAffectedChildren().length > 0 || delta.getAnnotationDeltas().length > 0;
		boolean interested = false;
		for (IFinder finder : new ArrayList<IFinder>(finders.values()))
			if (finder instanceof IElementChangeObserver)
				interested |= ((IElementChangeObserver) finder).elementChanged(delta);
		if (interested && children) {
			for (IJavaElementDelta child : delta.getAffectedChildren())
				elementChanged(child, reconcile);
			for (IJavaElementDelta child : delta.getAnnotationDeltas())
				elementChanged(child, reconcile);
		}
	}
}
