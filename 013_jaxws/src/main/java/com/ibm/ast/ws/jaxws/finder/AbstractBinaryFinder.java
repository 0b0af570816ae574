/*
 * Tracks annotated classes inside the jars on Java projects' build paths. When a jar changes, its
 * earlier entries are removed through the callback. Unless the jar was deleted, each class file of
 * its package fragment root is then checked: one that passes isValidType and carries exactly one
 * of this finder's annotations is added, with the jar path and the root handle as properties. The
 * stored id is the class file's handle, which getWebServiceObject and exists turn back into a Java
 * element.
 */
package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.IFilter;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ccl.ws.finder.core.observer.IResourceChangeObserver;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;

/**
 * Binary-side finder: keeps one WSInfo per annotated class of the jar files on a project's build
 * path, added, refreshed or removed when the jar changes.
 */
public abstract class AbstractBinaryFinder extends AbstractFinder implements IResourceChangeObserver {

	public void resourceChanged(IResource resource, int kind) {
		// Clearing first means a rebuilt or shrunk jar never keeps entries for classes it no
		// longer has.
		removeWebServices(resource);
		if (kind == IResourceDelta.REMOVED)
			return;
		try {
			if (!resource.getProject().hasNature(JavaCore.NATURE_ID))
				return;
			IJavaProject javaProject = JavaCore.create(resource.getProject());
			if (!FinderUtils.supportAnnotations(javaProject))
				return;
			IPackageFragmentRoot root = javaProject.findPackageFragmentRoot(resource.getFullPath());
			if (root == null)
				return;
			for (IJavaElement child : root.getChildren()) {
				for (IClassFile classFile : ((IPackageFragment) child).getClassFiles()) {
					IType type = classFile.getType();
					// A class with no matching annotation is not listed, and neither is one with
					// two, such as a service class carrying both WebService and
					// WebServiceProvider.
					if (isValidType(type) && findWSAnnotations(type).size() == 1) {
						Map<String, String> properties = new Hashtable<String, String>();
						properties.put(PROP_RESOURCE_PATH, resource.getFullPath().toString());
						properties.put(PROP_FRAGMENT_ROOT, root.getHandleIdentifier());
						callback.add(new WSInfo(getCategoryId(), getClass().getName(), classFile.getHandleIdentifier(),
								resource.getProject(), properties));
					}
				}
			}
		} catch (CoreException e) {
			JaxWSEmitterPlugin.getInstance().getLog().log(e.getStatus());
		}
	}

	private void removeWebServices(final IResource resource) {
		final String finderId = getClass().getName();
		// Only entries of this finder class and this jar path match, so other finders that share
		// the category keep theirs.
		List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices(getCategoryId(), new IFilter() {
			public boolean accept(WSInfo.WSInfoProxy info) {
				return info.getFinderClassId().equals(finderId)
						&& resource.getFullPath().toString().equals(info.getProperty(PROP_RESOURCE_PATH));
			}
		});
		for (WSInfo info : infos)
			callback.remove(info);
	}

	public Object getWebServiceObject(WSInfo info, IProgressMonitor monitor) {
		IJavaElement element = JavaCore.create(info.getId());
		if (!(element instanceof IClassFile))
			return null;
		return getWebServiceObject((IClassFile) element, monitor);
	}

	protected abstract Object getWebServiceObject(IClassFile classFile, IProgressMonitor monitor);

	public boolean exists(WSInfo info, boolean remove) {
		IJavaElement element = JavaCore.create(info.getId());
		// A handle that no longer resolves, or that names an element gone from the model, counts
		// as missing, and the entry is dropped from the registry when remove is set.
		boolean exists = element != null && element.exists();
		if (!exists && remove)
			callback.remove(info);
		return exists;
	}
}
