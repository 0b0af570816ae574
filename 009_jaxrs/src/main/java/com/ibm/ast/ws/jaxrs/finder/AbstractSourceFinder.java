/*
 * Tracks JAX-RS resource types in Java source files and keeps the finder registry in step with
 * edits. Java element deltas on Path annotations are merged per type into changeHistory by
 * flagType. A later resource delta for the saved file then decides, through changeWebService,
 * whether to add the service, ask for a clear or remove it, and drops the type's history. Added
 * files only register a service; removed files drop every registry entry recorded for that file
 * path, and the helpers that update changeHistory are synchronized on the finder.
 */
package com.ibm.ast.ws.jaxrs.finder;

import com.ibm.ast.ws.jaxrs.common.plugin.Activator;
import com.ibm.ast.ws.jaxrs.util.StatusUtils;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.IFilter;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ccl.ws.finder.core.observer.IElementChangeObserver;
import com.ibm.ccl.ws.finder.core.observer.IResourceChangeObserver;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;

@SuppressWarnings({ "rawtypes", "restriction" })
public abstract class AbstractSourceFinder extends AbstractFinder implements
		IElementChangeObserver, IResourceChangeObserver {

	// Keyed by type handle identifier; the value is the merged delta kind seen since the type's
	// last resource delta.
	private Map<String, Integer> changeHistory = new Hashtable<String, Integer>();

	// Merges a new delta kind with the recorded one: ADDED then REMOVED cancels out, REMOVED then
	// ADDED becomes CHANGED, CHANGED then REMOVED becomes REMOVED, and any other pair keeps the
	// recorded kind.
	private synchronized void flagType(IType type, int kind) {
		final String id = type.getHandleIdentifier();
		Integer prevChange = changeHistory.get(id);
		
		if (prevChange == null) {
			changeHistory.put(id, Integer.valueOf(kind));
			return;
		}

		switch (prevChange.intValue()) {

		case IResourceDelta.ADDED:
			if (kind == IResourceDelta.REMOVED)
				changeHistory.remove(id);
			break;

		case IResourceDelta.REMOVED:
			if (kind == IResourceDelta.ADDED)
				changeHistory.put(id, IResourceDelta.CHANGED);
			break;
			
		case IResourceDelta.CHANGED:
			if (kind == IResourceDelta.REMOVED)
				changeHistory.put(id, Integer.valueOf(kind));
			break;

		}
	}
	
	// Strips the last five characters, so "OrderResource.java" gives "OrderResource", the name
	// looked up as the file's type.
	private String getBaseName(final IResource resource) {
		if (resource == null) return null;
		
		final String name = resource.getName();
		return name.substring(0, name.length() - 5);
	}
	
	@Override
	public boolean elementChanged(final IJavaElementDelta delta) {
		IJavaElement element = delta.getElement();
		
		if (element instanceof IAnnotation) {
			IAnnotation annotation = (IAnnotation)element;
			
			if (!FinderUtils.supportAnnotations(annotation.getJavaProject()))
				return true;
			
			IJavaElement parent = annotation.getParent();
			
			// Don't care if it's not a type
			if (!(parent instanceof IType)) return false;
			
			// For now, a hack to filter out java files containing multiple classes
			if (!parent.getElementName().equals(getBaseName(parent.getResource()))) return false;
			
			// If it isn't on the classpath, save time and don't care
			if (!parent.getJavaProject().isOnClasspath(parent)) return false;
			
			// Annotation must match one we're interested in
			if (!isWSAnnotation(annotation.getElementName(), false)) return false;
			
			// If we make it here, it is a match.  Record the change for the type
			flagType((IType)parent, delta.getKind());
		}
		else if (element instanceof IType){
			// Any delta on a type itself asks the registry to clear that type's entry, without
			// touching changeHistory.
			IType type = (IType)element;
			
			final String id = type.getHandleIdentifier();
			callback.clear(newEmptyWSInfo(id));
		}
			
		return true;
	}
	
	// Records the file's workspace path so removeWebServices can later find every entry for that
	// file; returns whatever the callback reports for the add.
	private synchronized boolean addWebService(String id, IResource resource) {
		Map<String, String> data = new Hashtable<String, String>();
		data.put(IJAXRSFinderConstants.PROP_RESOURCE_PATH, resource.getFullPath().toString());
		data.put("_wsinfo_icon_plugin_id_", IJAXRSFinderConstants.ICON_PLUGIN_ID);
		
		WSInfo info = new WSInfo(getCategoryId(), getClass().getName(), id, resource.getProject(), data);
		
		return callback.add(info);
	}
	
	private synchronized void removeWebService(WSInfo info) {
		callback.remove(info);
		changeHistory.remove(info.getId());
	}
	
	private synchronized void changeWebService(String id, IResource resource, boolean isValid) {
		if (isValid) {
			
			Integer change = changeHistory.get(id);
			// Order matters: a remove-and-add seen during editing forces a clear; otherwise the
			// add is always attempted, and a clear is requested only when it fails after an ADDED
			// change or when the resource has untracked changes.
			if (change != null && change == IResourceDelta.CHANGED){
				// Removing and adding annotations should just clear the screen
				callback.clear(newEmptyWSInfo(id));
			} else if (!addWebService(id, resource) && change != null && change == IResourceDelta.ADDED){
				// If it turns out the last elementChange is wrong, ask for a 
				// full clear just to be safe
				callback.clear(newEmptyWSInfo(id));
			} else if (FinderCore.hasUntrackedChanges(resource)){
				// Another check to make sure the added annotation isn't replacing 
				// a removed one that is untracked
				callback.clear(newEmptyWSInfo(id));
			}
		}
		else {
			// There is no valid resource annotation, so remove the service
			callback.remove(newEmptyWSInfo(id));
		}
		
		// We've processed all elementChanges for this type, so remove it from the change set
		changeHistory.remove(id);
	}
	
	
	// Finds the registry entries of this category created by this finder class for the resource's
	// path. With queryRegistry true every match is removed; with false only those whose element no
	// longer exists, so a changed file keeps services that are still present.
	private void removeWebServices(final IResource resource, final boolean queryRegistry) {
		final String finderId = getClass().getName();
		List<WSInfo> list = 
			FinderCore.getWebServiceRegistry().getWebServices(getCategoryId(), new IFilter(){
		
					public boolean accept(WSInfo.WSInfoProxy info) {
						if (info.getFinderClassId().equals(finderId) && 
							resource.getFullPath().toString().equals(
								info.getProperty(IJAXRSFinderConstants.PROP_RESOURCE_PATH))){
							return true;
						}
						return false;
					}
			
				});
			
		for (WSInfo info : list)
			if (queryRegistry || !info.exists(false))
				removeWebService(info);
	}
		
	@Override
	public void resourceChanged(final IResource resource, final int kind) {
		
		switch (kind){
		
			// No break: a changed file first prunes stale entries and then falls through to the
			// ADDED handling below.
			case IResourceDelta.CHANGED :
				
				// Consider a changed file as remove and add
				removeWebServices(resource, false);
				
			case IResourceDelta.ADDED:
				try {
					IProject project = resource.getProject();
					if (project.hasNature(JavaCore.NATURE_ID)) {
						
						IJavaProject javaProject = JavaCore.create(project);
						if (!FinderUtils.supportAnnotations(javaProject)) return;
						
						// If the resource isn't on the classpath, don't care
						if (!javaProject.isOnClasspath(resource)) return;
						
						ICompilationUnit cu = (ICompilationUnit)JavaCore.create(resource);
						// Only the type named after the file is examined, and only when the
						// compilation unit has no unsaved changes.
						if (!cu.hasUnsavedChanges()) {
							IType type = cu.getType(getBaseName(resource));
							final String id = type.getHandleIdentifier();
							
							boolean validType = isValidType(type);

							if (kind == IResourceDelta.ADDED){
								// A service is registered only for a valid type with exactly one
								// matching Path annotation; on a change the same test decides
								// between update and removal.
								if (validType && findWSAnnotations(type).size() == 1)
									addWebService(id, resource);
							} else {
								changeWebService(id, resource, 
										validType && findWSAnnotations(type).size() == 1);
							}
						}
					}
				} catch (CoreException e) {
					Activator.getDefault().getLog().log(StatusUtils.errorStatus(e));
				}
				break;
				
			case IResourceDelta.REMOVED:
				removeWebServices(resource, true);
		}
	}
	
	// Rebuilds the Java element from the handle identifier stored as the WSInfo id; a missing
	// element is removed from the registry and the history only when pruning is asked for.
	public boolean exists(WSInfo info, boolean pruneIfDoesNotExist) {
		IJavaElement element = JavaCore.create(info.getId());
		boolean exists = element.exists();
		if (!exists && pruneIfDoesNotExist) {
			removeWebService(info);
		}
		return exists;
	}
	
	public Object getWebServiceObject(WSInfo info, IProgressMonitor monitor) {
		IJavaElement element = JavaCore.create(info.getId());
		if (!(element instanceof IType)) {
			return null;
		}
		return getWebServiceObject((IType)element, monitor);
	}
	
	protected abstract Object getWebServiceObject(IType type, IProgressMonitor monitor);
	

}
