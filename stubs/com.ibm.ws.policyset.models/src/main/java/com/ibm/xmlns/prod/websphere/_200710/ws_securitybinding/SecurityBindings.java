/* Stand-in for the server's WS-Security binding model (bindings.xml, 2007/10): the class SecurityBindings, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200710.ws_securitybinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "securityBindings")
@XmlType(name = "SecurityBindings")
public class SecurityBindings {
	@XmlElement(name = "securityBinding")
	protected List<SecurityBinding> securityBinding = new ArrayList<SecurityBinding>();

	public List<SecurityBinding> getSecurityBinding() {
		return securityBinding;
	}
}
