/* Stand-in for the WTP WSDL model: a wsdl:service. */
package org.eclipse.wst.wsdl;

import java.util.List;

import javax.xml.namespace.QName;

public interface Service extends ExtensibleElement {
	QName getQName();

	List<Port> getEPorts();
}
