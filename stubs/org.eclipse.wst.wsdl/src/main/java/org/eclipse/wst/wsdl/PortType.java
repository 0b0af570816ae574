/* Stand-in for the WTP WSDL model: a wsdl:portType. */
package org.eclipse.wst.wsdl;

import java.util.List;

import javax.xml.namespace.QName;

public interface PortType extends ExtensibleElement {
	QName getQName();

	List<Operation> getEOperations();
}
