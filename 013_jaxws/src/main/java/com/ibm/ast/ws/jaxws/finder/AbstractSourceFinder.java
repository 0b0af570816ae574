package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.IFilter;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ccl.ws.finder.core.observer.IElementChangeObserver;
import com.ibm.ccl.ws.finder.core.observer.IResourceChangeObserver;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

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

/**
 * Source-side finder that keeps one WSInfo per annotated type in sync with editor and workspace
 * events. Annotation deltas are only recorded here; the WSInfo is added, cleared or removed when
 * the saved .java resource changes.
 */
public abstract class AbstractSourceFinder extends AbstractFinder implements IElementChangeObserver, IResourceChangeObserver {
    
    // Mapping between the "id" of the XXXXImpl class and the change that
    // occurred.   Needed in cases where the annotation on an impl class was
    // ADDED/REMOVED as well as the annotation changed (such as in the case of
    // the @WSDL.file attribute).  All events are coalesced into one event which
    // is then acted upon when the java file has been saved.
    private Map<String, Integer> changeHistory = new Hashtable<String, Integer> ();
    
    // Saves the kind of change that occurred to the annotation.  This will 
    // be coalesced with other changes.
    private synchronized void flagType(IType type, int kind) {
        // Valid change kinds: ADDED, REMOVED, CHANGED
        String id = type.getHandleIdentifier();
        // The history holds at most one kind per type handle, so later events are merged into it
        // instead of appended.
        Integer prevChange = changeHistory.get(id);
        if (prevChange == null) {
            // No other change to this type was previously recorded.
            changeHistory.put(id, Integer.valueOf(kind));
        } else {
            int pkind = prevChange.intValue();
            // Coalescing rules: ADDED then REMOVED cancels out, REMOVED then ADDED becomes
            // CHANGED, and CHANGED then REMOVED becomes REMOVED. Any other pair keeps the earlier
            // kind.
            switch (pkind) {
                case IJavaElementDelta.ADDED:
                    if (kind == IJavaElementDelta.REMOVED) {
                        changeHistory.remove(id);
                    }
                    break;
                case IJavaElementDelta.REMOVED:
                    if (kind == IJavaElementDelta.ADDED) {
                        changeHistory.put(id, Integer.valueOf(IJavaElementDelta.CHANGED));
                    }
                    break;
                case IJavaElementDelta.CHANGED:
                    if (kind == IJavaElementDelta.REMOVED) {
                        changeHistory.put(id, Integer.valueOf(kind));
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    // Get the file name without the .java extension.
    private String getBaseName(IResource resource) {
        if (resource == null) {
            return null;
        }
        String name = resource.getName();
        // Assumes the name ends in a five-character ".java" suffix, so "Foo.java" gives "Foo". A
        // name shorter than five characters throws StringIndexOutOfBoundsException.
        return name.substring(0, name.length()-5);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.ccl.ws.finder.core.observer.IElementChangeObserver#elementChanged(org.eclipse.jdt.core.IJavaElementDelta)
     */
    public boolean elementChanged(IJavaElementDelta delta) {
        IJavaElement element = delta.getElement();

        if (element instanceof IAnnotation) {
            // NOTE: Don't need to worry when the parent type doesn't exist.  This is handled in resourceChanged().
            IAnnotation annotation = (IAnnotation)element;
            // Projects without annotation support are ignored, but true is still returned, unlike
            // the rejections below, which return false.
            if (!FinderUtils.supportAnnotations(annotation.getJavaProject())) {
                return true;
            }
            
            IJavaElement parent = annotation.getParent();   
            if (!(parent instanceof IType)) {
                return false;
            }
            // Only the primary type, whose name matches the file name, is tracked. This matches
            // the type that resourceChanged looks up with cu.getType(getBaseName(...)).
            if (!parent.getElementName().equals(getBaseName(parent.getResource()))) {
                return false;
            }
            if (!parent.getJavaProject().isOnClasspath(parent)) {
                return false;
            }
            if (!isWSAnnotation(annotation.getElementName(), false)) {
                return false;
            }
            // Only the change is recorded here. The registry is updated later by changeWebService,
            // when the file is saved.
            flagType((IType)parent, delta.getKind());
        } else if (element instanceof IType) {
            // Delete the ws_info but keep everything to repopulate.
            IType type = (IType)element;
            String id = type.getHandleIdentifier();
            // A structural change to the type clears its cached info but keeps the entry, so it
            // can be repopulated.
            callback.clear(newEmptyWSInfo(id));    
        } 
        return true; 
    }
    
    /**
     * The stored resource path is what removeWebServices later matches on when it looks up the
     * entries for a file.
     */
    private synchronized boolean addWebService(String id, IResource resource) {
        Map<String, String> properties = new Hashtable<String, String>();
        properties.put("_resource_path_", resource.getFullPath().toString());
        properties.put("_wsinfo_icon_plugin_id_", "com.ibm.ast.ws.policyset.ui");
    
        // Fill out the WSInfo fields
        WSInfo info = new WSInfo(getCategoryId(), this.getClass().getName(), id, 
                resource.getProject(), properties);
        // Returns false when the registry did not accept the entry, which changeWebService treats
        // as the entry possibly already existing.
        return callback.add(info);
    }
    
    // Actual call to delete
    private synchronized void removeWebService(WSInfo info) {
        callback.remove(info);
        // The pending change is dropped together with the entry, so a later save does not replay
        // it.
        changeHistory.remove(info.getId());
    }
    
    // Based on the Java element's annotated status, determine whether to add, change,
    // or remove the WSInfo.
    private synchronized void changeWebService(String id, IResource resource, boolean isAnnotated) {
        if (isAnnotated) {
            // Need to check if the annotation was later changed.
            Integer change = changeHistory.get(id);
            // A recorded CHANGED means the service already exists with stale data, so it is
            // cleared instead of added again.
            if (change != null && change.intValue() == IJavaElementDelta.CHANGED) {
                // WS was annotated and later changed, update it.
                callback.clear(newEmptyWSInfo(id));
            } else {
                // Try to add the webservice.   If this fails, then there must be
                // an existing WSInfo that we need to clear instead.
                if (!addWebService(id, resource) && (change != null && change.intValue() == IJavaElementDelta.ADDED)) {
                    // An add that fails after a recorded ADDED means an entry is already
                    // registered, so its data is refreshed instead.
                    callback.clear(newEmptyWSInfo(id));
                } else if (FinderCore.hasUntrackedChanges(resource)) {
                    // Untracked changes exist, need to clear whatever was added
                    callback.clear(newEmptyWSInfo(id));
                }
            }
        } else {
            // Delete newly non-annotated @WebService
            callback.remove(newEmptyWSInfo(id));
        }
        // Remove the change so it does not get interpreted twice.
        changeHistory.remove(id);
    }
    
    // Remove the WSInfo entries registered for the given resource.
    private void removeWebServices(IResource resource, boolean force) {
        // Only entries that this concrete finder class registered are considered, because several
        // finders share one category.
        final String finderId = this.getClass().getName();
        List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices(getCategoryId(), new IFilter() {
            public boolean accept(WSInfo.WSInfoProxy info) {
                if (info.getFinderClassId().equals(finderId)) {
                    if (resource.getFullPath().toString().equals(info.getProperty("_resource_path_"))) {
                        return true;
                    }
                }
                return false;
            }    
        });
        // Remove the entry!
        for (WSInfo info : infos) {
            // Unless forced, keep entries whose Java element still exists.
            if (force || !info.exists(false)) {
                removeWebService(info);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.ccl.ws.finder.core.observer.IResourceChangeObserver#resourceChanged(org.eclipse.core.resources.IResource, int)
     */
    public void resourceChanged(IResource resource, int kind) {
        // The entries hold their module's deployment descriptor, so they are read again when one changes.
        if (!"java".equals(resource.getFileExtension())) { //$NON-NLS-1$
            if (Arrays.asList(WEBSERVICES_XML, WEB_XML, EJB_JAR_XML, APPLICATION_CLIENT_XML).contains(resource.getName())) {
                final String finderId = this.getClass().getName();
                for (WSInfo info : FinderCore.getWebServiceRegistry().getWebServices(getCategoryId(),
                        i -> i.getFinderClassId().equals(finderId) && resource.getProject().equals(i.getProject())))
                    callback.clear(info);
            }
            return;
        }
        switch (kind) {
            case IResourceDelta.ADDED:
            case IResourceDelta.CHANGED:
                if (kind == IResourceDelta.CHANGED) {
                    // On CHANGED, entries whose element no longer exists are dropped first. The
                    // remaining ones go through changeWebService below.
                    removeWebServices(resource, false);
                }
                try {
                    if (resource.getProject().hasNature(JavaCore.NATURE_ID)) {
                        IJavaProject javaProject = JavaCore.create(resource.getProject());
                        if (FinderUtils.supportAnnotations(javaProject)
                             && javaProject.isOnClasspath(resource)) {
                            ICompilationUnit cu = (ICompilationUnit)JavaCore.create(resource);
                            // Files with unsaved editor changes are skipped here. The element
                            // deltas cover them until the file is saved.
                            if (!cu.hasUnsavedChanges()) {
                                // INFO: If there are unsaved changes then the type doesn't
                                //       exist when the editor has not saved the file.
                                //       When this happens, we will get one of the element
                                //       change events that the type has been removed or
                                //       has been changed.                                
                                IType type = cu.getType(getBaseName(resource));
                                String id = type.getHandleIdentifier();
                                boolean isValid = isValidType(type);
                    
                                if (kind == IResourceDelta.ADDED) {
                                    // A type counts as a web service only if it is valid and
                                    // carries exactly one WS annotation. Zero, or more than one,
                                    // is not registered.
                                    if (isValid && (findWSAnnotations(type).size() == 1)) {
                                        addWebService(id, resource);
                                    }
                                } else {
                                    changeWebService(id, resource, (isValid && (findWSAnnotations(type).size() == 1)));
                                }
                            }
                        }
                    }
                } catch (CoreException e) {
                    // A CoreException only gets logged, so one failing resource does not stop
                    // event processing.
                    JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
                }
                break;
            case IResourceDelta.REMOVED:
                // A deleted file removes all of its entries, even when the handle could still
                // resolve.
                removeWebServices(resource, true);
                break;
            default:
                break;
        }        
    }
    
    /**
     * Returns the web service object for the given WSInfo.
     * @param info the web service to retrieve the actual resource object 
     * @param monitor the progress monitor
     * @return the web service resource object, or null if the id does not denote a type
     */
    public Object getWebServiceObject(WSInfo info, IProgressMonitor monitor) {
        // The WSInfo id is the type's handle identifier, so it is turned back into a Java element
        // here.
        IJavaElement element = JavaCore.create(info.getId());
        if (!(element instanceof IType)) {
            return null;
        }
        return getWebServiceObject((IType)element, monitor);
    }
    
    protected abstract Object getWebServiceObject(IType service, IProgressMonitor monitor);

    /**
     * Checks whether the Java element behind the WSInfo still exists, removing
     * the web service when it doesn't and removal is requested.
     * @return whether the WSInfo is considered to be existing.
     */
    public boolean exists(WSInfo info, boolean remove) {
        IJavaElement element = JavaCore.create(info.getId());
        // With remove set, a missing element also drops the entry and any pending change for it.
        boolean exists = element.exists();
        if (!exists && remove) {
            removeWebService(info);
        }
        return exists;
    }

}
