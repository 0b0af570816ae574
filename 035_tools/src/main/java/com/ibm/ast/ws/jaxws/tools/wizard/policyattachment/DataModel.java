package com.ibm.ast.ws.jaxws.tools.wizard.policyattachment;

/**
 * What the policy attachment wizard collects: the WSDL namespace the attachment is for, the policy template it
 * attaches. The page also tells it whether a policy subject was chosen, which nothing reads.
 */
public class DataModel {

	/**
	 * Plain values from the page. Nothing here checks them, so a null namespace or template is
	 * returned as given.
	 */
	private String targetNamespace;
	private String templateName;

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public void setPolicySubjectSelected(boolean policySubjectSelected) {
	}
}
