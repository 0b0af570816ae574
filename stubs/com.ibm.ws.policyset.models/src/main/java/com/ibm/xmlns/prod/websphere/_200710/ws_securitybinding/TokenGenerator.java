/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class TokenGenerator, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TokenGenerator")
public class TokenGenerator {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "classname")
	protected String classname;
	@XmlElement(name = "valueType")
	protected ValueType valueType;
	@XmlElement(name = "callbackHandler")
	protected CallbackHandler callbackHandler;
	@XmlElement(name = "jAASConfig")
	protected JAASConfig JAASConfig;
	@XmlElement(name = "properties")
	protected List<Properties> properties = new ArrayList<Properties>();
	@XmlElement(name = "securityTokenReference")
	protected SecurityTokenReference securityTokenReference;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String value) {
		classname = value;
	}

	public ValueType getValueType() {
		return valueType;
	}

	public void setValueType(ValueType value) {
		valueType = value;
	}

	public CallbackHandler getCallbackHandler() {
		return callbackHandler;
	}

	public void setCallbackHandler(CallbackHandler value) {
		callbackHandler = value;
	}

	public JAASConfig getJAASConfig() {
		return JAASConfig;
	}

	public void setJAASConfig(JAASConfig value) {
		JAASConfig = value;
	}

	public List<Properties> getProperties() {
		return properties;
	}

	public void setSecurityTokenReference(SecurityTokenReference value) {
		securityTokenReference = value;
	}
}
