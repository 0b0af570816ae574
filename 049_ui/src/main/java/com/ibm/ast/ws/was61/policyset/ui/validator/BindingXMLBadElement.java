package com.ibm.ast.ws.was61.policyset.ui.validator;

import java.util.ArrayList;

/**
 * An element name with the bad attributes to look for on elements with that name.
 */
public class BindingXMLBadElement {
	private String name_;
	private ArrayList<BindingXMLBadAttribute> attributes_;
	private int sequence;

	public BindingXMLBadElement(String name) {
		name_ = name;
		attributes_ = new ArrayList<BindingXMLBadAttribute>();
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		name_ = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name_;
	}
	
	/**
	 * Despite the setter name, this appends, so duplicates are kept.
	 */
	public void setAttribute(BindingXMLBadAttribute badAttr) {
		attributes_.add(badAttr);
	}

	/**
	 * Returns the live list, so callers' changes are seen by this element.
	 */
	public ArrayList<BindingXMLBadAttribute> getAttributes() {
		return attributes_;
	}

	/**
	 * @return the sequence
	 */
	public int getSequence() {
		return sequence;
	}

	/**
	 * @param sequesnce
	 *            the sequence to set
	 */
	public void setSequence(int sequesnce) {
		this.sequence = sequesnce;
	}
}
