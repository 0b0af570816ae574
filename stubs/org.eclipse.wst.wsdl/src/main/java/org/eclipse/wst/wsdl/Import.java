/* Stand-in for the WTP WSDL model: a wsdl:import, with the document it brings in. */
package org.eclipse.wst.wsdl;

public interface Import extends WSDLElement {
	String getNamespaceURI();

	String getLocationURI();

	Definition getEDefinition();
}
