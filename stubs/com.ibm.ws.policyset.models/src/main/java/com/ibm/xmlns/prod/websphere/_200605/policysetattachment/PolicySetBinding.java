/* Stand-in for the server's policy set attachment model (policyAttachments.xml, clientPolicyAttachments.xml): the class PolicySetBinding, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200605.policysetattachment;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicySetBinding")
public class PolicySetBinding {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "scope")
	protected String scope;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String value) {
		scope = value;
	}
}
