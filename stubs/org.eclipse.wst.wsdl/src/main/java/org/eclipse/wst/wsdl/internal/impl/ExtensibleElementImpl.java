/* Stand-in for the WTP WSDL model: an element whose extensibility elements come from its WSDL4J counterpart. */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.extensions.ElementExtensible;

import org.eclipse.wst.wsdl.ExtensibilityElement;
import org.eclipse.wst.wsdl.ExtensibleElement;

public abstract class ExtensibleElementImpl extends WSDLElementImpl implements ExtensibleElement {
	private final ElementExtensible source;
	private List<ExtensibilityElement> extensions;

	protected ExtensibleElementImpl(DefinitionImpl definition, ElementExtensible source) {
		super(definition);
		this.source = source;
	}

	public List<ExtensibilityElement> getEExtensibilityElements() {
		if (extensions == null) {
			extensions = new ArrayList<ExtensibilityElement>();
			if (source != null)
				for (Object e : source.getExtensibilityElements())
					extensions.add(ExtensibilityElementImpl.wrap(definition, (javax.wsdl.extensions.ExtensibilityElement) e));
		}
		return extensions;
	}

	public List<ExtensibilityElement> getExtensibilityElements() {
		return getEExtensibilityElements();
	}
}
