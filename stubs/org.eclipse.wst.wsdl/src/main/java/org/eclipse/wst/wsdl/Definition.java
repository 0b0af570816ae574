/* Stand-in for the WTP WSDL model: a WSDL document. */
package org.eclipse.wst.wsdl;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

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

	/** The wsdl:definitions element of the document. */
	Element getElement();

	/** The namespaces the document declares, by prefix. */
	Map<String, String> getNamespaces();
}
