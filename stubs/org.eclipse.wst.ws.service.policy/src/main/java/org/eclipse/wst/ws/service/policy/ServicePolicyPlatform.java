/* Stand-in for the WTP service policy platform: the tree of service policies. The predefined ones come from
   the servicepolicy extension point, others are created at run time and kept (with their descriptors) in the
   instance preferences when committed, so that they come back at the next start. Policy states are kept
   by ServicePolicy; the listeners are told of changes at once, or when they are committed. */
package org.eclipse.wst.ws.service.policy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyChildChangeListener;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyPlatformLoadListener;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyPlatformProjectLoadListener;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class ServicePolicyPlatform {
	static final String NODE = "org.eclipse.wst.ws.service.policy"; //$NON-NLS-1$
	private static final String CREATED = "createdPolicies"; //$NON-NLS-1$
	private static final String[] CREATED_KEYS = { "parent", "enumListId", "shortName", "longName", "description", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"iconBundleId", "iconPath" }; //$NON-NLS-1$ //$NON-NLS-2$

	private static ServicePolicyPlatform instance;

	private final Map<String, ServicePolicy> policies = new LinkedHashMap<String, ServicePolicy>();
	private final Map<String, List<IStateEnumerationItem>> enumerations = new HashMap<String, List<IStateEnumerationItem>>();
	private final Set<IProject> loadedProjects = new HashSet<IProject>();
	private final List<IPolicyPlatformProjectLoadListener> projectLoadListeners = new Vector<IPolicyPlatformProjectLoadListener>();
	private final List<IPolicyChildChangeListener> childListeners = new Vector<IPolicyChildChangeListener>();
	private final List<IPolicyChildChangeListener> childCommitListeners = new Vector<IPolicyChildChangeListener>();
	private final List<IServicePolicy> changedChildren = new ArrayList<IServicePolicy>();
	private final List<Boolean> changedAdded = new ArrayList<Boolean>();

	public static synchronized ServicePolicyPlatform getInstance() {
		if (instance == null) {
			instance = new ServicePolicyPlatform();
			instance.load();
		}
		return instance;
	}

	private void load() {
		List<IConfigurationElement> loadListeners = new ArrayList<IConfigurationElement>();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(NODE, "servicepolicy")) { //$NON-NLS-1$
			if (e.getName().equals("enumeration")) { //$NON-NLS-1$
				List<IStateEnumerationItem> items = new ArrayList<IStateEnumerationItem>();
				for (IConfigurationElement item : e.getChildren("item")) { //$NON-NLS-1$
					final String itemId = item.getAttribute("id"); //$NON-NLS-1$
					items.add(() -> itemId);
				}
				enumerations.put(e.getAttribute("id"), items); //$NON-NLS-1$
			} else if (e.getName().equals("servicePolicy")) { //$NON-NLS-1$
				ServicePolicy p = new ServicePolicy(this, e.getAttribute("id"), true, e.getAttribute("enumListId"), //$NON-NLS-1$ //$NON-NLS-2$
						e.getAttribute("defaultEnumId")); //$NON-NLS-1$
				p.parentId = e.getAttribute("parentPolicyId"); //$NON-NLS-1$
				p.shortName = e.getAttribute("shortName"); //$NON-NLS-1$
				p.longName = e.getAttribute("longName"); //$NON-NLS-1$
				p.description = e.getAttribute("description"); //$NON-NLS-1$
				p.iconBundleId = e.getAttribute("iconBundleId"); //$NON-NLS-1$
				p.iconPath = e.getAttribute("iconPath"); //$NON-NLS-1$
				for (IConfigurationElement state : e.getChildren("state")) //$NON-NLS-1$
					p.defaults.put(state.getAttribute("key"), state.getAttribute("value")); //$NON-NLS-1$ //$NON-NLS-2$
				policies.put(p.id, p);
			} else if (e.getName().equals("loadListener")) { //$NON-NLS-1$
				loadListeners.add(e);
			}
		}
		for (ServicePolicy p : policies.values()) {
			p.parent = p.parentId == null ? null : policies.get(p.parentId);
			if (p.parent != null)
				p.parent.children.add(p);
		}
		loadCreated();
		for (IConfigurationElement e : loadListeners) {
			try {
				((IPolicyPlatformLoadListener) e.createExecutableExtension("class")).load(); //$NON-NLS-1$
			} catch (Exception ex) {
				Platform.getLog(getClass()).log(new Status(IStatus.ERROR, NODE, ex.toString(), ex));
			}
		}
	}

	/** The policies created at run time and committed before, in the order they were created. */
	private void loadCreated() {
		try {
			Preferences created = InstanceScope.INSTANCE.getNode(NODE).node(CREATED);
			List<String> ids = new ArrayList<String>(Arrays.asList(created.childrenNames()));
			Collections.sort(ids, Comparator.comparingInt(id -> created.node(id).getInt("seq", 0))); //$NON-NLS-1$
			for (String id : ids) {
				Preferences n = created.node(id);
				ServicePolicy parent = policies.get(n.get("parent", "")); //$NON-NLS-1$ //$NON-NLS-2$
				ServicePolicy p = new ServicePolicy(this, id, false, n.get("enumListId", null), n.get("defaultEnumId", null)); //$NON-NLS-1$ //$NON-NLS-2$
				p.shortName = n.get("shortName", null); //$NON-NLS-1$
				p.longName = n.get("longName", null); //$NON-NLS-1$
				p.description = n.get("description", null); //$NON-NLS-1$
				p.iconBundleId = n.get("iconBundleId", null); //$NON-NLS-1$
				p.iconPath = n.get("iconPath", null); //$NON-NLS-1$
				policies.put(id, p);
				p.parent = parent;
				if (parent != null)
					parent.children.add(p);
			}
		} catch (BackingStoreException e) {
			Platform.getLog(getClass()).log(new Status(IStatus.ERROR, NODE, e.toString(), e));
		}
	}

	List<IStateEnumerationItem> getItems(String enumListId) {
		List<IStateEnumerationItem> items = enumerations.get(enumListId);
		return items == null ? Collections.<IStateEnumerationItem> emptyList() : items;
	}

	public synchronized IServicePolicy getServicePolicy(String id) {
		return policies.get(id);
	}

	/**
	 * Adds a policy under parent. The id is made unique by a suffix when a policy of that id exists; the state
	 * starts with defaultEnumId, an item of the enumeration enumListId.
	 */
	public IServicePolicy createServicePolicy(IServicePolicy parent, String id, String enumListId, String defaultEnumId) {
		ServicePolicy p;
		synchronized (this) {
			String unique = id;
			for (int i = 2; policies.containsKey(unique); i++)
				unique = id + "_" + i; //$NON-NLS-1$
			p = new ServicePolicy(this, unique, false, enumListId, defaultEnumId);
			// a new policy starts afresh, whatever a removed one of the same id left in the preferences
			IEclipsePreferences node = InstanceScope.INSTANCE.getNode(NODE);
			try {
				for (String key : node.keys())
					if (key.startsWith(unique + ".")) //$NON-NLS-1$
						node.remove(key);
			} catch (BackingStoreException e) {
				Platform.getLog(getClass()).log(new Status(IStatus.ERROR, NODE, e.toString(), e));
			}
			p.parent = (ServicePolicy) parent;
			policies.put(unique, p);
			if (parent != null)
				p.parent.children.add(p);
		}
		childChanged(p, true);
		return p;
	}

	/** Takes the policy and its children out of the tree; it still names its parent. */
	public void removeServicePolicy(IServicePolicy policy) {
		synchronized (this) {
			if (policies.get(policy.getId()) != policy)
				return;
			List<IServicePolicy> gone = new ArrayList<IServicePolicy>(Collections.singletonList(policy));
			for (int i = 0; i < gone.size(); i++) {
				policies.remove(gone.get(i).getId());
				gone.addAll(gone.get(i).getChildren());
			}
			if (policy.getParentPolicy() != null)
				policy.getParentPolicy().getChildren().remove(policy);
		}
		childChanged(policy, false);
	}

	private void childChanged(IServicePolicy policy, boolean added) {
		synchronized (this) {
			changedChildren.add(policy);
			changedAdded.add(added);
		}
		for (IPolicyChildChangeListener l : childListeners.toArray(new IPolicyChildChangeListener[0]))
			l.childChange(Collections.singletonList(policy), Collections.singletonList(added));
	}

	/** With onCommit the listener is told of the added and removed policies by commitChanges(), else at once. */
	public void addChildChangeListener(IPolicyChildChangeListener listener, boolean onCommit) {
		(onCommit ? childCommitListeners : childListeners).add(listener);
	}

	public void addProjectLoadListener(IPolicyPlatformProjectLoadListener listener) {
		projectLoadListeners.add(listener);
	}

	/** Tells the project load listeners, the first time the states of the project are used. */
	void loadProject(IProject project) {
		synchronized (loadedProjects) {
			if (!loadedProjects.add(project))
				return;
		}
		for (IPolicyPlatformProjectLoadListener l : projectLoadListeners.toArray(new IPolicyPlatformProjectLoadListener[0]))
			l.load(project);
	}

	/** Saves the workspace states and the created policies, then tells the commit listeners of the changes. */
	public void commitChanges() {
		List<ServicePolicy> all;
		List<IServicePolicy> children;
		List<Boolean> added;
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode(NODE);
		synchronized (this) {
			all = new ArrayList<ServicePolicy>(policies.values());
			children = new ArrayList<IServicePolicy>(changedChildren);
			added = new ArrayList<Boolean>(changedAdded);
			changedChildren.clear();
			changedAdded.clear();
			try {
				node.node(CREATED).removeNode();
				Preferences created = node.node(CREATED);
				int seq = 0;
				for (ServicePolicy p : all) {
					if (p.predefined)
						continue;
					Preferences n = created.node(p.id);
					String[] values = { p.parent == null ? null : p.parent.id, p.enumListId, p.shortName, p.longName,
							p.description, p.iconBundleId, p.iconPath };
					for (int i = 0; i < values.length; i++)
						if (values[i] != null)
							n.put(CREATED_KEYS[i], values[i]);
					if (p.defaults.get(ServicePolicy.ENUM_KEY) != null)
						n.put("defaultEnumId", p.defaults.get(ServicePolicy.ENUM_KEY)); //$NON-NLS-1$
					n.putInt("seq", seq++); //$NON-NLS-1$
				}
			} catch (BackingStoreException e) {
				Platform.getLog(getClass()).log(new Status(IStatus.ERROR, NODE, e.toString(), e));
			}
		}
		commit(all, null, node);
		if (!children.isEmpty())
			for (IPolicyChildChangeListener l : childCommitListeners.toArray(new IPolicyChildChangeListener[0]))
				l.childChange(children, added);
	}

	/** Saves the states of the project, then tells their commit listeners of the changes. */
	public void commitChanges(IProject project) {
		List<ServicePolicy> all;
		synchronized (this) {
			all = new ArrayList<ServicePolicy>(policies.values());
		}
		commit(all, project, new ProjectScope(project).getNode(NODE));
	}

	private void commit(List<ServicePolicy> all, IProject project, IEclipsePreferences node) {
		List<ServicePolicy.State> states = new ArrayList<ServicePolicy.State>();
		for (ServicePolicy p : all)
			if (p.stateToCommit(project) != null)
				states.add(p.stateToCommit(project));
		for (ServicePolicy.State s : states)
			s.save();
		try {
			node.flush();
		} catch (BackingStoreException e) {
			Platform.getLog(getClass()).log(new Status(IStatus.ERROR, NODE, e.toString(), e));
		}
		for (ServicePolicy.State s : states)
			s.commit();
	}

	/** Whether the project's own policy states are in force; kept in its project preferences. */
	public void setProjectPreferencesEnabled(IProject project, boolean enabled) {
		IEclipsePreferences node = new ProjectScope(project).getNode(NODE);
		node.putBoolean("projectPreferencesEnabled", enabled); //$NON-NLS-1$
		try {
			node.flush();
		} catch (BackingStoreException e) {
			Platform.getLog(getClass()).log(new Status(IStatus.ERROR, NODE, e.toString(), e));
		}
	}
}
