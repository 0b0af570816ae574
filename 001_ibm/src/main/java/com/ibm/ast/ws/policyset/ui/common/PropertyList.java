package com.ibm.ast.ws.policyset.ui.common;

import java.util.List;
import java.util.Vector;

/**
 * The custom properties of a token or callback handler, in the order they were added.
 */
public class PropertyList {
	/**
	 * Names are not kept unique: add never checks, and findProperty returns the first match.
	 */
	private List<PropertyObject> properties = new Vector<PropertyObject>();

	public List<PropertyObject> getProperties() {
		return properties;
	}

	public void add(PropertyObject property) {
		properties.add(property);
	}

	/**
	 * Returns the property of that name, or null if the list has none.
	 */
	public PropertyObject findProperty(String name) {
		for (PropertyObject property : properties) {
			// Names are compared case-sensitively.
			if (property.getName().equals(name))
				return property;
		}
		return null;
	}

	/**
	 * Returns the property of that name; one with an empty value is added if the list has none.
	 */
	public PropertyObject getProperty(String name) {
		// The added property stays in the list, so this call changes the list even when used only
		// to read.
		PropertyObject property = findProperty(name);
		if (property == null) {
			property = new PropertyObject(name, "");
			add(property);
		}
		return property;
	}
}
