/*
 * Tracks JAX-WS types in Java source files and keeps the finder registry in step with edits.
 * resourceChanged reacts to file adds, changes and removals: it adds an entry when a file's
 * primary type passes isValidType and carries exactly one web service annotation, and it removes
 * entries by the file's path. elementChanged records annotation edits in changeHistory, which
 * changeWebService reads to choose between adding, clearing or removing an entry. Subclasses
 * supply the category, the validity test and the object built for a type.
 */
package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.IFilter;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ccl.ws.finder.core.observer.IElementChangeObserver;
import com.ibm.ccl.ws.finder.core.observer.IResourceChangeObserver;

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
 * Finds web services by finding a "primary" java file and
 * calling getWebServiceObject() in a subclass.
 */

public abstract class AbstractSourceFinder extends AbstractFinder implements IElementChangeObserver, IResourceChangeObserver
{
	/**
	 * Net change kind per type handle id; flagType merges kinds in, and changeWebService and
	 * removeWebService drop entries.
	 */
	private Map<String, Integer> changeHistory = new Hashtable<String, Integer>();

	/**
	 * Merges a new kind into the recorded one: ADDED then REMOVED cancels out and drops the entry,
	 * REMOVED then ADDED becomes CHANGED, CHANGED then REMOVED becomes REMOVED, and every other
	 * pair keeps the first kind.
	 */
	private synchronized void flagType(IType type, int kind)
	{
		String id = type.getHandleIdentifier();
		Integer prevChange = changeHistory.get(id);

		if (prevChange == null)
		{
			changeHistory.put(id, kind);
		}
		else
			switch (prevChange)
			{
				case IResourceDelta.ADDED:
				{
					if (kind == IResourceDelta.REMOVED)
					{
						changeHistory.remove(id);
					}
					break;
				}
				case IResourceDelta.REMOVED:
				{
					if (kind == IResourceDelta.ADDED)
					{
						changeHistory.put(id, IResourceDelta.CHANGED);
					}
					break;
				}
				case IResourceDelta.CHANGED:
				{
					if (kind == IResourceDelta.REMOVED)
					{
						changeHistory.put(id, kind);
					}
					break;
				}
			}
	}

	private String getBaseName(IResource resource)
	{
		if (resource == null)
		{
			return null;
		}
		else
		{
			String name = resource.getName();
			// Drops the last five characters, the length of ".java", so Foo.java yields Foo, the
			// name of the file's primary type.
			return name.substring(0, name.length() - 5);
		}
	}

	/**
	 * Records only annotation edits on a file's primary type that is on the classpath, where
	 * isWSAnnotation accepts the annotation. An annotation in a project without annotation support
	 * returns true, and other rejected annotations return false. A type delta clears the entry for
	 * that type's handle id.
	 */
	public boolean elementChanged(IJavaElementDelta delta)
	{
		IJavaElement element = delta.getElement();
		if (element instanceof IAnnotation)
		{
			IAnnotation annotation = (IAnnotation) element;
			if (!FinderUtils.supportAnnotations(annotation.getJavaProject()))
			{
				return true;
			}

			IJavaElement parent = annotation.getParent();
			if (!(parent instanceof IType))
			{
				return false;
			}

			if (!parent.getElementName().equals(getBaseName(parent.getResource())))
			{
				return false;
			}

			if (!parent.getJavaProject().isOnClasspath(parent))
			{
				return false;
			}

			if (!isWSAnnotation(annotation.getElementName(), false))
			{
				return false;
			}

			flagType((IType) parent, delta.getKind());
		}
		else
			if (element instanceof IType)
			{
				IType type = (IType) element;
				String id = type.getHandleIdentifier();
				clearCallback(newEmptyWSInfo(id), callback);
			}

		return true;
	}

	/**
	 * Builds an entry keyed by the type handle id, storing the file path that removeWebServices
	 * later matches; returns whatever callback.add reports.
	 */
	private synchronized boolean addWebService(String id, IResource resource)
	{
		Map<String, String> properties = new Hashtable<String, String>();
		properties.put(PROP_RESOURCE_PATH, resource.getFullPath().toString());
		properties.put("_wsinfo_icon_plugin_id_", ICON_PLUGIN_ID); //$NON-NLS-1$
		WSInfo info = new WSInfo(getCategoryId(), getClass().getName(), id, resource.getProject(), properties);

		return callback.add(info);
	}

	private synchronized void removeWebService(WSInfo info)
	{
		removeFromCallback(info, callback);
		changeHistory.remove(info.getId());
	}

	/**
	 * For a valid type, the entry is cleared when the history says CHANGED, when an add fails
	 * after ADDED, or when the file has untracked changes; otherwise the add stands. An invalid
	 * type removes the entry, and the history entry is dropped in every case.
	 */
	private synchronized void changeWebService(String id, IResource resource, boolean isValid)
	{
		if (isValid)
		{
			Integer change = changeHistory.get(id);

			if ((change != null) && (change == IResourceDelta.CHANGED))
			{
				clearCallback(newEmptyWSInfo(id), callback);
			}
			else
			{
				if (!addWebService(id, resource) && (change != null) && (change == IResourceDelta.ADDED))
				{
					clearCallback(newEmptyWSInfo(id), callback);
				}
				else
					if (FinderCore.hasUntrackedChanges(resource))
					{
						clearCallback(newEmptyWSInfo(id), callback);
					}
			}
		}
		else
		{
			removeFromCallback(newEmptyWSInfo(id), callback);
		}

		changeHistory.remove(id);
	}

	/**
	 * Finds this finder's entries for the resource by path; force removes all of them, otherwise
	 * only those whose exists(false) reports false.
	 */
	private void removeWebServices(IResource resource, boolean force)
	{
		final String finderId = getClass().getName();
		List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices(getCategoryId(), new IFilter()
		{
			public boolean accept(WSInfo.WSInfoProxy info)
			{
				return info.getFinderClassId().equals(finderId) && resource.getFullPath().toString().equals(info.getProperty(PROP_RESOURCE_PATH));
			}
		});

		for (WSInfo info : infos)
		{
			if (force || !info.exists(false))
			{
				removeWebService(info);
			}
		}
	}

	/* change handling */

	public void resourceChanged(IResource resource, int kind)
	{
		switch (kind)
		{
			case IResourceDelta.CHANGED:
			{
				removeWebServices(resource, false);
			}
			// a changed resource is re-examined like an added one
			case IResourceDelta.ADDED:
			{
				try
				{
					// Examines the file only in a Java project with annotation support, when the
					// file is on the classpath and has no unsaved editor changes.
					if (resource.getProject().hasNature(JavaCore.NATURE_ID))
					{
						IJavaProject javaProject = JavaCore.create(resource.getProject());

						if (FinderUtils.supportAnnotations(javaProject) && javaProject.isOnClasspath(resource))
						{
							ICompilationUnit cu = (ICompilationUnit) JavaCore.create(resource);
							if (!cu.hasUnsavedChanges())
							{
								IType type = cu.getType(getBaseName(resource));
								String id = type.getHandleIdentifier();
								boolean isValid = isValidType(type);

								if (kind == IResourceDelta.ADDED)
								{
									// An add needs a valid type with exactly one web service
									// annotation; a type with zero or two leaves the file
									// unlisted.
									if (isValid && (findWSAnnotations(type).size() == 1))
									{
										addWebService(id, resource);
									}
								}
								else
								{
									// A change goes through changeWebService, so the recorded
									// annotation history decides the outcome.
									changeWebService(id, resource, isValid && (findWSAnnotations(type).size() == 1));
								}
							}
						}
					}
				}
				catch (CoreException e)
				{
					JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
				}
				break;
			}
			case IResourceDelta.REMOVED:
			{
				removeWebServices(resource, true);
				break;
			}
		}
	}

	public boolean exists(WSInfo info, boolean remove)
	{
		// The entry id is a Java element handle, so the element is rebuilt from it to test
		// existence.
		IJavaElement element = JavaCore.create(info.getId());
		boolean exists = element.exists();

		if (!exists && remove)
		{
			removeWebService(info);
		}

		return exists;
	}
	
	protected abstract Object getWebServiceObject(IType type, IProgressMonitor monitor);

	public Object getWebServiceObject(WSInfo info, IProgressMonitor monitor)
	{
		IJavaElement element = JavaCore.create(info.getId());
		if (!(element instanceof IType))
		{
			return null;
		}
		return getWebServiceObject((IType) element, monitor);
	}
}
