/* Stand-in for the WTP WSDL model: an extensibility element of no known kind (soap12:* among them), with
   its DOM element. */
package org.eclipse.wst.wsdl.internal.impl;

import javax.wsdl.extensions.UnknownExtensibilityElement;

import org.w3c.dom.Element;

public class UnknownExtensibilityElementImpl extends ExtensibilityElementImpl {
	public UnknownExtensibilityElementImpl(DefinitionImpl definition, UnknownExtensibilityElement source) {
		super(definition, source);
	}

	public Element getElement() {
		return ((UnknownExtensibilityElement) source).getElement();
	}
}
