/* Stand-in for the WTP WSDL model: a wsdl:message and its parts in order. */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Part;

public class MessageImpl extends WSDLElementImpl implements Message {
	private final javax.wsdl.Message source;
	private List<Part> parts;

	MessageImpl(DefinitionImpl definition, javax.wsdl.Message source) {
		super(definition);
		this.source = source;
	}

	public QName getQName() {
		return source.getQName();
	}

	public List<Part> getEParts() {
		if (parts == null) {
			parts = new ArrayList<Part>();
			for (Object p : source.getOrderedParts(null))
				parts.add(new PartImpl(definition, (javax.wsdl.Part) p));
		}
		return parts;
	}
}
