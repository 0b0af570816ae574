/* Stand-in for the Services view model: one web service (or client, SEI ...) that a finder found. Its
   content is the finder's object for it, computed on first use; its properties are the fixed ones the finder
   gave, then those the finder fills from the content. clear() drops the content, so it is computed again. */
package com.ibm.ccl.ws.finder.core;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

public class WSInfo implements IAdaptable {
	private final String categoryId;
	private final String finderClassId;
	private final String id;
	private final IProject project;
	private final Map<String, String> properties;
	private Map<String, String> filled;
	private Object content;

	public WSInfo(String categoryId, String finderClassId, String id) {
		this(categoryId, finderClassId, id, null, null);
	}

	public WSInfo(String categoryId, String finderClassId, String id, IProject project, Map<String, String> properties) {
		this.categoryId = categoryId;
		this.finderClassId = finderClassId;
		this.id = id;
		this.project = project;
		this.properties = properties == null ? new Hashtable<String, String>() : properties;
	}

	/** An entry whose content is known already (a child of another entry's content). */
	public WSInfo(String categoryId, String finderClassId, String id, IProject project, Map<String, String> properties, Object content) {
		this(categoryId, finderClassId, id, project, properties);
		this.content = content;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getFinderClassId() {
		return finderClassId;
	}

	public String getId() {
		return id;
	}

	public IProject getProject() {
		return project;
	}

	public synchronized Object getContent(IProgressMonitor monitor) {
		if (content == null) {
			IFinder finder = FinderCore.getFinder(finderClassId);
			if (finder != null)
				content = finder.getWebServiceObject(this, monitor);
		}
		return content;
	}

	public synchronized String getProperty(String key) {
		String value = properties.get(key);
		if (value != null)
			return value;
		if (filled == null) {
			filled = new Hashtable<String, String>();
			Object o = getContent(null);
			IFinder finder = FinderCore.getFinder(finderClassId);
			if (o != null && finder != null)
				finder.fillProperties(o, filled);
		}
		return filled.get(key);
	}

	synchronized void clear() {
		content = null;
		filled = null;
	}

	public boolean exists(boolean remove) {
		IFinder finder = FinderCore.getFinder(finderClassId);
		return finder != null && finder.exists(this, remove);
	}

	/** Whether the project of the entry runs on a started server. */
	public boolean isStarted() {
		return project != null && FinderCore.isStarted(project);
	}

	/** The Services view here lists the entries of a category flat: nothing reads whether one is a child of a service. */
	public void setIsServiceChild(boolean serviceChild) {
	}

	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(this))
			return (T) this;
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	@Override
	public String toString() {
		return categoryId + ":" + id; //$NON-NLS-1$
	}

	/** What a filter sees of an entry. */
	public static class WSInfoProxy {
		private final WSInfo info;

		public WSInfoProxy(WSInfo info) {
			this.info = info;
		}

		public String getId() {
			return info.getId();
		}

		public String getCategoryId() {
			return info.getCategoryId();
		}

		public String getFinderClassId() {
			return info.getFinderClassId();
		}

		public IProject getProject() {
			return info.getProject();
		}

		public String getProperty(String key) {
			return info.getProperty(key);
		}

		public boolean isStarted() {
			return info.isStarted();
		}
	}
}
