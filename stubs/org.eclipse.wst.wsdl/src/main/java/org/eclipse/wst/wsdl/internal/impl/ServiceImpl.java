/* Stand-in for the WTP WSDL model: a wsdl:service, its ports in document order. */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.wst.wsdl.Port;
import org.eclipse.wst.wsdl.Service;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceImpl extends ExtensibleElementImpl implements Service {
	private final javax.wsdl.Service source;
	private final Element element;
	private List<Port> ports;

	ServiceImpl(DefinitionImpl definition, javax.wsdl.Service source, Element element) {
		super(definition, source);
		this.source = source;
		this.element = element;
	}

	public QName getQName() {
		return source.getQName();
	}

	public List<Port> getEPorts() {
		if (ports == null) {
			ports = new ArrayList<Port>();
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && "port".equals(n.getLocalName())) { //$NON-NLS-1$
					javax.wsdl.Port p = source.getPort(((Element) n).getAttribute("name")); //$NON-NLS-1$
					if (p != null)
						ports.add(new PortImpl(definition, p));
				}
		}
		return ports;
	}
}
