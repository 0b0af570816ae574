/* Stand-in for the server's policy set attachment model (policyAttachments.xml, clientPolicyAttachments.xml): the factory of its classes and elements, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200605.policysetattachment;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public PolicySetAttachment createPolicySetAttachment() {
		return new PolicySetAttachment();
	}

	public PolicySetReference createPolicySetReference() {
		return new PolicySetReference();
	}

	public PolicySetBinding createPolicySetBinding() {
		return new PolicySetBinding();
	}

	public Resource createResource() {
		return new Resource();
	}
}
