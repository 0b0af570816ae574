/* Stand-in for the configuration service of the maker's application server. There is no server here: each server
 * (the host and port of the client's connector) keeps its configuration objects in memory while the workbench runs.
 * A session works on its own copy of them; save makes the copy the server's configuration. */
package com.ibm.websphere.management.configservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.management.QueryExp;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.ConfigServiceException;

public class ConfigServiceProxy {
	private static final class ConfigObject {
		String id, type, parentId, displayName;
		AttributeList attributes;

		ConfigObject copy() {
			ConfigObject c = new ConfigObject();
			c.id = id;
			c.type = type;
			c.parentId = parentId;
			c.displayName = displayName;
			c.attributes = new AttributeList(attributes);
			return c;
		}

		ObjectName name() {
			return ConfigServiceHelper.createObjectName(id, type, displayName);
		}
	}

	private static final Map<String, List<ConfigObject>> SERVERS = new HashMap<String, List<ConfigObject>>();
	private static final Map<Session, List<ConfigObject>> SESSIONS = new HashMap<Session, List<ConfigObject>>();
	private static int nextId;
	private final String server;

	public ConfigServiceProxy(AdminClient client) {
		server = client.getConnectorProperties().getProperty(AdminClient.CONNECTOR_HOST) + ":" //$NON-NLS-1$
				+ client.getConnectorProperties().getProperty(AdminClient.CONNECTOR_PORT);
	}

	private List<ConfigObject> saved() {
		List<ConfigObject> objects = SERVERS.get(server);
		if (objects == null)
			SERVERS.put(server, objects = new ArrayList<ConfigObject>());
		return objects;
	}

	private List<ConfigObject> objects(Session session) {
		synchronized (SERVERS) {
			List<ConfigObject> copy = SESSIONS.get(session);
			if (copy == null) {
				copy = new ArrayList<ConfigObject>();
				for (ConfigObject o : saved())
					copy.add(o.copy());
				SESSIONS.put(session, copy);
			}
			return copy;
		}
	}

	private ConfigObject find(Session session, ObjectName name) throws ConfigServiceException {
		String id = name == null ? null : ConfigServiceHelper.getConfigDataId(name);
		for (ConfigObject o : objects(session))
			if (o.id.equals(id))
				return o;
		throw new ConfigServiceException("No configuration object " + name); //$NON-NLS-1$
	}

	private boolean isUnder(Session session, ConfigObject o, String ancestorId) {
		for (String p = o.parentId; p != null;) {
			if (p.equals(ancestorId))
				return true;
			String next = null;
			for (ConfigObject c : objects(session))
				if (c.id.equals(p))
					next = c.parentId;
			p = next;
		}
		return false;
	}

	/** The objects of the pattern's type and display name, under scope when one is given. */
	public ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query) throws ConfigServiceException {
		// This stub ignores the query argument, unlike the server's configuration service, which
		// also filters the result with it.
		String scopeId = scope == null ? null : find(session, scope).id;
		String type = ConfigServiceHelper.getConfigDataType(pattern);
		String name = ConfigServiceHelper.getDisplayName(pattern);
		List<ObjectName> found = new ArrayList<ObjectName>();
		for (ConfigObject o : objects(session))
			if ((type == null || type.equals(o.type)) && (name == null || name.equals(o.displayName))
					&& (scopeId == null || isUnder(session, o, scopeId)))
				found.add(o.name());
		return found.toArray(new ObjectName[0]);
	}

	/** The templates of a type that the server offers: none, here. */
	public ObjectName[] queryTemplates(Session session, String type) {
		return new ObjectName[0];
	}

	/** Creates an object of the type under the parent (or at the top); an object of the same type and display name
	 * under the same parent is refused. */
	public ObjectName createConfigData(Session session, ObjectName parent, String attributeName, String type, AttributeList attributes)
			throws ConfigServiceException {
		ConfigObject o = new ConfigObject();
		o.parentId = parent == null ? null : find(session, parent).id;
		o.type = type == null ? attributeName : type;
		o.attributes = new AttributeList(attributes);
		for (Object a : attributes)
			if (((Attribute) a).getName().equals("name") || ((Attribute) a).getName().equals("alias")) //$NON-NLS-1$ //$NON-NLS-2$
				o.displayName = String.valueOf(((Attribute) a).getValue());
		for (ConfigObject c : objects(session))
			if (o.displayName != null && o.displayName.equals(c.displayName) && o.type.equals(c.type)
					&& (o.parentId == null ? c.parentId == null : o.parentId.equals(c.parentId)))
				throw new ConfigServiceException(o.type + " " + o.displayName + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
		synchronized (SERVERS) {
			o.id = (o.parentId == null ? "" : o.parentId + "/") + o.type + "_" + ++nextId; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		objects(session).add(o);
		return o.name();
	}

	public ObjectName createConfigDataByTemplate(Session session, ObjectName parent, String type, AttributeList attributes, ObjectName template)
			throws ConfigServiceException {
		AttributeList all = new AttributeList();
		if (template != null)
			for (Object a : find(session, template).attributes)
				all.add(a);
		for (Object a : attributes)
			ConfigServiceHelper.setAttributeValue(all, ((Attribute) a).getName(), ((Attribute) a).getValue());
		return createConfigData(session, parent, type, type, all);
	}

	/** Adds the value to the list attribute of the object. */
	public void addElement(Session session, ObjectName name, String attributeName, Object value, int index) throws ConfigServiceException {
		ConfigObject o = find(session, name);
		List<Object> list = new ArrayList<Object>();
		for (Object a : o.attributes)
			if (((Attribute) a).getName().equals(attributeName) && ((Attribute) a).getValue() instanceof List)
				list.addAll((List<?>) ((Attribute) a).getValue());
		list.add(index < 0 ? list.size() : index, value);
		ConfigServiceHelper.setAttributeValue(o.attributes, attributeName, list);
	}

	public Object getAttribute(Session session, ObjectName name, String attributeName) throws ConfigServiceException {
		for (Object a : find(session, name).attributes)
			if (((Attribute) a).getName().equals(attributeName))
				return ((Attribute) a).getValue();
		return null;
	}

	/** Deletes the object and every object under it. */
	public void deleteConfigData(Session session, ObjectName name) throws ConfigServiceException {
		ConfigObject o = find(session, name);
		List<ConfigObject> objects = objects(session);
		List<ConfigObject> gone = new ArrayList<ConfigObject>();
		for (ConfigObject c : objects)
			if (c == o || isUnder(session, c, o.id))
				gone.add(c);
		objects.removeAll(gone);
	}

	/**
	 * This stub ignores overwriteOnConflict: the session's copy always replaces the saved one,
	 * unlike the server, which refuses a conflicting save when it is false.
	 */
	public void save(Session session, boolean overwriteOnConflict) {
		synchronized (SERVERS) {
			List<ConfigObject> copy = new ArrayList<ConfigObject>();
			for (ConfigObject o : objects(session))
				copy.add(o.copy());
			SERVERS.put(server, copy);
		}
	}

	public void discard(Session session) {
		synchronized (SERVERS) {
			SESSIONS.remove(session);
		}
	}
}
