/* Stand-in for the server's policy set attachment model (policyAttachments.xml, clientPolicyAttachments.xml): the class Resource, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200605.policysetattachment;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Resource")
public class Resource {
	@XmlAttribute(name = "pattern")
	protected String pattern;

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String value) {
		pattern = value;
	}
}
