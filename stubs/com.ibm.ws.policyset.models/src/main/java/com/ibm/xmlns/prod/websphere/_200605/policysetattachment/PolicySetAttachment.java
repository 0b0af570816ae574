/* Stand-in for the server's policy set attachment model (policyAttachments.xml, clientPolicyAttachments.xml): the class PolicySetAttachment, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200605.policysetattachment;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "policySetAttachment")
@XmlType(name = "PolicySetAttachment")
public class PolicySetAttachment {
	@XmlElement(name = "policySetReference")
	protected List<PolicySetReference> policySetReference = new ArrayList<PolicySetReference>();

	public List<PolicySetReference> getPolicySetReference() {
		return policySetReference;
	}
}
