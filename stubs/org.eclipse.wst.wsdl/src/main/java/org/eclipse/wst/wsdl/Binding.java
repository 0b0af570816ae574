/* Stand-in for the WTP WSDL model: a wsdl:binding. */
package org.eclipse.wst.wsdl;

import java.util.List;

import javax.xml.namespace.QName;

public interface Binding extends ExtensibleElement {
	QName getQName();

	PortType getEPortType();

	List<BindingOperation> getEBindingOperations();

	/** The same list, under its WSDL4J name. */
	List<BindingOperation> getBindingOperations();
}
