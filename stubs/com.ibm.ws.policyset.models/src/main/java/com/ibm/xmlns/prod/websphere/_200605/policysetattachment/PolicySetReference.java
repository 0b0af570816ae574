/* Stand-in for the server's policy set attachment model (policyAttachments.xml, clientPolicyAttachments.xml): the class PolicySetReference, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200605.policysetattachment;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicySetReference")
public class PolicySetReference {
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "id")
	protected String id;
	@XmlAttribute(name = "providerPolicyEnabled")
	protected boolean providerPolicyEnabled;
	@XmlAttribute(name = "inheritFromService")
	protected Boolean inheritFromService;
	@XmlElement(name = "resource")
	protected List<Resource> resource = new ArrayList<Resource>();
	@XmlElement(name = "policySetBinding")
	protected PolicySetBinding policySetBinding;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		id = value;
	}

	public boolean isProviderPolicyEnabled() {
		return providerPolicyEnabled;
	}

	public void setProviderPolicyEnabled(boolean value) {
		providerPolicyEnabled = value;
	}

	/** whether a service reference takes the attachment of its service; null when the file does not say */
	public Boolean isInheritFromService() {
		return inheritFromService;
	}

	public void setInheritFromService(Boolean value) {
		inheritFromService = value;
	}

	public List<Resource> getResource() {
		return resource;
	}

	public PolicySetBinding getPolicySetBinding() {
		return policySetBinding;
	}

	public void setPolicySetBinding(PolicySetBinding value) {
		policySetBinding = value;
	}
}
