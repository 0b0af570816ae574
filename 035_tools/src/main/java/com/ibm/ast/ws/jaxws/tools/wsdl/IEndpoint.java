package com.ibm.ast.ws.jaxws.tools.wsdl;

import org.eclipse.swt.graphics.Image;

/**
 * An endpoint of the policy subject tree: an address that policies can be attached to.
 */
public interface IEndpoint {

	String getEndpoint();

	void setEndpoint(String endpoint);

	/**
	 * The tree label. EndpointCategory's endpoints ignore the argument and return the address.
	 */
	String getText(Object element);

	Image getImage(Object element);

	String getDescription();
}
