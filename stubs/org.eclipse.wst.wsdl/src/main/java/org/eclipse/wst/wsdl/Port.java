/* Stand-in for the WTP WSDL model: a wsdl:port of a service. */
package org.eclipse.wst.wsdl;

public interface Port extends ExtensibleElement {
	String getName();

	Binding getEBinding();
}
