/* Stand-in for the server's WS-SecurityPolicy model: the class NestedPolicyType, read and written through JAXB. */
package org.oasis_open.docs.ws_sx.ws_securitypolicy._200512;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NestedPolicyType")
public class NestedPolicyType {
	@XmlElement(name = "Policy", namespace = "http://schemas.xmlsoap.org/ws/2004/09/policy")
	protected org.xmlsoap.schemas.ws._2004._09.policy.Policy policy;

	public org.xmlsoap.schemas.ws._2004._09.policy.Policy getPolicy() {
		return policy;
	}
}
