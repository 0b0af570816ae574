/* Stand-in for the WTP service policy platform: a policy of the tree, its descriptor, and its states for the
   workspace (instance preferences) and for each project (project preferences; a key not set for the project
   has the workspace's value). Values are kept under "<policy id>.<key>" in the node
   org.eclipse.wst.ws.service.policy. */
package org.eclipse.wst.ws.service.policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.wst.ws.service.policy.listeners.IPolicyStateChangeListener;

class ServicePolicy implements IServicePolicy, IDescriptor {
	static final String ENUM_KEY = "default.value.key"; //$NON-NLS-1$

	final ServicePolicyPlatform platform;
	final String id;
	final boolean predefined;
	final String enumListId;
	/** the state values the policy starts with */
	final Map<String, String> defaults = new HashMap<String, String>();
	String parentId;
	ServicePolicy parent;
	final List<IServicePolicy> children = new Vector<IServicePolicy>();
	String shortName, longName, description, iconBundleId, iconPath;
	private State workspaceState;
	private final Map<IProject, State> projectStates = new HashMap<IProject, State>();

	ServicePolicy(ServicePolicyPlatform platform, String id, boolean predefined, String enumListId, String defaultEnumId) {
		this.platform = platform;
		this.id = id;
		this.predefined = predefined;
		this.enumListId = enumListId;
		if (defaultEnumId != null)
			defaults.put(ENUM_KEY, defaultEnumId);
	}

	public String getId() {
		return id;
	}

	public boolean isPredefined() {
		return predefined;
	}

	public IServicePolicy getParentPolicy() {
		return parent;
	}

	public List<IServicePolicy> getChildren() {
		return children;
	}

	public void removeChild(IServicePolicy policy) {
		platform.removeServicePolicy(policy);
	}

	public IDescriptor getDescriptor() {
		return this;
	}

	public synchronized IPolicyState getPolicyState() {
		if (workspaceState == null)
			workspaceState = new State(null);
		return workspaceState;
	}

	public IPolicyState getPolicyState(IProject project) {
		platform.loadProject(project);
		synchronized (this) {
			State state = projectStates.get(project);
			if (state == null) {
				state = new State(project);
				projectStates.put(project, state);
			}
			return state;
		}
	}

	public IPolicyStateEnum getPolicyStateEnum() {
		return enumListId == null ? null : (IPolicyStateEnum) getPolicyState();
	}

	public IPolicyStateEnum getPolicyStateEnum(IProject project) {
		return enumListId == null ? null : (IPolicyStateEnum) getPolicyState(project);
	}

	/** The state of the project (of the workspace when null), or null if it was never used. */
	synchronized State stateToCommit(IProject project) {
		return project == null ? workspaceState : projectStates.get(project);
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String name) {
		shortName = name;
	}

	public String getLongName() {
		return longName == null ? shortName : longName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIconBundleId(String bundleId) {
		iconBundleId = bundleId;
	}

	public void setIconPath(String path) {
		iconPath = path;
	}

	@Override
	public String toString() {
		return id;
	}

	class State implements IPolicyState, IPolicyStateEnum {
		private final IProject project;
		private final Map<String, String> values = new HashMap<String, String>();
		/** key, old value and new value of each change not yet committed */
		private final List<String[]> changes = new ArrayList<String[]>();
		private final List<String[]> saved = new ArrayList<String[]>();
		private final List<IPolicyStateChangeListener> listeners = new Vector<IPolicyStateChangeListener>();
		private final List<IPolicyStateChangeListener> commitListeners = new Vector<IPolicyStateChangeListener>();

		State(IProject project) {
			this.project = project;
		}

		private IEclipsePreferences node() {
			return project == null ? InstanceScope.INSTANCE.getNode(ServicePolicyPlatform.NODE)
					: new ProjectScope(project).getNode(ServicePolicyPlatform.NODE);
		}

		public synchronized String getValue(String key) {
			if (values.containsKey(key))
				return values.get(key);
			String value = node().get(id + "." + key, null); //$NON-NLS-1$
			if (value == null)
				value = project == null ? defaults.get(key) : getPolicyState().getValue(key);
			return value;
		}

		public void putValue(String key, String value) {
			String old;
			synchronized (this) {
				old = getValue(key);
				if (value == null ? old == null : value.equals(old))
					return;
				values.put(key, value);
				changes.add(new String[] { key, old, value });
			}
			for (IPolicyStateChangeListener l : listeners.toArray(new IPolicyStateChangeListener[0]))
				l.policyStateChange(ServicePolicy.this, key, old, value);
		}

		public void addPolicyStateChangeListener(IPolicyStateChangeListener listener, boolean onCommit) {
			(onCommit ? commitListeners : listeners).add(listener);
		}

		/** Writes the values to the preferences; the changes are told by commit(). */
		synchronized void save() {
			IEclipsePreferences node = node();
			for (Map.Entry<String, String> e : values.entrySet()) {
				if (e.getValue() == null)
					node.remove(id + "." + e.getKey()); //$NON-NLS-1$
				else
					node.put(id + "." + e.getKey(), e.getValue()); //$NON-NLS-1$
			}
			saved.addAll(changes);
			changes.clear();
		}

		void commit() {
			List<String[]> committed;
			synchronized (this) {
				committed = new ArrayList<String[]>(saved);
				saved.clear();
			}
			for (String[] c : committed)
				for (IPolicyStateChangeListener l : commitListeners.toArray(new IPolicyStateChangeListener[0]))
					l.policyStateChange(ServicePolicy.this, c[0], c[1], c[2]);
		}

		public IStateEnumerationItem getCurrentItem() {
			String value = getValue(ENUM_KEY);
			for (IStateEnumerationItem item : platform.getItems(enumListId))
				if (item.getId().equals(value))
					return item;
			return null;
		}

		public void setCurrentItem(String itemId) {
			putValue(ENUM_KEY, itemId);
		}
	}
}
