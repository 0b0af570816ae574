package com.ibm.ast.ws.was61.policyset.ui.validator;

import org.eclipse.wst.validation.internal.provisional.core.IMessage;

/**
 * A name and value pair that flags an attribute, plus the message that is reported once its line
 * number is known.
 */
public class BindingXMLBadAttribute {
	private String name_;
	private String value_;
	private IMessage message_;

	/**
	 * The message is not set here and stays null until setMessage is called; the parser
	 * dereferences it.
	 */
	public BindingXMLBadAttribute(String name, String value) {
		name_ = name;
		value_ = value;
	}
	/**
	 * @param name the name to set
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
	 * @param value the value to set
	 */
	public void setValue(String value) {
		value_ = value;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value_;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(IMessage message) {
		message_ = message;
	}
	/**
	 * @return the message
	 */
	public IMessage getMessage() {
		return message_;
	}
}
