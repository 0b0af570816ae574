/* Stand-in for the server's WS-Security binding model (bindings.xml, 2006/08): the class SecurityBinding, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200608.ws_securitybinding;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityBinding")
public class SecurityBinding {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlElement(name = "securityInboundBindingConfig")
	protected SecurityInboundBindingConfig securityInboundBindingConfig;
	@XmlElement(name = "securityOutboundBindingConfig")
	protected SecurityOutboundBindingConfig securityOutboundBindingConfig;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public SecurityInboundBindingConfig getSecurityInboundBindingConfig() {
		return securityInboundBindingConfig;
	}

	public void setSecurityInboundBindingConfig(SecurityInboundBindingConfig value) {
		securityInboundBindingConfig = value;
	}

	public SecurityOutboundBindingConfig getSecurityOutboundBindingConfig() {
		return securityOutboundBindingConfig;
	}

	public void setSecurityOutboundBindingConfig(SecurityOutboundBindingConfig value) {
		securityOutboundBindingConfig = value;
	}
}
