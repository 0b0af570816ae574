/* Stand-in for the WTP WSDL model: a WSDL document. */
package org.eclipse.wst.wsdl;

import java.util.List;

import javax.xml.namespace.QName;

public interface Definition extends ExtensibleElement {
	String getTargetNamespace();

	QName getQName();

	String getLocation();

	List<Import> getEImports();

	Types getETypes();

	List<Message> getEMessages();

	List<PortType> getEPortTypes();

	List<Binding> getEBindings();

	List<Service> getEServices();
}
