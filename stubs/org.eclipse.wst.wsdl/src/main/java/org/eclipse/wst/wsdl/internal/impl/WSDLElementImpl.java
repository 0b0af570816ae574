/* Stand-in for the WTP WSDL model: the base of its objects, each of which belongs to one document. */
package org.eclipse.wst.wsdl.internal.impl;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.WSDLElement;

public abstract class WSDLElementImpl extends MinimalEObjectImpl.Container implements WSDLElement {
	protected DefinitionImpl definition;

	protected WSDLElementImpl(DefinitionImpl definition) {
		this.definition = definition;
	}

	public Definition getEnclosingDefinition() {
		return definition;
	}
}
