/*
 * Contract for a named entry that a user can select or deselect.
 */
package com.ibm.ast.ws.internal.service.policy.ui.utils;

public interface IEntry {
	public boolean isSelected();
	
	public void setSelected(boolean select);
	
	public String getName();
	
	public void setName(String name);
}
