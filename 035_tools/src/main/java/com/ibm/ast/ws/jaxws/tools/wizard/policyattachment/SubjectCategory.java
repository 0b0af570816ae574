package com.ibm.ast.ws.jaxws.tools.wizard.policyattachment;

import com.ibm.ast.ws.jaxws.tools.wsdl.WSDLElementWrapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * A top node of the policy subject tree: a kind of policy subject and the subjects of that kind.
 */
public class SubjectCategory {

	public enum Subject {
		ENDPOINTS, DEFINITIONS, SERVICES, BINDINGS, PORTTYPES, MESSAGES
	}

	private String title;
	private Subject id;
	/**
	 * Null until setImage is called.
	 */
	private Image image;
	/**
	 * Raw list holding WSDLElementWrapper nodes, or IEndpoint objects in an EndpointCategory.
	 * getChildren hands out this list itself, not a copy.
	 */
	protected List children = new ArrayList();

	public SubjectCategory(String title, Subject id) {
		this.title = title;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public Subject getId() {
		return id;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public List getChildren() {
		return children;
	}

	@SuppressWarnings("unchecked")
	public void addTreeItem(WSDLElementWrapper wrapper) {
		children.add(wrapper);
	}
}
