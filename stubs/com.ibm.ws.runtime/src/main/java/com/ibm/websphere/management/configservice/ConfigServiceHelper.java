/* Stand-in for the configuration service helper of the maker's application server: the object names of
 * configuration objects (their id, type and display name) and attribute lists. */
package com.ibm.websphere.management.configservice;

import java.util.Hashtable;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class ConfigServiceHelper {
	static final String DOMAIN = "Websphere"; //$NON-NLS-1$
	static final String ID = "_Websphere_Config_Data_Id"; //$NON-NLS-1$
	static final String TYPE = "_Websphere_Config_Data_Type"; //$NON-NLS-1$
	static final String DISPLAY_NAME = "_Websphere_Config_Data_Display_Name"; //$NON-NLS-1$

	/** A name to find objects of the type (and display name, when one is given). */
	public static ObjectName createObjectName(String configId, String type, String name) {
		Hashtable<String, String> keys = new Hashtable<String, String>();
		if (configId != null)
			keys.put(ID, ObjectName.quote(configId));
		keys.put(TYPE, type);
		if (name != null)
			keys.put(DISPLAY_NAME, ObjectName.quote(name));
		try {
			return new ObjectName(DOMAIN, keys);
		} catch (MalformedObjectNameException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static ObjectName createObjectName(String configId, String type) {
		return createObjectName(configId, type, null);
	}

	public static String getConfigDataType(ObjectName name) {
		return name.getKeyProperty(TYPE);
	}

	public static String getDisplayName(ObjectName name) {
		String value = name.getKeyProperty(DISPLAY_NAME);
		return value == null ? null : ObjectName.unquote(value);
	}

	static String getConfigDataId(ObjectName name) {
		String value = name.getKeyProperty(ID);
		return value == null ? null : ObjectName.unquote(value);
	}

	/** Sets the attribute in the list, in place of an attribute of the same name. */
	public static void setAttributeValue(AttributeList list, String name, Object value) {
		for (int i = 0; i < list.size(); i++) {
			if (((Attribute) list.get(i)).getName().equals(name)) {
				list.set(i, new Attribute(name, value));
				return;
			}
		}
		list.add(new Attribute(name, value));
	}
}
