package com.ibm.ast.ws.jaxws.tools.wizard.policyattachment;

/**
 * What the policy attachment wizard collects: the WSDL namespace the attachment is for, the policy template it
 * attaches, and whether a policy subject was chosen.
 */
public class DataModel {

	private String targetNamespace;
	private String templateName;
	private boolean policySubjectSelected;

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

	public boolean isPolicySubjectSelected() {
		return policySubjectSelected;
	}

	public void setPolicySubjectSelected(boolean policySubjectSelected) {
		this.policySubjectSelected = policySubjectSelected;
	}
}
