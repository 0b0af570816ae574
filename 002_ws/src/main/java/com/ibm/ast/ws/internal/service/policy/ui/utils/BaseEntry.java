package com.ibm.ast.ws.internal.service.policy.ui.utils;

/**
 * Name and selection state of an entry listed for import or export.
 */
public class BaseEntry implements IEntry {
	
	/**
	 * Null until setName is called; nothing here checks it.
	 */
	private String name;
	
	// Entries start selected, as the page shows every entry checked when it gets them
	private boolean selected = true;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean select) {
		selected = select;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
